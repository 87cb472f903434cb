/*
 * Keeps one chapter number per book id in the "read_progress" preferences, reached through a
 * lazily created shared instance. Reads fall back to chapter 1, and writes are applied
 * asynchronously.
 */
package com.telrato.lty.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrato.lty.base.BaseApplication;

/**
 * 阅读进度，保存在 SharedPreferences 中；没有记录时为第 1 章
 */
public class ReadProgressManager {
    private static ReadProgressManager instance;

    public static synchronized ReadProgressManager getInstance() {

        if (instance == null) {
            instance = new ReadProgressManager();
        }
        return instance;
    }

    public ReadProgress getProgress(String bookId) {

        ReadProgress progress = new ReadProgress();
        // The book id itself is the key, so a book with no saved entry reads as chapter 1.
        progress.chapterIndex = getPreferences().getInt(bookId, 1);
        return progress;
    }

    public void saveProgress(String bookId, int chapterIndex) {

        getPreferences().edit().putInt(bookId, chapterIndex).apply();
    }

    private SharedPreferences getPreferences() {

        return BaseApplication.getContext().getSharedPreferences("read_progress", Context.MODE_PRIVATE);
    }

    public static class ReadProgress {
        public int chapterIndex; // 从 1 开始
    }
}
