/*
 * Builds every server endpoint from BASE_URL, which is public and non-final, so later calls pick
 * up any new value.
 */
package com.telrato.lty.constant;

import android.net.Uri;

/**
 * 接口地址
 */
public class BookRankUrls {
    // 服务器地址，默认为本机上的书籍服务 (stubs/bookserver)
    public static String BASE_URL       = "http://127.0.0.1:8080/";
    // 网页搜索
    public static String WEB_SEARCH_URL = "https://m.baidu.com/s?word=";

    public static String getBookListUrl() {

        return BASE_URL + "book/list";
    }

    public static String getChapterListUrl(String bookId) {

        // Uri.encode escapes the id, e.g. a space becomes %20, so it stays a single query value.
        return BASE_URL + "book/chapters?book_id=" + Uri.encode(bookId);
    }

    public static String getChapterUrl(String bookId, int seq) {

        return BASE_URL + "book/chapter?book_id=" + Uri.encode(bookId) + "&seq=" + seq;
    }

    public static String getSearchUrl(String keyword) {

        return BASE_URL + "book/search?keyword=" + Uri.encode(keyword);
    }
}
