/*
 * Checks SearchOneActivity's keyword flow. The starting keyword fills the box and is searched in
 * both tabs; a typed keyword is searched and saved to the search history; searching with an empty
 * box falls back to the starting keyword.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.telrato.lty.activity.SearchOneActivity;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.constant.BookRankUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchOneActivityTest {

    @Test
    public void searchesTheKeywordAndTypedText() throws Exception {
        TestServer.start();
        Intent intent = new Intent(BaseApplication.getContext(), SearchOneActivity.class).putExtra(BaseActivity.extraKey, "林秋");
        SearchOneActivity activity = Robolectric.buildActivity(SearchOneActivity.class, intent).setup().get();
        EditText box = activity.findViewById(R.id.et_search_content);
        assertEquals("林秋", box.getText().toString());
        // The first fragment is the novel list and the second the web search; the test reads their
        // root views directly.
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        ListView novels = (ListView) tabs.get(0).getView();
        WebView web = (WebView) tabs.get(1).getView();
        // The starting keyword must yield five novels from the test server.
        TestServer.waitFor(() -> novels.getCount() == 5);
        assertEquals(BookRankUrls.WEB_SEARCH_URL + "%E6%9E%97%E7%A7%8B", shadowOf(web).getLastLoadedUrl());

        box.setText("星河");
        // Sending IME_ACTION_SEARCH from the box runs a search, just as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> novels.getCount() == 1);
        // The set written by SearchHelper must now include the typed keyword.
        assertTrue(BaseApplication.getContext().getSharedPreferences("search_history", Context.MODE_PRIVATE)
                .getStringSet("history", null).contains("星河"));

        activity.findViewById(R.id.iv_clear_input).performClick();
        assertEquals("", box.getText().toString());
        // With the box cleared, the search must use the starting keyword again and write it back
        // into the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> novels.getCount() == 5);
        assertEquals("林秋", box.getText().toString());
    }
}
