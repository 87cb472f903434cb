/*
 * Lists the downloaded books stored in the BookDownInfo table, newest CutTime first, and lets the
 * user open one in the reader or delete several at once. initView wires the list and the delete
 * and cancel buttons. loadData queries the dao and switches between the list and the empty-state
 * layout. The adapter calls back through OnBookDownListener to open a book or report a change in
 * selection. Tapping the delete text enters edit mode, which slides a SelectPanel up from the
 * bottom container; leaving edit mode slides the container back and drops the panel.
 */
package com.telrato.lty.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrato.lty.R;
import com.telrato.lty.adapter.BookShelfAdapter;
import com.telrato.lty.base.BaseActivity;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookDownInfo;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.greendao.gen.BookDownInfoDao;
import com.telrato.lty.greendao.gen.BookInfoDao;
import com.telrato.lty.reader.ReaderLauncher;
import com.telrato.lty.utils.ToastUtil;

import java.util.ArrayList;

public class BookDownActivity extends BaseActivity implements BookShelfAdapter.OnBookDownListener {
    ImageView         backImage;
    TextView          deleteText;
    TextView          cancelText; // 取消编辑的按钮
    LinearLayout      noDataLayout; // 没有书籍时显示的提示布局
    RecyclerView      shelfRecycler;
    LinearLayout      editLayout; // 编辑状态下显示的布局
    FrameLayout       popupLayout; // 底部弹窗的容器
    RelativeLayout    topLayout; // 顶部布局
    /**
     * Set by onPause; onResume reloads only when this is true, so the first resume after creation
     * does not query again.
     */
    private boolean           paused;
    private ArrayList<BookDownInfo> books   = new ArrayList<>();
    private BookShelfAdapter        adapter;
    /**
     * Non-null only while edit mode is on, so updateSelectState ignores adapter callbacks at other
     * times.
     */
    private SelectPanel       selectPanel; // 编辑状态下的底部弹窗中的全选布局，和删除

    @Override
    public int getLayoutId() {

        return R.layout.activity_bookdown;
    }

