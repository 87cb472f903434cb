/*
 * Runs a keyword search on a web search page inside a WebView with JavaScript on. search stores
 * the keyword and loads the page only when the WebView exists. onCreateView loads any stored
 * keyword.
 */
package com.telrato.lty.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrato.lty.constant.BookRankUrls;

/**
 * 网页搜索结果
 */
public class WebSearchFragment extends Fragment {
    private WebView webView;
    private String  query; // 界面创建前传入的关键词，创建后再搜索

    public static WebSearchFragment newInstance(boolean isSearch) {

        return new WebSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        if (query != null) {
            search(query);
        }
        return webView;
    }

    public void search(String keyword) {

        query = keyword;
        if (webView != null) {
            // The keyword is escaped and appended to WEB_SEARCH_URL, e.g. "a b" becomes a%20b.
            webView.loadUrl(BookRankUrls.WEB_SEARCH_URL + Uri.encode(keyword));
        }
    }

    @Override
    public void onDestroyView() {

        // Destroyed and cleared so a later search only stores the keyword until the view is
        // recreated.
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}
