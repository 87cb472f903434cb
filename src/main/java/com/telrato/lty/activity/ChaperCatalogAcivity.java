/*
 * Shows a book's chapter catalog and opens the reader at the tapped chapter. The book comes from
 * the intent in getLayoutId. loadData asks ChapterPresenter for the chapters and forces a fetch
 * when the stored update seq differs from the book's latest chapter seq. The presenter answers
 * through the ChapterListView callbacks, and any failure shows a toast and closes the screen. The
 * title bar's right button flips the list order in place, and a ChapterUpdateEvent on the main
 * thread reloads the list from ChapterListCache while keeping the current order.
 */
package com.telrato.lty.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrato.lty.R;
import com.telrato.lty.adapter.ChapterCatalogAdapter;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bookread.ChapterContract;
import com.telrato.lty.bookread.ChapterPresenter;
import com.telrato.lty.event.ChapterUpdateEvent;
import com.telrato.lty.greendao.gen.ReadBookUpdateInfoDao;
import com.telrato.lty.manager.ReadProgressManager;
import com.telrato.lty.reader.ReaderLauncher;
import com.telrato.lty.utils.ChapterListCache;
import com.telrato.lty.utils.FastClickUtils;
import com.telrato.lty.utils.StringUtil;
import com.telrato.lty.utils.ToastUtil;
import com.telrato.lty.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChaperCatalogAcivity extends BaseActivity implements ChapterContract.ChapterListView {
    LinearLayoutManager layoutManager;
    private ChapterCatalogAdapter       adapter;
    /**
     * Any code that replaces chapters must reverse the new list when this is true, as
     * refreChapterInfo does, so the list order and the icon agree.
     */
    private boolean                     reversed; // 标记当前章节目录列表是否是翻转过的
    private List<NovelChapterList> chapters = new ArrayList<>();
    private TitleView        titleView;
    ListView chapterList;
    private ChapterPresenter presenter; // 数据请求presenter

    @Override
    public int getLayoutId() {

        // bookInfo is filled from the intent here, as a side effect of returning the layout.
        bookInfo = (BookInfo) getIntent().getSerializableExtra(extraKey);
        return R.layout.catalog_activity;
    }

    @Override
    public void initView() {

        // Registers with the event bus so refreChapterInfo can receive ChapterUpdateEvent.
        registerEventBus();
        titleView = findViewById(R.id.view_title);
        titleView.setOnClickLeftListener(new TitleView.LeftClickListener() {
            @Override
            public void onClick() {

                finish();
            }
        });
        chapterList = findViewById(R.id.rv_catalog);
        titleView.setmBottomTvStatus(true);
        titleView.setOnClickRightListener(new TitleView.RightClickListener() {
            @Override
            public void onClick() {

                // Both branches reverse the same list in place and hand it back to the adapter.
                // Only the flag and the icon differ, and both then jump to the first row.
                if (reversed) {
                    reversed = false;
                    titleView.setmRighttIv(R.mipmap.icn_read_bookmarks_paixu1);
                    Collections.reverse(chapters);
                    adapter.setData(chapters, bookInfo);
                    // 滚动到列表顶部
                    chapterList.setSelection(0);
                } else {
                    reversed = true;
                    titleView.setmRighttIv(R.mipmap.icn_read_bookmarks_paixu2);
                    Collections.reverse(chapters);
                    adapter.setData(chapters, bookInfo);
                    // 滚动到列表顶部
                    chapterList.setSelection(0);
                }
            }
        });

        presenter = new ChapterPresenter(this);
        presenter.setView(this);
        if (bookInfo != null && (StringUtil.isNotEmpty(bookInfo.title))) {
            titleView.setTitle(bookInfo.title); // 设置书籍的名称
        }

        adapter = new ChapterCatalogAdapter(this);
        chapterList.setAdapter(adapter);
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (FastClickUtils.canClick()) { // 避免点击速度过快
                    // 跳转到阅读界面的指定位置
                    if (!reversed) {
                        // Chapters are numbered from 1. In normal order row p is chapter p + 1.
                        // Reversed, row p maps to size minus p: with 100 chapters, row 0 opens
                        // chapter 100 and row 99 opens chapter 1.
                        ReaderLauncher.openReaderAt(ChaperCatalogAcivity.this, bookInfo, position + 1); // 跳转到相应的阅读位置
                    } else {
                        ReaderLauncher.openReaderAt(ChaperCatalogAcivity.this, bookInfo, chapters.size() - position); // 跳转到相应的阅读位置
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        // 书籍有更新时强制从接口拉取章节目录
        if (bookInfo != null) {
            showLoading();
            readBookUpdateInfo = readBookUpdateInfoDao.queryBuilder()
                    .where(ReadBookUpdateInfoDao.Properties.BookId.eq(bookInfo.bookId))
                    .unique();
            if (readBookUpdateInfo != null) { // 更新过，需要强制从接口拉取章节目录
                // Mode 1 forces a fetch when the recorded seq no longer matches latestChapterSeq.
                // When there is no record, or the seq matches, mode 0 does not force one.
                if (readBookUpdateInfo.getSeq() != bookInfo.latestChapterSeq) {
                    presenter.loadChapters(bookInfo, 1); // 强制拉取
                } else {
                    presenter.loadChapters(bookInfo, 0); // 不用强制拉取
                }
            } else {
                presenter.loadChapters(bookInfo, 0); // 不用强制拉取
            }
        } else {
            ToastUtil.show("数据错误");
            finish();
        }
    }

    @Override
    public void onDataError() {

        ToastUtil.show("数据错误");
        finish();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onChaptersLoaded(List<NovelChapterList> mChapters) {

        hideLoading();
        // A null or empty list counts as an error and closes the screen.
        if (mChapters != null && mChapters.size() > 0) {
            chapters.clear();
            chapters.addAll(mChapters);
            adapter.setData(chapters, bookInfo);
            // 滚动到当前阅读的章节
            chapterList.setSelection(ReadProgressManager.getInstance().getProgress(bookInfo.bookId).chapterIndex - 1);
        } else {
            ToastUtil.show("数据错误");
            finish();
        }
    }

    @Override
    public void onChapterLoaded(NovelChapterInfo chapter, int chapterIndex) {

    }

    @Override
    public void onLoadError(int error) {

        ToastUtil.show("数据错误");
        finish();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }
     @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreChapterInfo(ChapterUpdateEvent event){
         // Acts only when the cache holds a non-empty list for this book; otherwise the current
         // list is kept.
         if(ChapterListCache.getChapterList(bookInfo)!=null&&ChapterListCache.getChapterList(bookInfo).size()>0){
                 chapters.clear();
                 chapters=ChapterListCache.getChapterList(bookInfo);
             if(chapters!=null&&chapters.size()>0){
                 if(!reversed){
                     // In normal order the current chapter's row is chapterIndex - 1; for example,
                     // chapter 5 is row 4.
                     adapter.setData(chapters,bookInfo);
                     // 滚动到当前阅读的章节
                     chapterList.setSelection(ReadProgressManager.getInstance().getProgress(bookInfo.bookId).chapterIndex - 1);
                 }else{
                     // Reversed mode applies the flip again to the fresh list. The current
                     // chapter's row is size minus chapterIndex: with 100 chapters, chapter 1 is
                     // row 99 and chapter 100 is row 0.
                     Collections.reverse(chapters);
                     adapter.setData(chapters,bookInfo);
                     // 列表翻转后滚动到当前阅读的章节
                     chapterList.setSelection(chapters.size()-ReadProgressManager.getInstance().getProgress(bookInfo.bookId).chapterIndex);
                 }
             }
         }
    }
}