    @Override
    public void initView() {

        backImage = findViewById(R.id.imgBack);
        deleteText = findViewById(R.id.tv_delect);
        cancelText = findViewById(R.id.tv_cancel);
        noDataLayout = findViewById(R.id.layoutNodate);
        shelfRecycler = findViewById(R.id.rv_shujia);

        editLayout = findViewById(R.id.layout);
        popupLayout = findViewById(R.id.fl_pop_sub);
        topLayout = findViewById(R.id.re_top);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setWindowAlpha(1.0f);
                finish();
            }
        });
        LinearLayoutManager llManager = new LinearLayoutManager(BookDownActivity.this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        shelfRecycler.setLayoutManager(llManager);
        adapter = new BookShelfAdapter(BookDownActivity.this);
        shelfRecycler.setAdapter(adapter);
        adapter.setOnBookDownListener(this);
        // A zero change duration makes rows redraw at once when their check state changes, instead
        // of cross-fading.
        shelfRecycler.getItemAnimator().setChangeDuration(0);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves edit mode on screen first, then clears the adapter's selection and edit
                // state.
                toggleEditMode(false);
                adapter.resetEditState();
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Puts the rows into edit mode, then shows the edit layout and slides up the
                // bottom select panel.
                adapter.setEditMode(true);
                toggleEditMode(true);
            }
        });
    }

    @Override
    public void loadData() {

        // The dao is fetched from the application on first use and reused on later reloads.
        if (bookDownInfoDao == null) {
            bookDownInfoDao = BaseApplication.getInstance().getBookDownInfoDao();
        }
        // Clearing first keeps a reload from duplicating rows; ordering by CutTime descending puts
        // the most recently touched download at the top.
        books.clear();
        books.addAll(bookDownInfoDao.queryBuilder()
                .orderDesc(BookDownInfoDao.Properties.CutTime)
                .list());
        // With no rows the delete text is hidden, so edit mode cannot be entered on an empty list.
        if (books.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            adapter.setData(books);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates layoutId into the bottom container, replacing its previous content, and slides the
     * container up by its own height. The animation is posted because the height is only known
     * after the new child is laid out; read at once it could be 0 and the panel would not move.
     * Returns the inflated view so the caller can bind to it.
     */
    public View showPopupView(int layoutId, long duration) {

        View layout = LayoutInflater.from(this)
                .inflate(layoutId, null);
        popupLayout.removeAllViews();
        popupLayout.addView(layout);
        popupLayout.setVisibility(View.VISIBLE);
        popupLayout.post(new Runnable() {
            @Override
            public void run() {

                ObjectAnimator.ofFloat(popupLayout, "translationY", 0, -popupLayout.getHeight())
                        .setDuration(duration)
                        .start();
            }
        });
        return layout;
    }

    public void hidePopupView(long duration) {

        // Reverses showPopupView's slide, from minus the container height back to 0; the container
        // stays VISIBLE, so the delete path also hides it itself.
        ObjectAnimator animator = ObjectAnimator.ofFloat(popupLayout, "translationY", -popupLayout.getHeight(), 0)
                .setDuration(duration);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {

            }

            @Override
            public void onAnimationCancel(final Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 编辑模式和普通状态的切换
     *
     * @param isEdit
     */
    private void toggleEditMode(boolean isEdit) {

        // Both branches restore full window opacity. Entering inflates a fresh panel each time, so
        // its selected flag starts false; leaving nulls it so later selection callbacks are
        // ignored.
        if (isEdit) {
            setWindowAlpha(1.0f);
            editLayout.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            View selectBottomPanel = showPopupView(R.layout.view_select_bookdown, 300);
            selectPanel = new SelectPanel(selectBottomPanel);
        } else {
            setWindowAlpha(1.0f);
            editLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            hidePopupView(300);
            selectPanel = null;
        }
    }

    @Override
    public void openBook(BookDownInfo book) {

        // A null book is ignored.
        if (book != null) {
            // 查询书架中是否已有该书
            if (bookInfoDao == null) {
                bookInfoDao = BaseApplication.getInstance().getBookInfoDao();
            }
            // Looks up the shelf row with the same book id. If one exists, its CutTime is set to
            // now so that any list ordered by that column shows it first.
            BookInfo shelfBook = bookInfoDao.queryBuilder()
                    .where(BookInfoDao.Properties.BookId.eq(book.getBookId()))
                    .unique();
            if (shelfBook != null) { // 书架上已有该书时更新记录
                shelfBook.setCutTime(System.currentTimeMillis());
                bookInfoDao.update(shelfBook);
            }
            // 跳转到阅读页面
            ReaderLauncher.openReader(this, book.getBookInfo());
        }
    }

    // 根据每项选中的状态来更新底部弹窗中全选按钮的状态
    @Override
    public void updateSelectState(boolean isSelect) {

        if (selectPanel != null) {
            selectPanel.setChecked(isSelect);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reloads the list after returning from another screen, such as the reader opened by
        // openBook.
        if (paused) {
            loadData();
        }
    }

    /**
     * Writes alpha into the window attributes; every call here passes 1.0, which keeps the window
     * fully opaque.
     */
    public void setWindowAlpha(float alpha) {

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    /**
     * 底部弹窗中的全选按钮和删除按钮
     */
    class SelectPanel implements View.OnClickListener {
        ImageView   statusImage;
        TextView    deleteButton;
        LinearLayout selectLayout;
        View        rootView;
        /**
         * Mirrors the select-all icon, so the next tap on selectLayout knows whether to select
         * every row or clear them.
         */
        private boolean selected; // 选中状态

        SelectPanel(View panelView) {

            rootView = panelView;
            selectLayout = rootView.findViewById(R.id.layoutSelect);
            deleteButton = rootView.findViewById(R.id.tv_delect);
            statusImage = rootView.findViewById(R.id.img_select_status);
            selectLayout.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.layoutSelect: { // 全选
                    // Works as a toggle: when not selected it selects every row, and when selected
                    // it clears them. Either way, edit mode is set on the adapter again.
                    if (!selected) {
                        statusImage.setSelected(true);
                        adapter.setEditMode(true);
                        adapter.setAllSelected(true);
                        selected = true;
                    } else {
                        statusImage.setSelected(false);
                        adapter.setEditMode(true);
                        adapter.clearSelection();
                        selected = false;
                    }
                }
                break;
                case R.id.tv_delect: { // 删除书籍
                    // Proceeds only with at least one checked row; otherwise a toast asks the user
                    // to choose books. The steps run in order: delete the rows, leave edit mode,
                    // reset the adapter, hide the container outright instead of waiting for the
                    // slide, then requery the dao to rebuild the list.
                    if (adapter.getSelectedCount() > 0) {
                        // 去掉窗口半透明的效果
                        setWindowAlpha(1.0f);
                        // 删除选中的书籍
                        adapter.deleteSelected();
                        // 恢复列表为普通状态
                        toggleEditMode(false);
                        adapter.resetEditState();
                        popupLayout.setVisibility(View.GONE);
                        // 界面更新
                        loadData();
                    } else {
                        ToastUtil.show("请选择要删除的书本");
                    }
                }
                break;
            }
        }

        // 这个只用来更新全选布局的选中状态
        public void setChecked(boolean checked) {

            // Called through updateSelectState when row checks change, so the icon follows the
            // rows without touching the adapter again.
            if (statusImage != null) {
                if (checked) {
                    statusImage.setSelected(true);
                    selected = true;
                } else {
                    statusImage.setSelected(false);
                    selected = false;
                }
            }
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Only the first back key event finishes the screen; held-key repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setWindowAlpha(1.0f);
            finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
