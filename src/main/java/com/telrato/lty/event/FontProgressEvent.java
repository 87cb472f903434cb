/*
 * EventBus message carrying the font being downloaded and its progress value.
 */
package com.telrato.lty.event;

import com.telrato.lty.bean.FontRead;

/**
 * 字体下载进度
 */
public class FontProgressEvent {
    public FontRead fontRead;
    public int      progress;

    public FontProgressEvent(FontRead fontRead, int progress) {

        this.fontRead = fontRead;
        this.progress = progress;
    }
}
