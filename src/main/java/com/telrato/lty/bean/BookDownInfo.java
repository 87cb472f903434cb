/*
 * Row of the downloaded-books table; getBookInfo builds a new BookInfo with only id, title and
 * author, leaving latestChapterSeq and cutTime at 0.
 */
package com.telrato.lty.bean;

/**
 * 已下载的书籍，数据库表 BOOK_DOWN_INFO
 */
public class BookDownInfo {
    public String bookId;
    public String title;
    public String author;
    public long   cutTime; // 最近一次打开的时间

    public String getBookId() {

        return bookId;
    }

    /**
     * 阅读页面打开的书籍
     */
    public BookInfo getBookInfo() {

        BookInfo info = new BookInfo();
        info.bookId = bookId;
        info.title = title;
        info.author = author;
        return info;
    }
}
