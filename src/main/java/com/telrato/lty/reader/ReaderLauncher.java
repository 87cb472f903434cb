/*
 * Opens a chapter page of a book in CommenWebViewActivity, titled with the book title. Every open
 * also saves that chapter as the book's reading progress, so openReader resumes at the chapter
 * opened last.
 */
package com.telrato.lty.reader;

import android.content.Context;
import android.content.Intent;

import com.telrato.lty.activity.CommenWebViewActivity;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.constant.BookRankUrls;
import com.telrato.lty.manager.ReadProgressManager;

/**
 * 打开阅读页面：在网页界面中打开服务器上的章节页
 */
public class ReaderLauncher {

    /**
     * 从保存的阅读进度处打开
     */
    public static void openReader(Context context, BookInfo book) {

        openReaderAt(context, book, ReadProgressManager.getInstance().getProgress(book.bookId).chapterIndex);
    }

    /**
     * 打开第 chapterIndex 章（从 1 开始），并记为阅读进度
     */
    public static void openReaderAt(Context context, BookInfo book, int chapterIndex) {

        // Saved before the activity starts, so picking chapter 3 from a list also makes 3 the
        // resume point next time.
        ReadProgressManager.getInstance().saveProgress(book.bookId, chapterIndex);
        Intent intent = new Intent(context, CommenWebViewActivity.class);
        intent.putExtra(BaseActivity.extraKey, new WebViewInfo(book.title, BookRankUrls.getChapterUrl(book.bookId, chapterIndex)));
        context.startActivity(intent);
    }
}
