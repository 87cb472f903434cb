/*
 * Defines the callbacks a chapter screen implements to hear from ChapterPresenter.
 */
package com.telrato.lty.bookread;

import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;

import java.util.List;

public interface ChapterContract {

    /**
     * ChapterPresenter calls onLoadStart first, then one of onChaptersLoaded, onDataError or
     * onLoadError; it does not call onChapterLoaded.
     */
    interface ChapterListView {

        void onDataError();

        void onLoadStart();

        void onChaptersLoaded(List<NovelChapterList> chapters);

        void onChapterLoaded(NovelChapterInfo chapter, int chapterIndex);

        void onLoadError(int error);
    }
}
