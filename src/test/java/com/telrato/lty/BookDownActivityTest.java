/*
 * Runs BookDownActivity under Robolectric against seeded database rows and checks the
 * downloaded-books screen end to end: list order, opening a book at its saved chapter, and the
 * delete flow. Two download records and a shelf record are inserted before the activity starts,
 * and the main looper is idled so that list loading has finished before the assertions.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrato.lty.activity.BookDownActivity;
import com.telrato.lty.activity.CommenWebViewActivity;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.manager.ReadProgressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookDownActivityTest {

    @Test
    public void listsOpensAndDeletesDownloadedBooks() {
        BookDownInfoDao dao = BaseApplication.getInstance().getBookDownInfoDao();
        dao.insert(book("1001", "星河长歌", 1000));
        dao.insert(book("1002", "青云剑诀", 2000));
        // The saved chapter 2 for book 1001 is what the later click must open.
        ReadProgressManager.getInstance().saveProgress("1001", 2);
        BookInfo shelved = new BookInfo();
        shelved.bookId = "1001";
        BaseApplication.getInstance().getBookInfoDao().insert(shelved);
        BookDownActivity activity = Robolectric.setupActivity(BookDownActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_shujia);
        assertEquals(2, list.getAdapter().getItemCount());
        // The record with the larger cutTime (2000) must come first, so the list is expected
        // newest first.
        assertEquals("青云剑诀", title(list, 0));
        assertEquals("星河长歌", title(list, 1));

        // 点击书本：在保存的章节打开阅读页面
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommenWebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewInfo info = (WebViewInfo) started.getSerializableExtra(BaseActivity.extraKey);
        assertEquals("星河长歌", info.getName());
        // The URL must end with the chapter query for book 1001 at seq 2, matching the saved
        // progress rather than chapter 1.
        assertTrue(info.getUrl(), info.getUrl().endsWith("book/chapter?book_id=1001&seq=2"));
        assertTrue(BaseApplication.getInstance().getBookInfoDao().load("1001").cutTime > 0); // 书架记录更新了打开时间

        // Entering delete mode puts a panel in fl_pop_sub; deleting with nothing selected must
        // only toast and keep both rows.
        activity.findViewById(R.id.tv_delect).performClick();
        View panel = ((android.view.ViewGroup) activity.findViewById(R.id.fl_pop_sub)).getChildAt(0);
        panel.findViewById(R.id.tv_delect).performClick();
        assertEquals("请选择要删除的书本", ShadowToast.getTextOfLatestToast());
        assertEquals(2, dao.count());

        // After a tap on layoutSelect, the same delete must remove both rows, show the no-data
        // layout and hide the cancel button.
        panel.findViewById(R.id.layoutSelect).performClick();
        panel.findViewById(R.id.tv_delect).performClick();
        assertEquals(0, dao.count());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutNodate).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cancel).getVisibility());
    }

    /**
     * Builds a download record whose cutTime decides its place in the list.
     */
    private static BookDownInfo book(String id, String title, long cutTime) {
        BookDownInfo book = new BookDownInfo();
        book.bookId = id;
        book.title = title;
        book.cutTime = cutTime;
        return book;
    }

    /**
     * Reads the text1 TextView of a bound row; the row must already be laid out, or the view
     * holder is null.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }
}
