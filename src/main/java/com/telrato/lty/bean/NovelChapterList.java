/*
 * Gson fills these public fields from the chapter list reply.
 */
package com.telrato.lty.bean;

/**
 * 章节目录中的一章
 */
public class NovelChapterList {
    public int    seq; // 章节序号，从 1 开始
    public String title;
}
