/*
 * Lists the user's reading history as rows of cover, name and progress, and opens a tapped book
 * through the presenter. The list given to the constructor is shared, not copied. setData clears
 * and refills that same list, and does nothing if it was null. A tap turns the history entry into
 * a ChannelData.Book carrying only name, id and cover, then hands it to
 * BookStorePresenter.onClickBook; other presenter types ignore taps.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ReadHistoryBean;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.iReader.bookstore_cartoon.R;

import java.util.List;

/**
 * 我的漫画-历史阅读适配器
 */
public class ReadHistoryAdapter extends AbsAdapter <ReadHistoryBean.Body.Book > {
    private Context mContext;
    private List<ReadHistoryBean.Body.Book> mBooks;
    BaseViewPresenter mPresenter;

    public ReadHistoryAdapter(Context context, List<ReadHistoryBean.Body.Book> book, BaseViewPresenter presenter) {
        this.mContext = context;
        this.mBooks = book;
        this.mPresenter = presenter;
    }

    @Override
    public void setData(List<ReadHistoryBean.Body.Book> data) {
        if (mBooks != null) {
            // Clearing first means data replaces the old entries. The caller's original list
            // changes too, data must be non-null, and the RecyclerView is not notified here.
            mBooks.clear();
            mBooks.addAll(data);
        }
    }

    @NonNull
    @Override
    public ReadHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so layout_ attributes on the item's root are not applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_read_history, null);
        return new ReadHistoryViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ReadHistoryViewHolder) {

            if (mBooks == null) {
                return;
            }
            ReadHistoryViewHolder holder = (ReadHistoryViewHolder) viewHolder;
            final ReadHistoryBean.Body.Book book = mBooks.get(i);

            holder.mBookNameView.setText(book.name);
            // history_progress is formatted with the chapter id and the chapter count, in that
            // order.
            holder.mReadCountView.setText(String.format(mContext.getString(R.string.history_progress), book.chapterId, book.chapterCount));

            Glide.with(mContext).load(book.pic).transform(new RoundedCorners(16)).into(holder.mCoverView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter instanceof BookStorePresenter) {
                        // Only name, id and pic are set, and the numeric id becomes the string
                        // form that ChannelData.Book uses.
                        ChannelData.Book b = new ChannelData.Book();
                        b.name = book.name;
                        b.id = String.valueOf(book.id);
                        b.pic = book.pic;
                        ((BookStorePresenter) mPresenter).onClickBook(b);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mBooks == null) {
            return 0;
        }
        return mBooks.size();
    }

    /**
     * Holds the three views found by id in layout_item_read_history.
     */
    static class ReadHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView mBookNameView;
        public TextView mReadCountView;
        public ImageView mCoverView;

        public ReadHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            mCoverView = itemView.findViewById(R.id.iv_book_cover);
            mBookNameView = itemView.findViewById(R.id.tv_book_name);
            mReadCountView = itemView.findViewById(R.id.tv_read_count);
        }
    }
}
