/*
 * Finishes a CategoryFilterClickListener tap once the collapse animation ends. It sends the view
 * that was tapped and that listener's category to the host's onFilterClickListener, and does
 * nothing if no listener is set.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.view.View;

class CategoryFilterFlexEndListener implements LiteRecyclerview.OnFlexAnimationEndListener {
    final CategoryFilterClickListener filterListener;
    final View view;

    CategoryFilterFlexEndListener(CategoryFilterClickListener filterListener, View v) {
        this.filterListener = filterListener;
        this.view = v;
    }


    @Override
    public void onFlexAnimationEnd() {
        if (filterListener.adapter.recyclerview.onFilterClickListener != null) {
            filterListener.adapter.recyclerview.onFilterClickListener.onClick(view, filterListener.category);
        }
    }
}
