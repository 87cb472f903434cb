package com.telrato.lty.bean;

/**
 * 单个章节的内容，ChapterContract.ChapterListView.onChapterLoaded 的参数
 */
public class NovelChapterInfo {
}
