/*
 * Shows recommended books with an inflated row layout holding a cover image, a title and a
 * read-count or category line. onCreateViewHolder inflates layout_book_item_recommend, and
 * BookHolder caches its three views. onBindViewHolder fills them from the book at the position,
 * loads the cover with Glide and sizes the cover so the first item is square and the rest are
 * taller. A tap on a row is forwarded to onClickBook only when the presenter is a
 * BookStorePresenter.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ui.rc.RCImageView;
import com.torbedor.utils.LOG;

import java.util.List;

/**
 * Description：推荐榜单
 */
public class RecommondAdapter extends AbsAdapter<ChannelData.Book> {
    private Context mContext;
    private List<ChannelData.Book> mDatas;
    final BaseViewPresenter mPresenter;

    public RecommondAdapter(Context content, List<ChannelData.Book> objects, BaseViewPresenter presenter) {
        mContext = content;
        mDatas = objects;
        mPresenter = presenter;
    }


    @Override
    public void setData(List<ChannelData.Book> datas) {

    }


    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so each row view starts detached until
        // RecyclerView attaches it.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_book_item_recommend, null);
        BookHolder holder = new BookHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookHolder) {
            if (mDatas != null) {
                ChannelData.Book book = mDatas.get(position);
                LOG.D("dev_log", " 推荐书籍序列化  ： " + JSON.toJSONString(book));
                ((BookHolder) holder).mBookNameView.setText(book.name);

                // Prefers categoryNew and falls back to getTagThree; when both are empty the line
                // is set to GONE so it takes no space.
                String watchNumText = TextUtils.isEmpty(book.categoryNew)?book.getTagThree():book.categoryNew;
                if (!TextUtils.isEmpty(watchNumText)) {
                    ((BookHolder) holder).mReadCountView.setVisibility(View.VISIBLE);
                    ((BookHolder) holder).mReadCountView.setText(watchNumText);
                } else {
                    ((BookHolder) holder).mReadCountView.setVisibility(View.GONE);
                }

                ((BookHolder) holder).mCoverView.setTopLeftRadius(16);
                ((BookHolder) holder).mCoverView.setTopRightRadius(16);

                // The default cover drawable is shown while the cover image loads.
                Glide.with(mContext).load(book.pic)
                        .placeholder(R.drawable.icon_book_cover_default)
                        .into(((BookHolder) holder).mCoverView);

                // 160 dp converted to pixels; every row uses this same width.
                int coverWidth = CartoonUtil.dipToPixel(mContext, 160);
                ViewGroup.LayoutParams coverParams = ((BookHolder) holder).mCoverView.getLayoutParams();
                // A view without layout params gets fresh LinearLayout params, whose width and
                // height are then overwritten below.
                if (coverParams == null) {
                    coverParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Row 0 is square and the others are 1.4 times as tall as wide. If the conversion
                // gives 320 px, row 0 is 320x320 and the others are 320x448; the int cast drops
                // any fraction.
                if (position == 0) {
                    coverParams.width = coverWidth;
                    coverParams.height = coverWidth;
                    ((BookHolder) holder).mCoverView.setLayoutParams(coverParams);
                } else {
                    coverParams.width = coverWidth;
                    coverParams.height = (int) (coverWidth * 1.4);
                    ((BookHolder) holder).mCoverView.setLayoutParams(coverParams);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored for other presenter types.
                        if (mPresenter instanceof BookStorePresenter) {
                            ((BookStorePresenter) mPresenter).onClickBook(book);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    public static class BookHolder extends RecyclerView.ViewHolder {
        public RCImageView mCoverView;
        public TextView mBookNameView;
        public TextView mReadCountView;

        public BookHolder(View view) {
            super(view);
            // Views are looked up once here, so each bind reuses them instead of searching the
            // view tree again.
            mCoverView = view.findViewById(R.id.iv_book_cover);
            mBookNameView = view.findViewById(R.id.tv_book_name);
            mReadCountView = view.findViewById(R.id.tv_read_count);
        }
    }
}
