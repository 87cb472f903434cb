/*
 * Shows a paged book list for the title passed in the intent, mapping the titles 完本 and 新书 to a
 * sort field sent with each request. loadData fetches one page into BookListAdapter. The scroll
 * listener asks for the next page once scrolling stops with the last row visible. The footer state
 * carries progress between the two: 0 can load more, 1 is loading, 2 has no more. page, isLastPage
 * and isLoadingMore are inherited and shared by the listener and the response callbacks.
 */
package com.telrato.lty.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telrato.lty.R;
import com.telrato.lty.adapter.BookListAdapter;
import com.telrato.lty.api.ApiClient;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.constant.BookRankUrls;
import com.telrato.lty.net.ApiObserver;
import com.telrato.lty.utils.NetUtils;
import com.telrato.lty.utils.StringUtil;
import com.telrato.lty.view.TitleView;

import java.util.List;

/**
 * 完本/新书列表界面
 */
public class CommenFreshActivity extends BaseActivity {
    RecyclerView           recyclerView;
    SwipeRefreshLayout     refreshLayout;
    LinearLayoutManager    layoutManager;
    private TitleView                    titleView;
    private RelativeLayout               noNetworkLayout; // 没有网络
    private LinearLayout                 noDataLayout; // 空数据界面显示
    private ImageView                    toTopButton;
    private BookListAdapter              adapter;
    private String                       title;
    private String                       sortField; // 排序字段

    @Override
    public int getLayoutId() {

        return R.layout.acitivty_commen_fresh;
    }

    @Override
    public void initView() {

        title = getIntent().getStringExtra(extraKey);
        recyclerView = findViewById(R.id.rv_sc);
        toTopButton = findViewById(R.id.img_to_top);
        // Shown at start; onScrolled then hides it until the last visible row reaches position 6.
        showView(toTopButton);
        noDataLayout = findViewById(R.id.layoutNodate);
        refreshLayout = findViewById(R.id.swipeLayout);
        noNetworkLayout = findViewById(R.id.layout_nonetwork);
        titleView = findViewById(R.id.view_title);
        if (StringUtil.isNotEmpty(title)) {
            titleView.setTitle(title);
        }
        titleView.setOnClickLeftListener(new TitleView.LeftClickListener() {
            @Override
            public void onClick() {

                finish();
            }
        });
        // Pull-to-refresh is off, so new pages come only from the scroll listener.
        refreshLayout.setEnabled(false);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadData();
            }
        });
        //滚动监听事件
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Written by onScrolled and read when scrolling settles.
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                // Loads the next page only when scrolling has stopped with the last adapter item
                // visible and the last page not yet reached; for example, with 21 items the last
                // visible position must be 20. The footer check stops a second request while one
                // is in flight, and page is advanced before loadData reads it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount() && !isLastPage) {
                    isLoadingMore = true;
                    // 加载数据，底部状态 1 为加载中
                    if (adapter.getFooterState() != 1) {
                        //改变状态为加载中
                        adapter.setFooterState(1);
                        page = page + 1;
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                //记录最后一个可见项的位置
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Position 6 is the seventh row; from there on the to-top button is shown.
                if (lastVisiblePosition >= 6) {
                    showView(toTopButton);
                } else {
                    hideViews(toTopButton);
                }
            }
        });
        adapter = new BookListAdapter(CommenFreshActivity.this);
        layoutManager = new LinearLayoutManager(CommenFreshActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-reads the manager from the list only if the field is null; position 0 with
                // offset 0 puts the first row flush with the top.
                if (layoutManager == null) {
                    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    @Override
    public void loadData() {

        if (NetUtils.isNetworkAvailable(BaseApplication.getContext())) {
            if (StringUtil.isNotEmpty(title)) {
                // Any other title leaves sortField as it was, which is null on the first load.
                if (title.equals("完本")) {
                    sortField = "read_num";
                } else if (title.equals("新书")) {
                    sortField = "update_time";
                }
                hideViews(noNetworkLayout);
                showLoading();
                ApiClient.getInstance().getBookList(BookRankUrls.getBookListUrl(), sortField, page).subscribe(new ApiObserver<ApiResponse<List<BookInfo>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<BookInfo>> listApiResponse) {

                        super.onSuccess(listApiResponse);
                        if (listApiResponse.isSuccess()) {
                            // Both page branches follow one rule. A page of 20 or more items means
                            // another may follow, so the footer goes to 0. Fewer items, or none,
                            // marks the last page with footer 2. Only an empty first page shows
                            // the empty-data layout.
                            if (listApiResponse.data != null) {
                                //页码大于1表示加载更多
                                if (page > 1) {
                                    if (listApiResponse.data != null && listApiResponse.data.size() > 0) {
                                        adapter.setData(listApiResponse.data, page);
                                        // 满20条时还有下一页，底部状态 0 为可继续加载，2 为没有更多
                                        if (listApiResponse.data.size() >= 20) {
                                            adapter.setFooterState(0);
                                        } else {
                                            isLastPage = true;
                                            adapter.setFooterState(2);
                                        }
                                    } else {
                                        isLastPage = true;
                                        adapter.setFooterState(2);
                                    }
                                } else {
                                    if (listApiResponse.data != null && listApiResponse.data.size() > 0) {
                                        adapter.setData(listApiResponse.data, page);
                                        // 满20条时还有下一页
                                        if (listApiResponse.data.size() >= 20) {
                                            adapter.setFooterState(0);
                                        } else {
                                            isLastPage = true;
                                            adapter.setFooterState(2);
                                        }
                                    } else {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        isLastPage = true;
                                        adapter.setFooterState(2);
                                    }
                                }
                            } else {
                                // A successful response with no data list ends paging through the
                                // footer alone, without setting isLastPage.
                                adapter.setFooterState(2);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                        super.onFailure(msg);
                    }

                    @Override
                    public void onFinish(boolean isNetwork, ApiResponse<List<BookInfo>> baseBean, Throwable error) {

                        super.onFinish(isNetwork, baseBean, error);
                        hideLoading();
                        // 加载更多失败时退回页码，可再次上拉加载
                        if (adapter.getFooterState() == 1) {
                            // The footer is still 1 only if no success branch reset it, as on a
                            // failure or an unsuccessful response. In that case page is rolled
                            // back and loading re-enabled; for example, a failed request for page
                            // 3 resets page to 2, so the next settled scroll asks for page 3
                            // again.
                            page = page - 1;
                            adapter.setFooterState(0);
                        }
                    }
                });
            }
        } else {
            // Hides the to-top button and shows the no-network layout, whose click handler calls
            // loadData again.
            hideViews(toTopButton);
            showView(noNetworkLayout);
        }
    }

}
