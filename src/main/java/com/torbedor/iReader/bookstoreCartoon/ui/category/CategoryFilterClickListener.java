/*
 * Handles a tap on a level-3 category chip. Rapid repeat taps and chips that are already selected
 * are ignored. Otherwise the adapter marks the chip selected and the click goes to the host's
 * onFilterClickListener. When the category list uses a FlexboxLayoutManager, the click is passed
 * on only after animFlex(false, ...) ends, through CategoryFilterFlexEndListener, which reads this
 * object's adapter and category fields.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.recyclermanager.flexbox.FlexboxLayoutManager;
import com.torbedor.iReader.plugin.PluginRely;

class CategoryFilterClickListener implements View.OnClickListener {
    final LiteRecyclerview.CategoryAdapter adapter;
    final CategoryOrRankHeadData.Category category;
    final LiteRecyclerview.CategoryViewHolder filterViewHolder;

    CategoryFilterClickListener(LiteRecyclerview.CategoryAdapter adapter,
                                CategoryOrRankHeadData.Category category,
                                LiteRecyclerview.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.category = category;
        this.filterViewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if (PluginRely.inQuickClick()) {
            return;
        }
        // A tap on the chip that is already selected does nothing, so the host is never told twice
        // about the same category.
        if (category.isSelected) return;
        // The adapter is told whether the list is in flex layout. The same check decides the
        // branch below, so both reads must see the same layout manager.
        adapter.selectLevel3CategoryItem(filterViewHolder.getAdapterPosition(), category, adapter.recyclerview.categoryRecyclerView.getLayoutManager() instanceof FlexboxLayoutManager);
        if (adapter.recyclerview.categoryRecyclerView.getLayoutManager() instanceof FlexboxLayoutManager) {
            // 收起
            adapter.recyclerview.animFlex(false, new CategoryFilterFlexEndListener(this, v));
        } else {
            if (adapter.recyclerview.onFilterClickListener != null) {
                adapter.recyclerview.onFilterClickListener.onClick(v, category);
            }
        }
    }
}
