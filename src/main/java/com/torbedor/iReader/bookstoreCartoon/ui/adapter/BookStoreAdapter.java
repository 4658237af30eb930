/*
 * Shows bookstore channel modules in a RecyclerView, one row per module. ChannelViewTypes picks a
 * view type for each module, and the ChannelAdapterDelegate built in the constructor creates the
 * holder for that type. The bound holder then receives its module through bindHolder. setData must
 * run before rows can appear, and it does not notify the RecyclerView itself.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookstoreCartoon.itemview.ChannelViewTypes;
import com.torbedor.iReader.bookstoreCartoon.itemview.adapterDelegate.ChannelAdapterDelegate;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.iReader.bookstoreCartoon.viewholder.BookstoreBaseHolder;

import java.util.ArrayList;
import java.util.List;

public class BookStoreAdapter extends AbsAdapter<ChannelData.ChannelModule> {
    private Context mContext;
    private List<ChannelData.ChannelModule> mData;
    private final ChannelAdapterDelegate adapterDelegate;

    public BookStoreAdapter (Context context, BookStorePresenter presenter) {
        this.mContext = context;
        mData = new ArrayList<>();
        // One delegate is made per adapter and reused for every holder it creates.
        this.adapterDelegate = new ChannelAdapterDelegate(context, presenter, null);
    }

    @Override
    public int getItemCount () {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup viewGroup, int viewType) {
        return adapterDelegate.createViewHolder(viewType);
    }

    @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder viewHolder,
                                  int position) {
        ((BookstoreBaseHolder) viewHolder).bindHolder(mData.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        if (mData != null) {
            return ChannelViewTypes.getViewType(mData.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public void setData (List<ChannelData.ChannelModule> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        // Elements are copied into the adapter's own list, so later edits to the caller's list
        // don't show here; data must be non-null because addAll is called on it.
        mData.addAll(data);
    }
}
