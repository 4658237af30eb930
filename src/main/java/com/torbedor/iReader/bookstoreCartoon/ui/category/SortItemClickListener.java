/*
 * Handles a tap on a sort option. After skipping rapid repeats and the option that is already
 * selected, it asks the adapter to select the option. It then passes the view and the sort to the
 * host's onFilterClickListener, if one is set.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.plugin.PluginRely;

class SortItemClickListener implements View.OnClickListener {
    final LiteRecyclerview.CategoryAdapter adapter;
    final CategoryOrRankHeadData.Sort item;

    SortItemClickListener(LiteRecyclerview.CategoryAdapter adapter,
                          CategoryOrRankHeadData.Sort item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (PluginRely.inQuickClick()) {
            return;
        }

        if (item.isSelected) return;

        // No position or layout check is made here, because selectSortItem takes only the item.
        adapter.selectSortItem(item);
        if (adapter.recyclerview.onFilterClickListener != null) {
            adapter.recyclerview.onFilterClickListener.onClick(v, item);
        }

    }
}
