/*
 * Places child views left to right in rows that wrap when a child would pass the inner width.
 * onMeasure measures each child that is not GONE, keeps a running row width that includes the
 * horizontal spacing, and on each wrap records the widest finished row and adds to the height.
 * onLayout makes the same wrap decision against the measured width and places each child after the
 * previous visible child's right edge. Both passes read mHSpacing and mVerticalSpacing, which
 * default to 24dp and 0.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

public class TagViewGroup extends ViewGroup {
    /**
     * Gap between neighbours within a row, while mVerticalSpacing is the gap between rows.
     */
    private int mHSpacing;
    private int mVerticalSpacing;

    public TagViewGroup(Context context) {
        this(context, null);
    }

    public TagViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int spacing = CartoonUtil.dipToPixel(context, 24);
        setSpacing(spacing, 0);
    }

    /**
     * Both values change measuring and placement, so a new layout is requested.
     */
    public void setSpacing(int hSpacing, int verticalSpacing) {
        this.mHSpacing = hSpacing;
        this.mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified width wraps at the screen width.
        int selfWidthSize = widthMode != View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.getSize(widthMeasureSpec)
                : getResources().getDisplayMetrics().widthPixels;
        int selfHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int actualWidth = 0;
        int actualHeight = 0;
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are skipped and add no size.
            if (child.getVisibility() != View.GONE) {
                // AT_MOST, so a child may take up to the group's full width.
                child.measure(View.MeasureSpec.makeMeasureSpec(selfWidthSize, View.MeasureSpec.AT_MOST), heightMeasureSpec);
                actualWidth += child.getMeasuredWidth() + this.mHSpacing;
                // The first visible child sets the height of the first row.
                if (actualHeight == 0) {
                    actualHeight = child.getMeasuredHeight();
                }
                // The trailing spacing is left out of the test; e.g. inner width 300, spacing 24
                // and three children of 100: after the third, 372-24 = 348 > 300, so maxWidth
                // becomes 248, the running width restarts at 124, and the height grows by the
                // third child's height plus vertical spacing.
                if (actualWidth - this.mHSpacing > (selfWidthSize - getPaddingLeft()) - getPaddingRight()) {
                    maxWidth = Math.max(maxWidth, actualWidth - child.getMeasuredWidth() - this.mHSpacing);
                    actualWidth = child.getMeasuredWidth() + this.mHSpacing;
                    actualHeight += child.getMeasuredHeight() + this.mVerticalSpacing;
                }
            } else {
                continue;
            }
        }
        // EXACTLY takes the given size. Otherwise the width is the widest row's running total,
        // including one trailing spacing.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            actualWidth = selfWidthSize;
        } else {
            // The last row is only compared with the earlier rows here.
            actualWidth = Math.max(maxWidth, actualWidth);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            actualHeight = selfHeightSize;
        } else {
            actualHeight += getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(actualWidth, actualHeight);
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An unspecified width uses the screen width, which can change with the configuration, so
        // the group is measured again.
        requestLayout();
    }

    @Override // android.view.ViewGroup
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curY = 0;
        int row = 0;
        View lastVisible = null;
        for (int i = 0; i < getChildCount(); i++) {
            View prev = lastVisible;
            View cur = getChildAt(i);
            if (cur.getVisibility() == View.GONE) {
                continue;
            }
            int curX2 = prev == null ? getPaddingLeft() : prev.getRight() + this.mHSpacing;
            // The left padding is already in curX2, so only the right padding is taken off the
            // measured width.
            if (cur.getMeasuredWidth() + curX2 > getMeasuredWidth() - getPaddingRight()) {
                curX2 = getPaddingLeft();
                row++;
            }
            int r2 = cur.getMeasuredWidth() + curX2;
            // The row's top is the row index times spacing plus this child's height; e.g. row 2,
            // height 20 and spacing 0 give 40.
            curY = (this.mVerticalSpacing + cur.getMeasuredHeight()) * row;
            int b2 = cur.getMeasuredHeight() + getPaddingTop() + curY;
            cur.layout(curX2, getPaddingTop() + curY, r2, b2);
            lastVisible = cur;
        }
    }
}
