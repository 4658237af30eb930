/*
 * Toggles the left and right edge gradients of a ReadHistoryHolder row as it scrolls, reading the
 * owner's list, gradients and book count directly. The left gradient hides when item 0 is fully
 * visible, and the right one hides when the last book is.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides the left or right edge indicator of the row once its first or last item is fully visible.
 */
final class RowScrollArrowListener extends RecyclerView.OnScrollListener {

    private ReadHistoryHolder owner;

    RowScrollArrowListener(ReadHistoryHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Assumes a LinearLayoutManager; when the list has no layout manager, nothing changes.
        LinearLayoutManager layoutManager = (LinearLayoutManager) owner.recyclerView
                .getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstComplete = layoutManager.findFirstCompletelyVisibleItemPosition();
        owner.leftGradient.setVisibility(firstComplete == 0 ? View.INVISIBLE : View.VISIBLE);
        int lastComplete = layoutManager.findLastCompletelyVisibleItemPosition();
        // Example: with bookCount 5, a lastComplete of 4 hides it. With bookCount 0 the list
        // reports -1 (no position), which equals 0 - 1, so it hides too.
        owner.rightGradient.setVisibility(lastComplete == owner.bookCount - 1 ? View.INVISIBLE :
                View.VISIBLE);
    }
}
