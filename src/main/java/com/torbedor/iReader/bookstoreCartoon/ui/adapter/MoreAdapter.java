/*
 * Shows a ranked vertical list of cartoon books, each row a VerticalBookLayout inside a
 * VerticalBookViewHolder. A full bind takes the presenter's current section, or a built default
 * when it has none. setValue then fills the row from mData: cover, shortened name, rank and its
 * color, a completion and chapter line, popularity and second tag. Tapping a row calls the
 * presenter's setRefresh and opens the cartoon by id. setData and addData change mData without
 * notifying the RecyclerView.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.SectionPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.SuperRecycleView;
import com.torbedor.iReader.bookstoreCartoon.ui.VerticalBookLayout;
import com.torbedor.iReader.bookstoreCartoon.util.BookStoreUtil;
import com.torbedor.iReader.bookstoreCartoon.viewholder.VerticalBookViewHolder;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;

import java.util.ArrayList;
import java.util.List;

public class MoreAdapter extends AbsAdapter<ChannelData.Book> {
    private Context mContext;
    private List<ChannelData.Book> mData;
    private ChannelData.SectionModule mSectionModule;
    SectionPresenter mPresenter;
    private SuperRecycleView superRecycleView;
    private LinearLayoutManager mLinearLayoutManager;

    private int mColor_e8554d;
    private int mColor_59222222;
    private int mColor_tag_normal;
    private int mColor_vip_tag_normal;
    private int mColor_tag_special;

    private static final double TITLE_MEASURE_HEIGHT = 44 + 264;

    public MoreAdapter(Context context, SectionPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;

        Resources resources = context.getResources();
        // This color is a fixed int rather than a resource like the others; it colors every rank
        // after the third.
        mColor_59222222 = 1495409186;
        mColor_e8554d = resources.getColor(R.color.color_e8554d);
        mColor_tag_normal = resources.getColor(R.color.color_tag_normal);
        mColor_vip_tag_normal = resources.getColor(R.color.color_book_vip_tag_price);
        mColor_tag_special = resources.getColor(R.color.color_tag_special);
    }

    @Override
    public void setData(List<ChannelData.Book> data) {
        // The caller's list is kept, so addData adds into it.
        mData = data;
    }

    public void addData(List<ChannelData.Book> data, boolean moveToHead) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // With moveToHead the new books go first; otherwise they are appended.
        mData.addAll(moveToHead ? 0 : mData.size(), data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new VerticalBookViewHolder(viewGroup.getContext());
    }

    /**
     * Binds that carry a payload leave the row as it was and never fall back to the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int position,
                                 @NonNull List<Object> payloads) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ChannelData.Book book = mData.get(position);
        // The section is read again on each bind, so a presenter change shows on the next bound
        // row.
        mSectionModule = mPresenter.getSectionItem();
        if (mSectionModule == null) {
            mSectionModule = new ChannelData.SectionModule();
            mSectionModule.id = "custom_id";
            // A fallback section lets binding go ahead when the presenter has none.
            mSectionModule.styleName = "new-style137";
        }
        bindVerticalBookHolder ( (VerticalBookViewHolder) viewHolder, mSectionModule, book, position,position);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        int num = mData.size();
        return num;
    }

    public void setRecyclerView(SuperRecycleView recyclerView) {
        this.superRecycleView = recyclerView;
    }


    /**
     * 设置竖书摆数据
     */
    private void bindVerticalBookHolder(VerticalBookViewHolder holder, ChannelData.ChannelModule sectionModule, ChannelData.Book book, int position, int index) {
        // The cast means the module passed in must be a SectionModule.
        ChannelData.SectionModule section = (ChannelData.SectionModule) sectionModule;
        if (book != null && section != null) {
            // onBindViewHolder passes position for both arguments, so index also addresses mData.
            setValue((VerticalBookLayout) holder.itemView, section, position, index);
        }
    }

    /**
     * Returns 0 when bookId is null or not a valid integer.
     */
    private int getBookId(String bookId) {
        try {
            return Integer.valueOf(bookId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取作者信息
     */
    private String getAuthorInfo(ChannelData.Book book, String styleName) {
        // A null book gives an empty string; styleName is not read.
        if (book == null) {
            return "";
        }
        return book.author;
    }

    /**
     * This method and needShowRating both ignore their arguments and return false.
     */
    private boolean needShowCategory(String styleName, String sectionTitle) {
        return false;
    }

    private boolean needShowRating(String styleName, String sectionTitle) {
        return false;
    }

    /**
     * 设置值
     */
    private void setValue(VerticalBookLayout newCoverVerticalBook, ChannelData.ChannelModule module, int position, int index) {
        ChannelData.SectionModule sectionModule = (ChannelData.SectionModule) module;
        // The book is looked up again by index rather than passed in. A null entry or section
        // leaves the row untouched.
        ChannelData.Book book = mData.get(index);
        if (book == null || sectionModule == null) {
            return;
        }

        String name;
        newCoverVerticalBook.bindType(3);
        Glide.with(APP.getAppContext()).load(book.pic).apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(newCoverVerticalBook.mBookView);
        // Names longer than 10 characters are cut, so a 13-character name shows its first 10
        // characters followed by "...".
        if (book.name == null || book.name.length() <= 10) {
            name = book.name;
        } else {
            name = book.name.substring(0, 10) + "...";
        }
        newCoverVerticalBook.mTvBookName.setText(name);

        // Positions 0 to 2 get the highlight color. The rank text is 1-based, so position 0 shows
        // rank 1.
        if (position < 3) {
            newCoverVerticalBook.mTvRank.setTextColor(mColor_e8554d);
        } else {
            newCoverVerticalBook.mTvRank.setTextColor(mColor_59222222);
        }
        newCoverVerticalBook.mTvRank.setRank(1, position + 1);

        // Tags, category, rating, both prices, the wish button and the dividers are hidden on
        // every bind that reaches here, so recycled rows never keep them.
        BookStoreUtil.hideView(newCoverVerticalBook.mTvTagOperations);
        BookStoreUtil.hideView(newCoverVerticalBook.mTvCategory);
        BookStoreUtil.hideView(newCoverVerticalBook.mTvRatting);

        BookStoreUtil.hideView(newCoverVerticalBook.mTvPriceNow);

        BookStoreUtil.hideView(newCoverVerticalBook.mTvPriceOriginal);

        StringBuilder bookUpdateInfo = new StringBuilder();
        // Only a completeState of exactly "Y" counts as finished; null or any other value gives
        // the serializing text, for example "连载中 · 已更12话" for 12 chapters.
        if ("Y".equals(book.completeState)) {
            bookUpdateInfo.append("已完结");
        } else {
            bookUpdateInfo.append("连载中");
        }
        bookUpdateInfo.append(" · 已更").append(book.mChapterCount).append("话");
        newCoverVerticalBook.mTvAuthorInfo.setText(bookUpdateInfo.toString());

        // The author view shows the popularity, and the description view shows the second tag.
        newCoverVerticalBook.mTvAuthor.setText(book.getPopularity());
        newCoverVerticalBook.mTvDesc.setText(book.getTagTwo());

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.setRefresh(false, false);
                PluginRely.openCartoon(book.id);
            }
        };
        newCoverVerticalBook.mDivider.setVisibility(View.GONE);
        newCoverVerticalBook.mViewDividerF.setVisibility(View.GONE);
        newCoverVerticalBook.mRlItem.setOnClickListener(onClickListener);
        BookStoreUtil.hideView(newCoverVerticalBook.mTvAddToWish);
    }
}
