/*
 * Shows book search results as plain text rows in a ListView. search can be called before or after
 * the view exists: it always remembers the keyword. onCreateView runs the remembered search again
 * once the adapter is ready. Results arrive on the main thread and replace the rows.
 */
package com.telrato.lty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrato.lty.api.ApiClient;
import com.telrato.lty.base.ApiResponse;
import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.net.ApiObserver;

import java.util.List;

/**
 * 小说搜索结果：书名或作者包含关键词的书籍
 */
public class NovelSearchFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private String               query; // 界面创建前传入的关键词，创建后再搜索

    public static NovelSearchFragment newInstance(boolean isSearch) {

        return new NovelSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        if (query != null) {
            search(query);
        }
        return listView;
    }

    public void search(String keyword) {

        query = keyword;
        // Before onCreateView there is no adapter, so only the keyword is kept.
        if (adapter == null) {
            return;
        }
        ApiClient.getInstance().searchBooks(keyword).subscribe(new ApiObserver<ApiResponse<List<BookInfo>>>() {
            @Override
            public void onSuccess(ApiResponse<List<BookInfo>> response) {

                // Failed replies or replies with null data leave the previous rows untouched.
                if (response.isSuccess() && response.data != null && adapter != null) {
                    adapter.clear();
                    for (BookInfo book : response.data) {
                        // Each row is the title and the author joined by two spaces, e.g. "Book
                        // Writer".
                        adapter.add(book.title + "  " + book.author);
                    }
                }
            }
        });
    }
}
