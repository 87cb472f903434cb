/*
 * Serializable font entry with an id, a display name and a download url.
 */
package com.telrato.lty.bean;

import java.io.Serializable;

/**
 * 阅读字体：下载地址 url，保存为 name.ttf
 */
public class FontRead implements Serializable {
    public int    id;
    public String name;
    public String url;
}
