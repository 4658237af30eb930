package com.torbedor.iReader.bookstoreCartoon.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every RecyclerView item the same spacing on both sides along the list's orientation: top
 * and bottom for vertical, left and right for horizontal. Adjacent items are therefore separated
 * by twice the value.
 */
public class LinearlayoutItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "VerticalItemDecoration";
    private final int mDecoration;
    private final int mOrientation;

    public LinearlayoutItemDecoration(int decoration, int orientation) {
        this.mDecoration = decoration;
        this.mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a value of 0 or less, super leaves the item with no offsets. With 8 px on a vertical
        // list, items are 16 px apart and the ends get 8 px. An orientation that is neither
        // constant leaves outRect untouched.
        if (mDecoration <= 0) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.top = mDecoration;
            outRect.bottom = mDecoration;
        } else if (mOrientation == RecyclerView.HORIZONTAL) {
            outRect.left = mDecoration;
            outRect.right = mDecoration;

        }


    }
}
