/*
 * Handles a tap on a category item. Rapid repeats and the already-selected item are ignored, and
 * the adapter marks the new item selected. In flex layout, the list is collapsed first and
 * categoryClickListener is called from CategoryItemFlexEndListener when the animation ends.
 * Otherwise it is called at once.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryData;
import com.torbedor.iReader.bookstoreCartoon.recyclermanager.flexbox.FlexboxLayoutManager;
import com.torbedor.iReader.plugin.PluginRely;

class CategoryItemClickListener implements View.OnClickListener {

    final LiteRecyclerview.CategoryAdapter adapter;
    final CategoryData.CategoryItem item;
    final LiteRecyclerview.CategoryViewHolder viewHolder;

    CategoryItemClickListener(LiteRecyclerview.CategoryAdapter adapter,
                              CategoryData.CategoryItem item,
                              LiteRecyclerview.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if (PluginRely.inQuickClick()) {
            return;
        }
        // The early return keeps a repeat tap on the current item from sending a duplicate click
        // to the host.
        if (item.isSelected) return;
        // The position is read when the tap happens, so it matches where this holder sits now
        // rather than where it was bound.
        int position = viewHolder.getAdapterPosition();
        adapter.selectCategoryItem(position, item, adapter.recyclerview.categoryRecyclerView.getLayoutManager() instanceof FlexboxLayoutManager);
        if (adapter.recyclerview.categoryRecyclerView.getLayoutManager() instanceof FlexboxLayoutManager) {
            // 收起
            adapter.recyclerview.animFlex(false, new CategoryItemFlexEndListener(this, v));
        } else {
            if (adapter.recyclerview.categoryClickListener != null) {
                adapter.recyclerview.categoryClickListener.onClick(v, item);
            }
        }

    }
}
