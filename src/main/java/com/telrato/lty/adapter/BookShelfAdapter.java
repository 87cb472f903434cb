/*
 * Shows downloaded books and switches between opening a book on click and toggling its selection
 * in edit mode. The selection set is shared by binding, click handling and deletion, and every
 * change ends in a notify call so row tints follow it. After each toggle the listener is told
 * whether all books are now selected. deleteSelected removes the chosen rows from the
 * BOOK_DOWN_INFO table and from the list in one step.
 */
package com.telrato.lty.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.BookDownInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 已下载书籍列表；编辑模式下点击切换选中状态
 */
public class BookShelfAdapter extends RecyclerView.Adapter<BookShelfAdapter.ViewHolder> {
    private Context             context;
    private List<BookDownInfo>  books    = new ArrayList<>();
    /**
     * BookDownInfo defines no equals, so membership here is by instance.
     */
    private Set<BookDownInfo>   selected = new HashSet<>();
    private boolean             editMode;
    private OnBookDownListener  listener;

    public BookShelfAdapter(Context context) {

        this.context = context;
    }

    public void setOnBookDownListener(OnBookDownListener listener) {

        this.listener = listener;
    }

    public void setData(List<BookDownInfo> data) {

        books = new ArrayList<>(data);
        // Drops selections for books absent from the new list; with instance equality, newly
        // loaded objects are not kept as selected.
        selected.retainAll(books);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {

        // No redraw is needed because the click handler reads editMode at click time.
        this.editMode = editMode;
    }

    public void setAllSelected(boolean allSelected) {

        selected.clear();
        if (allSelected) {
            selected.addAll(books);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {

        setAllSelected(false);
    }

    public int getSelectedCount() {

        return selected.size();
    }

    /**
     * 从数据库中删除选中的书籍
     */
    public void deleteSelected() {

        // Removes the selected rows from BOOK_DOWN_INFO in one transaction before the in-memory
        // list is updated.
        BaseApplication.getInstance().getBookDownInfoDao().deleteInTx(selected);
        books.removeAll(selected);
        selected.clear();
        notifyDataSetChanged();
    }

    public void resetEditState() {

        editMode = false;
        clearSelection();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final BookDownInfo book = books.get(position);
        holder.titleText.setText(book.title);
        holder.authorText.setText(book.author);
        // Selected rows get a light blue tint; 0 is transparent, which clears a tint left on a
        // recycled row.
        holder.itemView.setBackgroundColor(selected.contains(book) ? 0xFFBBDEFB : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!editMode) {
                    listener.openBook(book);
                    return;
                }
                // Toggle: remove returns false when the book was not selected, and then it is
                // added.
                if (!selected.remove(book)) {
                    selected.add(book);
                }
                // getAdapterPosition is read at click time because the position captured at bind
                // time can be stale after other rows change.
                notifyItemChanged(holder.getAdapterPosition());
                // Reports whether every book is now selected, e.g. 3 of 3 gives true and 2 of 3
                // gives false.
                listener.updateSelectState(selected.size() == books.size());
            }
        });
    }

    @Override
    public int getItemCount() {

        return books.size();
    }

    public interface OnBookDownListener {

        void openBook(BookDownInfo book);

        void updateSelectState(boolean isSelect);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView authorText;

        ViewHolder(View itemView) {

            super(itemView);
            titleText = itemView.findViewById(android.R.id.text1);
            authorText = itemView.findViewById(android.R.id.text2);
        }
    }
}
