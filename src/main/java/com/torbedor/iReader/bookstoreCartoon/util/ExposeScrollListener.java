package com.torbedor.iReader.bookstoreCartoon.util;

import androidx.recyclerview.widget.RecyclerView;

final class ExposeScrollListener extends RecyclerView.OnScrollListener {
    private RecyclerViewExposeUtil exposeUtil;

    ExposeScrollListener(RecyclerViewExposeUtil recyclerViewExposeUtil) {
        this.exposeUtil = recyclerViewExposeUtil;
    }

    public final void onScrollStateChanged(RecyclerView recyclerView, int i2) {
        // 0, 1 and 2 are RecyclerView's idle, dragging and settling states, so every state change
        // triggers a pass.
        if (i2 == 0 || i2 == 1 || i2 == 2) {
            this.exposeUtil.handleCurrentVisibleItems();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i2, int i3) {
        super.onScrolled(recyclerView, i2, i3);
        this.exposeUtil.handleCurrentVisibleItems();
    }
}
