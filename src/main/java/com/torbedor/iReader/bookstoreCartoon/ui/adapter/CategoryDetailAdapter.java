/*
 * Lays out a section's books as BookGroupHolder rows: one book per row, or three per row for two
 * named styles. For those styles getItemCount builds the shared mSectionModule from mData. Each
 * bind hands the holder that whole section together with a scroll-based progress value. When no
 * section has been built, the presenter supplies it and also fills in a missing vipType. setData
 * and addData do not notify the RecyclerView.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.SectionPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.SuperRecycleView;
import com.torbedor.iReader.bookstoreCartoon.viewholder.BookGroupHolder;
import com.torbedor.utils.DeviceInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情适配器
 */
public class CategoryDetailAdapter extends AbsAdapter<ChannelData.Book> {
    private Context mContext;
    private List<ChannelData.Book> mData;
    private ChannelData.SectionModule mSectionModule;
    private SectionPresenter mPresenter;
    private SuperRecycleView superRecycleView;
    /**
     * Subtracted from the display height to form the divisor that turns a scroll offset into a
     * progress value.
     */
    private static final double TITLE_MEASURE_HEIGHT = 44 + 264;

    public CategoryDetailAdapter(Context context, SectionPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
    }

    @Override
    public void setData(List<ChannelData.Book> data) {
        // The caller's list is kept as is, so a later addData adds into that same list.
        mData = data;
    }

    public void addData(List<ChannelData.Book> data, boolean moveToHead) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // With moveToHead the new books go before the current ones; otherwise they go after them.
        mData.addAll(moveToHead ? 0 : mData.size(), data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        mPresenter.getSectionItem();
        return new BookGroupHolder(viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int position,
                                 @NonNull List<Object> payloads) {
        // The base class forwards to the two-argument bind, which runs with the old
        // mSectionModule; the presenter's section replaces it only afterwards.
        super.onBindViewHolder(viewHolder, position, payloads);
        mSectionModule = mPresenter.getSectionItem();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // progress stays 0 until setRecycleView has supplied a SuperRecycleView.
        double progress = 0.0f;
        if (superRecycleView != null) {
            long scrollOffset = superRecycleView.getScrollOffset();
            long itemOffset = scrollOffset;
            if (position >= 0) {
                itemOffset = scrollOffset + (viewHolder.itemView == null ? 0 : viewHolder.itemView.getTop());//position 上一个item距离顶部距离
                // The long offset divided by a double gives a fractional count. With a display
                // height of 1920 the divisor is 1612, so an offset of 2000 gives about 1.24, which
                // is rounded up to 2 below.
                progress = itemOffset / (DeviceInfor.DisplayHeight() - TITLE_MEASURE_HEIGHT);
                //向上取整
                progress = Math.ceil(progress);
            }
        }

        // mSectionModule is set by getItemCount or the payload bind, else taken from the presenter.
        // Every row gets the whole section, with position as both index arguments.
        if (viewHolder instanceof BookGroupHolder) {
            if (mSectionModule == null) {
                mSectionModule = mPresenter.getSectionItem();
            }
            if (mSectionModule == null) {
                // With no section from any source, the row is left unbound.
                return;
            }
            //vipType为空时从presenter的section补全
            if (TextUtils.isEmpty(mSectionModule.vipType)) {
                if (mPresenter != null) {
                    ChannelData.SectionModule sectionModule = mPresenter.getSectionItem();
                    if (sectionModule != null && !TextUtils.isEmpty(sectionModule.vipType)) {
                        mSectionModule.vipType = sectionModule.vipType;
                    }
                }
            }
            ((BookGroupHolder) viewHolder).bindHolder(mSectionModule, 0, position, position, progress);
            return ;
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }

        // Only these two style names switch to three books per row. The section is rebuilt on
        // every count, so it holds mData as of the latest call.
        if (mPresenter.getSectionItem() != null && ("new-style157".equals(mPresenter.getSectionItem().styleName) || "new-style162".equals(mPresenter.getSectionItem().styleName))) {
            mSectionModule = new ChannelData.SectionModule();
            mSectionModule.section = new ChannelData.Section();
            mSectionModule.section.books = new ArrayList<>();
            mSectionModule.section.books.addAll(mData);
            mSectionModule.styleName = mPresenter.getSectionItem().getStyleName();
            mSectionModule.id = mPresenter.getSectionItem().id;
            //每行三本书
            return (mData.size() / 3) + (mData.size() % 3 == 0 ? 0 : 1);
        }

        // Any other style, or no section at all, gives one row per book.
        return mData.size();
    }

    public void setRecycleView(SuperRecycleView recyclerView) {
        this.superRecycleView = recyclerView;
    }
}
