/*
 * EventBus message carrying a download url and its progress value.
 */
package com.telrato.lty.event;

/**
 * 安装包下载进度
 */
public class DownloadProgressEvent {
    public String url;
    public int    progress;

    public DownloadProgressEvent(String url, int progress) {

        this.url = url;
        this.progress = progress;
    }
}
