/*
 * Drives CommenFreshActivity, a paged book list whose kind comes from the title extra, against the
 * test server. It checks first pages and sort order, recovery after a failed load-more, the
 * no-data layout and the no-network layout. Footer state 0 is expected while more pages may
 * follow, and 2 once the list has ended.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telrato.lty.activity.CommenFreshActivity;
import com.telrato.lty.adapter.BookListAdapter;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommenFreshActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void pagesFinishedBooksByReadCount() throws Exception {
        RecyclerView list = open("完本").findViewById(R.id.rv_sc);
        BookListAdapter adapter = (BookListAdapter) list.getAdapter();
        // The count is one row more than the books, since an offline list with no data still
        // counts 1.
        TestServer.waitFor(() -> adapter.getItemCount() == 21);
        assertEquals("寒门相师", title(list, 0));
        assertEquals("九州风云", title(list, 1));
        assertEquals(0, adapter.getFooterState());

        // 加载更多失败后可再次加载
        TestServer.answer("服务器忙");
        list.smoothScrollToPosition(20);
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && adapter.getFooterState() == 0);
        // start() restores normal replies; scrolling back to the top and idling the looper lets
        // the next scroll to the end trigger load-more again.
        TestServer.start();
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(20);
        // A short second page of 5 books must bring the count to 26 and switch the footer state to
        // 2.
        TestServer.waitFor(() -> adapter.getItemCount() == 26);
        assertEquals(2, adapter.getFooterState());
    }

    @Test
    public void sortsNewBooksByUpdateTime() throws Exception {
        RecyclerView list = open("新书").findViewById(R.id.rv_sc);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 21);
        // The new-books list is expected in a different order, with another book first.
        assertEquals("山海行记", title(list, 0));
    }

    @Test
    public void showsTheNoDataLayoutForAnEmptyOrMissingList() throws Exception {
        // A null data field must end the list with footer state 2, while an empty array must show
        // layoutNodate.
        TestServer.answer("{\"code\":0,\"msg\":\"\",\"data\":null}");
        BookListAdapter adapter = (BookListAdapter) ((RecyclerView) open("完本").findViewById(R.id.rv_sc)).getAdapter();
        TestServer.waitFor(() -> adapter.getFooterState() == 2);

        TestServer.answer("{\"code\":0,\"msg\":\"\",\"data\":[]}");
        CommenFreshActivity activity = open("完本");
        TestServer.waitFor(() -> activity.findViewById(R.id.layoutNodate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsTheNoNetworkLayoutOffline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity must show layout_nonetwork and a list holding only
        // the one extra row.
        shadowOf(manager).setActiveNetworkInfo(null);
        CommenFreshActivity activity = open("完本");
        // The fixed sleep gives background work time to finish before the looper is idled.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_nonetwork).getVisibility());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_sc)).getAdapter().getItemCount());
    }

    private static CommenFreshActivity open(String title) {
        Intent intent = new Intent(BaseApplication.getContext(), CommenFreshActivity.class).putExtra(BaseActivity.extraKey, title);
        return Robolectric.buildActivity(CommenFreshActivity.class, intent).setup().get();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(android.R.id.text1)).getText().toString();
    }
}
