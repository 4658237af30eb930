/*
 * Handles a tap on a filter chip. Rapid repeats and the chip that is already selected are ignored.
 * The adapter then marks the chip selected, and the host's onFilterClickListener gets the view and
 * filter item straight away. Unlike the category listeners, this one never waits for a flex
 * collapse; the flexbox flag only goes to selectFilterItem.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.recyclermanager.flexbox.FlexboxLayoutManager;
import com.torbedor.iReader.plugin.PluginRely;

class FilterItemClickListener implements View.OnClickListener {
    final LiteRecyclerview.CategoryAdapter adapter;
    final CategoryOrRankHeadData.FilterItem filterItem;
    final LiteRecyclerview.CategoryViewHolder filterViewHolder;

    FilterItemClickListener(LiteRecyclerview.CategoryAdapter adapter,
                            CategoryOrRankHeadData.FilterItem filterItem,
                            LiteRecyclerview.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.filterItem = filterItem;
        this.filterViewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if (PluginRely.inQuickClick()) {
            return;
        }
        if (filterItem.isSelected) return;
        // The adapter position is read at tap time. The boolean tells the adapter whether the list
        // is currently in flex layout.
        adapter.selectFilterItem(filterViewHolder.getAdapterPosition(), filterItem, adapter.recyclerview.categoryRecyclerView.getLayoutManager() instanceof FlexboxLayoutManager);
        if (adapter.recyclerview.onFilterClickListener != null) {
            adapter.recyclerview.onFilterClickListener.onClick(v, filterItem);
        }
    }
}
