package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that stays numb to a pull while one of its swipeable children, which may
 * sit deeper than its direct child, can still scroll up.
 */
public class NumbSwipeRefreshLayout extends SwipeRefreshLayout {
    private View[] mSwipeableChildren;

    public NumbSwipeRefreshLayout(Context context) {
        super(context);
    }

    public void setSwipeableChildren(View... views) {
        mSwipeableChildren = views;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mSwipeableChildren == null || mSwipeableChildren.length == 0) {
            return super.canChildScrollUp();
        }
        for (View view : mSwipeableChildren) {
            if (view != null && view.isShown() && view.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
