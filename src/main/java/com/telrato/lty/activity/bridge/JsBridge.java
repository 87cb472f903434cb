/*
 * Keeps the hosting Activity for an object that page JavaScript reaches through a WebView.
 */
package com.telrato.lty.activity.bridge;

import android.app.Activity;

/**
 * 网页中的 js 通过 AndroidWebView 调用的对象
 */
public class JsBridge {
    private Activity activity;

    public JsBridge(Activity activity) {

        this.activity = activity;
    }
}
