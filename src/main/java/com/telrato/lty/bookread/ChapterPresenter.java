/*
 * Loads a book's chapter list for a ChapterListView, using the local cache when allowed and the
 * API otherwise. setView must be called before loadChapters, since every path reports to view. A
 * network result is saved to the cache, handed to the view and announced with a
 * ChapterUpdateEvent.
 */
package com.telrato.lty.bookread;

import android.content.Context;

import com.telrato.lty.api.ApiClient;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.event.ChapterUpdateEvent;
import com.telrato.lty.net.ApiObserver;
import com.telrato.lty.utils.ChapterListCache;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 章节目录的数据请求：有缓存且不强制时用缓存，否则从接口拉取并存入缓存
 */
public class ChapterPresenter {
    private Context                         context;
    private ChapterContract.ChapterListView view;

    public ChapterPresenter(Context context) {

        this.context = context;
    }

    public void setView(ChapterContract.ChapterListView view) {

        this.view = view;
    }

    /**
     * @param force 1 为强制从接口拉取
     */
    public void loadChapters(final BookInfo book, int force) {

        view.onLoadStart();
        List<NovelChapterList> cached = ChapterListCache.getChapterList(book);
        // The cache is used only if force is not 1 and it holds at least one chapter; e.g. force 0
        // with an empty cached list still goes to the network.
        if (force != 1 && cached != null && cached.size() > 0) {
            view.onChaptersLoaded(cached);
            return;
        }
        ApiClient.getInstance().getChapterList(book.bookId).subscribe(new ApiObserver<ApiResponse<List<NovelChapterList>>>() {
            @Override
            public void onSuccess(ApiResponse<List<NovelChapterList>> response) {

                // A reply with a nonzero code or null data counts as a data error, kept apart from
                // a transport failure.
                if (response.isSuccess() && response.data != null) {
                    ChapterListCache.saveChapterList(book, response.data);
                    view.onChaptersLoaded(response.data);
                    // Posted after the cache write and the view update, so listeners can read the
                    // new list from the cache.
                    EventBus.getDefault().post(new ChapterUpdateEvent());
                } else {
                    view.onDataError();
                }
            }

            @Override
            public void onFailure(String msg) {

                // The failure message is dropped, and the view always gets error code 0.
                view.onLoadError(0);
            }
        });
    }
}
