/*
 * A RelativeLayout whose height can be capped through setMaxHeight; a cap of zero or less, the
 * default, leaves measuring unchanged.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torbedor.iReader.bookStoreCartoon.BookStoreCartoonIds;

public class MaxHeightRelativeLayout extends RelativeLayout {
    private int mMaxHeight;

    public MaxHeightRelativeLayout(Context context) {
        this(context, null);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = getContext().obtainStyledAttributes(attrs, BookStoreCartoonIds.Styleable.emptyIds);
        array.recycle();
    }

    public void setMaxHeight(int mMaxHeight) {
        this.mMaxHeight = mMaxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The check uses the height from the previous measure pass, so the cap applies from the
        // second pass on. With a cap of 300 and a prior height of 450, the parent's height spec
        // becomes AT_MOST 300.
        if (mMaxHeight > 0) {
            final int measuredHeight = getMeasuredHeight();
            if (measuredHeight > mMaxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,
                        MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
