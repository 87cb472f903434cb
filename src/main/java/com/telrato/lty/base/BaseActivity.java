/*
 * Shared base for the app's activities: it fixes the setup order, holds paging flags and DAO
 * handles, and offers a reusable loading dialog and EventBus registration. onCreate fetches the
 * update-record DAO before any subclass hook runs. It then calls setContentView with getLayoutId,
 * so initView can find views and loadData can use them. onDestroy dismisses the dialog and
 * unregisters from EventBus, so subclasses only need to register.
 */
package com.telrato.lty.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.ReadBookUpdateInfo;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.greendao.gen.ReadBookUpdateInfoDao;

import org.greenrobot.eventbus.EventBus;

/**
 * 界面基类：onCreate 中依次调用 getLayoutId()、initView()、loadData()
 */
public abstract class BaseActivity extends FragmentActivity {
    public static final String extraKey = "extraKey"; // 界面间传递数据的 key
    protected BookInfo              bookInfo;
    protected BookInfoDao           bookInfoDao;
    protected BookDownInfoDao       bookDownInfoDao;
    protected ReadBookUpdateInfoDao readBookUpdateInfoDao;
    protected ReadBookUpdateInfo    readBookUpdateInfo;
    /**
     * Starts at 1 to match BookListAdapter.setData, where page 1 replaces the list.
     */
    protected int                   page = 1; // 当前页码
    protected boolean               isLastPage;
    protected boolean               isLoadingMore;
    private ProgressDialog          loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before initView and loadData so subclasses can use it in either hook.
        readBookUpdateInfoDao = BaseApplication.getInstance().getReadBookUpdateInfoDao();
        setContentView(getLayoutId());
        initView();
        loadData();
    }

    public void showLoading() {

        // The dialog is built once on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
        }
        loadingDialog.show();
    }

    public void hideLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showView(View view) {

        view.setVisibility(View.VISIBLE);
    }

    public void hideViews(View... views) {

        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public void registerEventBus() {

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {

        // Dismissed before the window goes away; Android reports a dialog still showing at destroy
        // as a leaked window.
        hideLoading();
        // Checked first because not every subclass calls registerEventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
