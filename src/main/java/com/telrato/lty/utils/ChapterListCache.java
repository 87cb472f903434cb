/*
 * Holds chapter lists in memory per book id for the life of the process, copying on both save and
 * read so callers never share the stored list.
 */
package com.telrato.lty.utils;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节目录的缓存，按书籍 id 保存；取出的是副本
 */
public class ChapterListCache {
    private static final Map<String, List<NovelChapterList>> cache = new HashMap<>();

    public static synchronized List<NovelChapterList> getChapterList(BookInfo book) {

        List<NovelChapterList> chapters = cache.get(book.bookId);
        // Returns null, not an empty list, when the book was never saved.
        return chapters == null ? null : new ArrayList<>(chapters);
    }

    public static synchronized void saveChapterList(BookInfo book, List<NovelChapterList> chapters) {

        cache.put(book.bookId, new ArrayList<>(chapters));
    }
}
