/*
 * Lays children out in a grid of equal-width cells, filling each row left to right. setAdapter
 * creates the children once. onMeasure then fixes the cell width from the width, the scaled
 * horizontal spacing and the column count, and sums the row heights. onLayout places each child
 * from its measured size and the mHspacing value that onMeasure stored. A changed setting calls
 * requestLayout so both passes run again.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class CustomGridLayout extends ViewGroup {
    protected int COLUMN_NUMBER = 3;// 每行的列数
    protected int SINGLE_LINE_MAX_COUNT;// 每行的最大列数
    private int spacing; // 子项的横向间距，以1080宽度为基准
    private int mHspacing;// 每行子项的横向真实间距,依据不同屏幕转换而来
    private int mVerticalSpacing;// 垂直间距
    private int mMaxChildHeight;// 改行最大高度
    private BaseAdapter mAdapter;

    public CustomGridLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * A value equal to the current count is ignored. An even value above SINGLE_LINE_MAX_COUNT is
     * halved, and any other value is capped at it: with a limit of 4, 6 gives 3 and 5 gives 4. The
     * value must be positive, because measuring divides by it.
     */
    public void setColumnNumber(int columnNumber) {
        if (COLUMN_NUMBER != columnNumber) {
            if (columnNumber > SINGLE_LINE_MAX_COUNT && (columnNumber % 2 == 0)) {
                COLUMN_NUMBER = columnNumber / 2;
            } else {
                COLUMN_NUMBER = Math.min(columnNumber, SINGLE_LINE_MAX_COUNT);
            }
        } else {
            return;
        }
        requestLayout();
    }

    public int getColumnNumber() {
        return COLUMN_NUMBER;
    }

    public void setHSpacingPX(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int padding) {
        mVerticalSpacing = padding;
        requestLayout();
    }


    /**
     * Runs from every constructor after the super constructor. With Integer.MAX_VALUE as the
     * limit, setColumnNumber keeps the value as given unless a subclass overrides this.
     */
    protected void init(Context context) {
        SINGLE_LINE_MAX_COUNT = Integer.MAX_VALUE;
    }

    /**
     * Replaces all children with one fresh view per adapter position; each getView call gets no
     * convertView and no parent. No data observer is registered, so adapter changes appear only
     * after setAdapter is called again. A null adapter leaves the grid empty.
     */
    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        mAdapter = adapter;
        if (adapter == null) {
            return;
        }
        final int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View viewChild = adapter.getView(i, null, null);
            addView(viewChild, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        if (count == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int MyWidth = MeasureSpec.getSize(widthMeasureSpec);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        int height = 0;

        // Fewer children than columns use one column each. The field keeps the set count for the
        // next adapter, and onLayout takes the same minimum.
        final int columnNumber = Math.min(count, COLUMN_NUMBER);
        // Scales the 1080-based spacing to this width: spacing 30 on a 720-pixel width gives 30 *
        // 720 / 1080 = 20.
        mHspacing = spacing * MyWidth / 1080;

        // 每个孩子的测量宽度为, 行宽减掉两边的padding 再减掉COLUMN_NUMBER - 1个mHspacing 然后除以COLUMN_NUMBER（先把所有剩余的都平均给每个孩子）
        // 每个孩子的测量高度是一条无穷高的通道
        mMaxChildHeight = 0;
        for (int i = 0; i < count; i++) {
            View viewChild = getChildAt(i);
            if (viewChild.getVisibility() == View.GONE) {
                continue;
            }
            // For example, 720 px wide, no padding, 3 columns and 20 px spacing give (720 - 40) /
            // 3 = 226 px per child; integer division drops the remainder.
            int childWidth = MeasureSpec.makeMeasureSpec((MyWidth - paddingLeft - paddingRight - mHspacing * (columnNumber - 1)) / columnNumber, MeasureSpec.EXACTLY);
            int childHeight = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED);
            viewChild.measure(childWidth, childHeight);

            int childMeasuredHeight = getChildAt(i).getMeasuredHeight();
            if (childMeasuredHeight >= mMaxChildHeight) {
                mMaxChildHeight = childMeasuredHeight;
            }
            // A full row adds its tallest child plus one vertical spacing, and the row maximum
            // then starts over.
            if ((i + 1) % columnNumber == 0) {
                height = height + mMaxChildHeight + mVerticalSpacing;
                mMaxChildHeight = 0;
            }
            if (count % columnNumber != 0) {// 最后一行未排满时，在最后一个元素处计入该行高度
                if (i == count - 1) {
                    height = height + mMaxChildHeight + mVerticalSpacing;
                }
            }
        }
        // The spacing after the last row is removed. 5 children in 3 columns, each 100 px tall
        // with spacing 10, give 110 + 110 - 10 = 210, plus padding.
        setMeasuredDimension(MyWidth, height + paddingTop + paddingBottom - mVerticalSpacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        if (count == 0) {
            return;
        }
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        int top = getPaddingTop();
        int maxRowHight = 0;
        // This must match the column count used in onMeasure so that each child sits in the cell
        // it was sized for.
        final int columnNumber = Math.min(count, COLUMN_NUMBER);

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            final int rows = i / columnNumber;
            final int column = (i % columnNumber);

            // A new row starts below the tallest child of the previous row. Vertical spacing is
            // not added to top; each row is shifted down by rows * mVerticalSpacing instead.
            if (column == 0) {
                top += maxRowHight;
                maxRowHight = 0;
            }

            int childviewWitdh = childView.getMeasuredWidth();
            int childviewHight = childView.getMeasuredHeight();
            if (childviewHight >= maxRowHight) {
                maxRowHight = childviewHight;
            }

            // Cells repeat every child width plus mHspacing from the left padding: with 226 px
            // cells and 20 px spacing, column 2 starts at 2 * 246 = 492 plus padding.
            int left = paddingLeft + (mHspacing + childviewWitdh) * column;
            int right = left + childviewWitdh;
            int bottom = top + childviewHight + rows * mVerticalSpacing;
            childView.layout(left, top + rows * mVerticalSpacing, right, bottom);
        }

    }

}
