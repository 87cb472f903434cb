/*
 * Row keyed by bookId, stored through ReadBookUpdateInfoDao.
 */
package com.telrato.lty.bean;

/**
 * 书籍更新记录，数据库表 READ_BOOK_UPDATE_INFO：seq 为记录下的最新章节序号
 */
public class ReadBookUpdateInfo {
    public String bookId;
    public int    seq;

    public int getSeq() {

        return seq;
    }
}
