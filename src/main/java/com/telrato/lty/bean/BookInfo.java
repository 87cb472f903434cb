/*
 * Serializable so it can travel in an Intent extra; setCutTime is the only setter, and the other
 * fields are written directly.
 */
package com.telrato.lty.bean;

import java.io.Serializable;

/**
 * 书籍信息，数据库表 BOOK_INFO 和接口返回的书籍共用
 */
public class BookInfo implements Serializable {
    public String bookId;
    public String title;
    public String author;
    public int    latestChapterSeq; // 最新章节序号
    public long   cutTime; // 最近一次打开的时间

    public void setCutTime(long cutTime) {

        this.cutTime = cutTime;
    }
}
