package com.torbedor.iReader.bookstoreCartoon.ui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Forwards every scroll event to mCustomScrollListener after its own handling, and triggers
 * load-more when scrolling down near the end.
 */
class SuperRecycleView$1 extends RecyclerView.OnScrollListener {
    final /* synthetic */ SuperRecycleView this$0;

    SuperRecycleView$1(SuperRecycleView superRecycleView) {
        this.this$0 = superRecycleView;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // For a staggered layout, when the last delta was upward and the first visible item is
        // under 15, span assignments are recomputed on each scroll state change.
        if (this.this$0.mLayoutManagerType == SuperRecycleView.ELayoutManagerType.LayoutManager_Staggered && this.this$0.mLocationY < 0 && this.this$0.getFirstVisiblePosition() < 15) {
            ((StaggeredGridLayoutManager) this.this$0.getLayoutManager()).invalidateSpanAssignments();
        }
        if (this.this$0.mCustomScrollListener != null) {
            this.this$0.mCustomScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // mLocationY keeps only the latest delta, so its sign gives the last direction, while
        // scrollOffset sums all deltas.
        this.this$0.mLocationY = dy;
        this.this$0.scrollOffset += dy;
        if (this.this$0.mListener != null && this.this$0.mIsFooterEnable && !this.this$0.mIsLoadingMore && !this.this$0.mIsNoMoreData && dy > 0) {
            int curPos = this.this$0.getLastVisiblePosition();
            int totalItemCount = this.this$0.mAutoLoadAdapter.getItemCount();
            // Fires when the last visible item is within the final six positions; e.g. 40 items
            // triggers at position 34 or later. Setting loading first blocks repeat triggers until
            // cleared.
            if (curPos >= (totalItemCount - 1) - 5) {
                this.this$0.setLoadingMore(true);
                this.this$0.mLoadMorePosition = curPos;
                this.this$0.mListener.onLoadMore();
            }
        }
        if (this.this$0.mCustomScrollListener != null) {
            this.this$0.mCustomScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
