/*
 * Shows paged book results in a RecyclerView with one extra row at the end for the load-more
 * status. Callers feed pages through setData and change the footer text with setFooterState. The
 * footer always sits at position books.size(), so the item count is one more than the list and the
 * view type is chosen by comparing a position with that size.
 */
package com.telrato.lty.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrato.lty.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍列表，最后一项为底部加载状态：0 上拉加载更多，1 加载中，2 没有更多
 */
public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int      TYPE_BOOK    = 0;
    private static final int      TYPE_FOOTER  = 1;
    /**
     * Indexed directly by footerState, so the state must be 0, 1 or 2.
     */
    private static final String[] FOOTER_TEXTS = {"上拉加载更多", "加载中...", "没有更多了"};
    private Context        context;
    private List<BookInfo> books = new ArrayList<>();
    private int            footerState;

    public BookListAdapter(Context context) {

        this.context = context;
    }

    /**
     * 第 1 页替换列表，之后的页追加
     */
    public void setData(List<BookInfo> data, int page) {

        // Page 1 starts a fresh list; every other page number appends in arrival order.
        if (page == 1) {
            books.clear();
        }
        books.addAll(data);
        notifyDataSetChanged();
    }

    public int getFooterState() {

        return footerState;
    }

    public void setFooterState(int footerState) {

        this.footerState = footerState;
        // Only the footer row is redrawn; it is at index books.size(), e.g. 20 books put it at
        // position 20.
        notifyItemChanged(books.size());
    }

    @Override
    public int getItemViewType(int position) {

        return position == books.size() ? TYPE_FOOTER : TYPE_BOOK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout = viewType == TYPE_FOOTER ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_2;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TextView text1 = holder.itemView.findViewById(android.R.id.text1);
        if (getItemViewType(position) == TYPE_FOOTER) {
            text1.setText(FOOTER_TEXTS[footerState]);
        } else {
            text1.setText(books.get(position).title);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(books.get(position).author);
        }
    }

    @Override
    public int getItemCount() {

        // The +1 is the footer row, so an empty list still shows one item.
        return books.size() + 1;
    }
}
