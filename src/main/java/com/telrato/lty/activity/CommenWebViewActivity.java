/*
 * Hosts a WebView that loads the URL and title from a WebViewInfo passed in the intent. initView
 * sets up JavaScript, zoom, viewport and no-cache loading. It exposes JsBridge to page scripts
 * under the name AndroidWebView and shows loading progress in a bar. Link navigation stays inside
 * the view, and the back key walks the page history. The activity's onResume and onPause are
 * passed on to the WebView, and onDestroy tears the view down.
 */
package com.telrato.lty.activity;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telrato.lty.R;
import com.telrato.lty.activity.bridge.JsBridge;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.bean.WebViewInfo;
import com.telrato.lty.utils.ErrorLogger;
import com.telrato.lty.utils.StringUtil;
import com.telrato.lty.view.TitleView;

/**
 * 通用的webview页面
 */
public class CommenWebViewActivity extends BaseActivity {
    private TitleView  titleView; // 顶部标题
    private ProgressBar progressBar;
    private WebView     webView;
    private WebViewInfo webInfo;

    @Override
    public int getLayoutId() {

        return R.layout.commen_webview_top;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView() {

        webInfo = (WebViewInfo) getIntent().getSerializableExtra(extraKey);
        titleView = findViewById(R.id.view_title);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        titleView.setOnClickLeftListener(new TitleView.LeftClickListener() {
            @Override
            public void onClick() {

                finish();
            }
        });
        webView.setVerticalScrollbarOverlay(true);
        WebSettings settings = webView.getSettings();
        // 开启JavaScript支持
        settings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode lays pages out at their declared width and zooms out
        // to fit the screen. Pinch zoom is allowed, with the on-screen buttons hidden.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true); // 加载图片
        settings.setDefaultTextEncodingName("utf-8");
        // Scripts from file URLs may not reach other file or web origins, even though file access
        // itself is enabled above.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // 与js交互
        webView.addJavascriptInterface(new JsBridge(this), "AndroidWebView");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                ErrorLogger.e("进度条", newProgress + "");
                // At 100 the bar is hidden; any lower value shows it with that progress, so the
                // next page load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE); //加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE); //开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                handler.cancel();  //证书错误时中止加载
            }
        });
        //按后退键的监听
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back steps through the WebView's history first, ignoring key repeats. At the
                // first page, or for any other key, returning false lets the activity handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (webView != null && webView.canGoBack()) { //表示按返回键时的操作
                        webView.goBack(); //后退
                        return true;    //已处理
                    }
                }
                return false;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.e("url", url);
                // Every link loads in this same view; returning true tells the WebView the
                // navigation was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        // Without a WebViewInfo nothing is loaded and the title stays unset.
        if (webInfo != null) {
            if (StringUtil.isNotEmpty(webInfo.getName())) {
                titleView.setTitle(webInfo.getName());
            }
            webView.loadUrl(webInfo.getUrl());
        }
    }

    /**
     * 向页面的js发送一条测试消息
     */
    public void sendMessageToJs() {

        // Calls the page's showInfoFromJava function by loading a javascript: URL; it has an
        // effect only if the loaded page defines that function.
        String callJs = "javascript:showInfoFromJava('" + "我是测试android消息" + "')";
        webView.loadUrl(callJs);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {

        super.onResume();
        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    public void onPause() {

        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: load empty content to stop the current page, clear history, detach
        // the view from its parent, then destroy it and null the field so the null checks in
        // onResume, onPause and the key listener skip it.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空历史记录
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
