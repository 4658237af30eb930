/*
 * Finishes a CategoryItemClickListener tap after the flex collapse animation. It passes the tapped
 * view and that listener's item to the host's categoryClickListener, if one is set.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.view.View;

class CategoryItemFlexEndListener implements LiteRecyclerview.OnFlexAnimationEndListener {
    final CategoryItemClickListener itemListener;
    final View view;

    CategoryItemFlexEndListener(CategoryItemClickListener itemListener, View v) {
        this.itemListener = itemListener;
        this.view = v;
    }

    @Override
    public void onFlexAnimationEnd() {
        if (itemListener.adapter.recyclerview.categoryClickListener != null) {
            itemListener.adapter.recyclerview.categoryClickListener.onClick(view, itemListener.item);
        }
    }
}
