/*
 * Pairs a font with finished and cancelled flags, both false until set.
 */
package com.telrato.lty.bean;

/**
 * 字体下载队列中的一项
 */
public class DownFontQueue {
    public FontRead mFontRead;
    public boolean  isFinish;
    public boolean  isCancel;

    public DownFontQueue() {

    }

    public DownFontQueue(FontRead fontRead) {

        mFontRead = fontRead;
    }
}
