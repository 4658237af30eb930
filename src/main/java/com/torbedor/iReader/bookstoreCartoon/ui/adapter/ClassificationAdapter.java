/*
 * Lists books as rows of cover, name and read count, and passes a tapped book to the presenter.
 * mDatas is the caller's list; setData replaces it wholesale and refreshes the whole RecyclerView.
 * Each bind reads the book at the row's position, fills BookHolder's three views and sets a click
 * listener that acts only when the presenter is a BookStorePresenter.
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
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.iReader.bookstoreCartoon.util.BookStoreUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

import java.util.List;

public class ClassificationAdapter extends AbsAdapter<ChannelData.Book> {
    private Context mContext;
    private List<ChannelData.Book> mDatas;
    final BaseViewPresenter mPresenter;

    public ClassificationAdapter(Context context, List<ChannelData.Book> datas, BaseViewPresenter presenter) {
        this.mContext = context;
        this.mDatas = datas;
        this.mPresenter = presenter;
    }

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so layout_ attributes on the item's root are not applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_book_item, null);
        return new BookHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof  BookHolder) {

            if (mDatas == null) {
                return;
            }
            final ChannelData.Book book = mDatas.get(i);
            BookHolder holder = (BookHolder) viewHolder;

            holder.mBookNameView.setText(book.name);
            // A null popularity counts as 0. Any other value must parse as an int, or this throws
            // NumberFormatException.
            int reReadCount = Integer.parseInt(book.popularity == null ? "0" : book.popularity);

            String reReadCountStr = BookStoreUtil.getSpecificationNum(reReadCount, holder.mReadCountView);
            // The formatted count is placed in front of whatever text the view already shows.
            holder.mReadCountView.setText(reReadCountStr + holder.mReadCountView.getText());
            // The default cover shows until the image loads, and corners are rounded by 16 pixels.
            Glide.with(mContext).load(book.pic).placeholder(R.drawable.icon_book_cover_default).transform(new RoundedCorners(16)).into(holder.mCoverView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With any other presenter type the tap does nothing.
                    if (mPresenter instanceof BookStorePresenter) {
                        ((BookStorePresenter) mPresenter).onClickBook(book);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }
    @Override
    public void setData(List<ChannelData.Book> data) {
        this.mDatas = data;
        // Rebinds every row, since no finer change is known.
        notifyDataSetChanged();
    }

    /**
     * Holds the three views found by id in layout_book_item.
     */
    public static class BookHolder extends RecyclerView.ViewHolder {
        public TextView mBookNameView;
        public TextView mReadCountView;
        public ImageView mCoverView;
        public BookHolder(@NonNull View itemView) {
            super(itemView);
            mCoverView = itemView.findViewById(R.id.iv_book_cover);
            mBookNameView = itemView.findViewById(R.id.tv_book_name);
            mReadCountView = itemView.findViewById(R.id.tv_read_count);
        }
    }
}
