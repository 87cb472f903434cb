/*
 * Tests the chapter catalog screen against the test server started in setUp. It covers listing and
 * reversing chapters, opening one, when the in-memory chapter cache is used, and how an unknown
 * book fails. Each test opens the activity with a BookInfo extra whose latestChapterSeq is 3, and
 * TestServer.waitFor is used wherever results arrive asynchronously.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telrato.lty.activity.ChaperCatalogAcivity;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.bean.ReadBookUpdateInfo;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.utils.ChapterListCache;
import com.telrato.lty.view.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChaperCatalogAcivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void showsFlipsAndOpensChapters() throws Exception {
        ChaperCatalogAcivity activity = open(book("1001"));
        ListView list = activity.findViewById(R.id.rv_catalog);
        // Book 1001 is expected to have three chapters from the server, in ascending order.
        TestServer.waitFor(() -> list.getCount() == 3);
        assertEquals("第1章", ((NovelChapterList) list.getItemAtPosition(0)).title);
        assertEquals("第3章", ((NovelChapterList) list.getItemAtPosition(2)).title);
        TitleView titleView = activity.findViewById(R.id.view_title);
        // Child 1 of TitleView is the title text, set to the book title.
        assertEquals("星河长歌", ((TextView) titleView.getChildAt(1)).getText().toString());

        // Child 2 is the right icon; tapping it must reverse the list so that chapter 3 comes
        // first.
        titleView.getChildAt(2).performClick();
        assertEquals("第3章", ((NovelChapterList) list.getItemAtPosition(0)).title);
        // Tapping the first row after the flip must open seq 3, so positions follow the reversed
        // order.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(((WebViewInfo) started.getSerializableExtra(BaseActivity.extraKey)).getUrl().endsWith("book_id=1001&seq=3"));
    }

    @Test
    public void usesTheCacheUnlessTheBookWasUpdated() throws Exception {
        NovelChapterList cached = new NovelChapterList();
        cached.seq = 1;
        cached.title = "缓存的第1章";
        // A one-entry cache for book 1002 must win over the server's three chapters while the book
        // has no update record.
        ChapterListCache.saveChapterList(book("1002"), Collections.singletonList(cached));
        ListView list = open(book("1002")).findViewById(R.id.rv_catalog);
        TestServer.waitFor(() -> list.getCount() == 1);

        ReadBookUpdateInfo update = new ReadBookUpdateInfo();
        update.bookId = "1002";
        update.seq = 1;
        // Once a ReadBookUpdateInfo row exists for 1002, the catalog must ignore the cache and
        // load all three chapters.
        BaseApplication.getInstance().getReadBookUpdateInfoDao().insert(update);
        ListView updated = open(book("1002")).findViewById(R.id.rv_catalog);
        TestServer.waitFor(() -> updated.getCount() == 3);
    }

    @Test
    public void anUnknownBookIsADataError() throws Exception {
        ChaperCatalogAcivity activity = open(book("9999"));
        // An id the server does not know must end with the activity finishing and a data-error
        // toast.
        TestServer.waitFor(activity::isFinishing);
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }

    private static BookInfo book(String id) {
        BookInfo book = new BookInfo();
        book.bookId = id;
        book.title = "星河长歌";
        book.latestChapterSeq = 3;
        return book;
    }

    private static ChaperCatalogAcivity open(BookInfo book) {
        Intent intent = new Intent(BaseApplication.getContext(), ChaperCatalogAcivity.class).putExtra(BaseActivity.extraKey, book);
        return Robolectric.buildActivity(ChaperCatalogAcivity.class, intent).setup().get();
    }
}
