/*
 * Immutable title and address pair, Serializable so it can be passed as an Intent extra to the web
 * page screen.
 */
package com.telrato.lty.bean;

import java.io.Serializable;

/**
 * 网页界面要打开的页面：标题和地址
 */
public class WebViewInfo implements Serializable {
    private String name;
    private String url;

    public WebViewInfo(String name, String url) {

        this.name = name;
        this.url = url;
    }

    public String getName() {

        return name;
    }

    public String getUrl() {

        return url;
    }
}
