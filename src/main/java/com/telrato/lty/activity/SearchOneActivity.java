/*
 * Runs a two-tab search screen. A keyword is read from the launching intent and placed in the edit
 * box, and any non-empty query is sent to both a novel-search fragment and a web-search fragment
 * held in a non-swiping pager. A keyboard search action uses the typed text, or falls back to the
 * intent keyword, and a text watcher shows or hides the clear icon. initView creates the
 * fragments, so search only reaches them after it has run.
 */
package com.telrato.lty.activity;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.telrato.lty.R;
import com.telrato.lty.adapter.SearchPagerAdapter;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.fragment.NovelSearchFragment;
import com.telrato.lty.fragment.WebSearchFragment;
import com.telrato.lty.helper.SearchHelper;
import com.telrato.lty.utils.StringUtil;
import com.telrato.lty.wight.NoScrollViewPager;

import java.util.ArrayList;

public class SearchOneActivity extends BaseActivity implements View.OnClickListener {

    ImageView clearImage;
    TextView cancelView;
    EditText searchEdit;
    SlidingTabLayout tabLayout;
    NoScrollViewPager viewPager;
    private SearchPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    /**
     * Index 0 is the novel tab and index 1 is the web tab; the same array goes to both the adapter
     * and the tab layout, so its order must match the fragment list.
     */
    private String[] titles = {"小说", "网页"};
    private NovelSearchFragment novelFragment;
    private WebSearchFragment webFragment;
    /**
     * May be null if the intent has no such extra; it is used as the fallback query and as the
     * hint after clearing.
     */
    String keyword;

    @Override
    public int getLayoutId() {
        return R.layout.searchone_activity;
    }

    @Override
    public void initView() {
        keyword = getIntent().getStringExtra(extraKey);
        searchEdit = findViewById(R.id.et_search_content);
        clearImage = findViewById(R.id.iv_clear_input);
        cancelView = findViewById(R.id.tv_cancel);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.pager);

        viewPager.setNoScroll(true);
        tabLayout.setTextsize(23);

        // The add order must match titles: the novel fragment first, then the web fragment.
        fragments = new ArrayList<Fragment>();
        novelFragment = NovelSearchFragment.newInstance(true);
        fragments.add(novelFragment);
        webFragment = WebSearchFragment.newInstance(true);
        fragments.add(webFragment);

        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);

        tabLayout.setCurrentTab(0);

        cancelView.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 输入框为空时使用传入的关键词搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content= searchEdit.getText().toString();
                    if (StringUtil.isNotEmpty(content)){
                        // Putting the text back and moving the caret to its end leaves the cursor
                        // after the query, for example at position 3 for "abc".
                        searchEdit.setText(content);
                        searchEdit.setSelection(content.length());
                        SearchHelper.onSearch(content);
                        search(content);
                    }else if (StringUtil.isNotEmpty(keyword)){
                        searchEdit.setText(keyword);
                        searchEdit.setSelection(keyword.length());
                        SearchHelper.onSearch(keyword);
                        search(keyword);
                    }
                    // The search action is consumed even when both the text and the keyword are
                    // empty, and in that case no search runs.
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for programmatic setText calls, such as the initial fill and the
                // clear button.
                if(StringUtil.isNotEmpty(s.toString())) {
                    showView(clearImage);
                } else {
                    hideViews(clearImage);
                }
            }
        });
        // The watcher above runs for this call too. search then does nothing when the keyword is
        // null or empty.
        searchEdit.setText(keyword);
        if (StringUtil.isNotEmpty(keyword)) {
            showView(clearImage);
        }
        search(keyword);
    }

    @Override
    public void loadData() {

    }

    /**
     * An empty or null query is ignored; otherwise the novel fragment searches first, then the web
     * fragment, and a null fragment is skipped.
     */
    public void search(String query){
        if (StringUtil.isNotEmpty(query)){
            if (novelFragment != null){
                novelFragment.search(query);
            }
            if (webFragment != null){
                webFragment.search(query);
            }
        }

    }

    public String getSearchKeyword(){
        // Gives the trimmed box text if it is non-empty, otherwise the intent keyword (possibly
        // null), and "" before the view is bound. For example, "  cat " gives "cat", while "   "
        // gives the keyword.
        return searchEdit != null ? StringUtil.isNotEmpty(searchEdit.getText().toString().trim()) ? searchEdit.getText().toString().trim() : keyword : "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清除搜索界面输入框内容
            case R.id.iv_clear_input:
                searchEdit.setText("");
                // Showing the keyword as the hint matches the editor listener, which searches that
                // keyword when the box is submitted empty.
                searchEdit.setHint(keyword);
                hideViews(clearImage);
                break;
            // 关闭当前界面
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
