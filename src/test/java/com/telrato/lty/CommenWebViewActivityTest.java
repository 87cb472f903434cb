/*
 * Checks that CommenWebViewActivity shows the WebViewInfo name as its title, loads its URL into
 * the WebView, and finishes when the back text is tapped.
 */
package com.telrato.lty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.telrato.lty.activity.CommenWebViewActivity;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.constant.BookRankUrls;
import com.telrato.lty.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommenWebViewActivityTest {

    @Test
    public void showsTheNamedPageAndClosesOnBack() throws Exception {
        TestServer.start();
        String url = BookRankUrls.BASE_URL + "book/chapter?book_id=1001&seq=1";
        Intent intent = new Intent(BaseApplication.getContext(), CommenWebViewActivity.class)
                .putExtra(BaseActivity.extraKey, new WebViewInfo("第1章", url));
        CommenWebViewActivity activity = Robolectric.buildActivity(CommenWebViewActivity.class, intent).setup().get();
        TitleView titleView = activity.findViewById(R.id.view_title);
        // Child 1 of TitleView is the title text; it must show the name passed in the extra.
        assertEquals("第1章", ((TextView) titleView.getChildAt(1)).getText().toString());
        // The last loaded URL must equal the one passed in, with nothing added to it.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

        // Child 0 is the back text; tapping it must finish the activity.
        titleView.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
