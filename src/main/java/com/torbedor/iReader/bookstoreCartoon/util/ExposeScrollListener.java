/*
 * Forwards scroll events from a RecyclerView to the RecyclerViewExposeUtil it was built with, so
 * each scroll-state change and each scroll offset change reruns that util's visible-item pass; it
 * keeps no state of its own.
 */
package com.torbedor.iReader.bookstoreCartoon.util;

import androidx.recyclerview.widget.RecyclerView;

final class ExposeScrollListener extends RecyclerView.OnScrollListener {
    private RecyclerViewExposeUtil exposeUtil;

    ExposeScrollListener(RecyclerViewExposeUtil recyclerViewExposeUtil) {
        this.exposeUtil = recyclerViewExposeUtil;
    }

    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Every state change (idle, dragging, settling) triggers a pass.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            this.exposeUtil.handleCurrentVisibleItems();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Runs on every scroll frame, so passes repeat many times while the list moves, not only
        // when it stops.
        this.exposeUtil.handleCurrentVisibleItems();
    }
}
