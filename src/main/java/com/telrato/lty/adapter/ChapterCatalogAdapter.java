/*
 * Lists a book's chapter titles in a ListView and colours the chapter being read. setData copies
 * the chapters and reads the saved reading position for the book from ReadProgressManager. getView
 * then compares each chapter's seq with that value to pick orange or dark grey.
 */
package com.telrato.lty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrato.lty.bean.BookInfo;
import com.telrato.lty.bean.NovelChapterList;
import com.telrato.lty.manager.ReadProgressManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节目录列表，正在阅读的章节显示为选中状态
 */
public class ChapterCatalogAdapter extends BaseAdapter {
    private Context                context;
    private List<NovelChapterList> chapters = new ArrayList<>();
    private int                    readingSeq;

    public ChapterCatalogAdapter(Context context) {

        this.context = context;
    }

    public void setData(List<NovelChapterList> data, BookInfo book) {

        chapters = new ArrayList<>(data);
        // Read once per setData; later progress changes show only after setData is called again.
        readingSeq = ReadProgressManager.getInstance().getProgress(book.bookId).chapterIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return chapters.size();
    }

    @Override
    public NovelChapterList getItem(int position) {

        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Position doubles as the id, so ids do not follow a chapter across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so both the text and the colour are set on every call to keep an old
        // highlight from carrying over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView titleText = (TextView) convertView;
        titleText.setText(getItem(position).title);
        titleText.setTextColor(getItem(position).seq == readingSeq ? 0xFFE65100 : 0xFF333333);
        return convertView;
    }
}
