/*
 * A flow layout that places visible children left to right and starts a new row when the next
 * child would pass the right padding. onMeasure estimates the rows to get the height, onLayout
 * places each child, and the listener then receives the row count and measured height. An optional
 * fixed tab width and maximum row count set the width when the parent leaves width unspecified.
 * Horizontal spacing defaults to 24 dp and vertical spacing to 0.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

public class SmartTagViewGroup extends ViewGroup {
    private int mTabWidth;
    /**
     * Integer.MAX_VALUE means no row limit, which also turns off the width calculation in
     * onMeasure.
     */
    private int mMaxRow = Integer.MAX_VALUE;
    private int mHSpacing;
    private int mVerticalSpacing;
    private OnLayoutFinishedListener mListerner;

    public SmartTagViewGroup(Context context) {
        this(context, null);
    }

    public SmartTagViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTagViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSpacing(CartoonUtil.dipToPixel(context, 24), 0);
    }

    /**
     * Spacing applies to both measuring and layout, so a relayout is requested.
     */
    public void setSpacing(int hSpacing, int vSpacing) {
        this.mHSpacing = hSpacing;
        this.mVerticalSpacing = vSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int viewWidth = sizeWidth;

        // wrap_content
        if (widthModel == MeasureSpec.UNSPECIFIED && mTabWidth > 0
                && mMaxRow < Integer.MAX_VALUE) {
            // The child count includes GONE children. With a tab width of 100, a maximum of 3
            // rows, spacing of 20 and no padding, the width becomes 300 + 40 = 340, and it is then
            // treated as exact.
            if (getChildCount() > mMaxRow) {
                viewWidth = mTabWidth * mMaxRow + (mMaxRow - 1) * mHSpacing
                        + getPaddingLeft() + getPaddingRight();
                widthModel = MeasureSpec.EXACTLY;
            }
        }

        // 可用空间 如果view的宽度MeasureSpec.UNSPECIFIED 显示的时候可用宽度需要自己计算，本质上就是获取最大的宽度限制
        int selfAvaiblewidth = (widthModel != MeasureSpec.UNSPECIFIED) ? viewWidth
                 : getResources().getDisplayMetrics().widthPixels;
        // With an unspecified width, the screen width stands in as the limit before padding is
        // removed.
        int avaiblewidth = selfAvaiblewidth - getPaddingLeft() - getPaddingRight();

        int autualWidth = 0;
        int totalHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are skipped and add no size.
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams model = child.getLayoutParams();

            // 设置子元素的宽度最大值是父元素的最大值；
            int childWidthModel = MeasureSpec.AT_MOST;
            int childWidthSize = sizeWidth;

            if (model.width > 0) {
                // 根据指定宽度限制了宽度
                if (mTabWidth > 0) {
                    // A positive explicit width is replaced by the fixed tab width, and this
                    // writes into the child's own LayoutParams.
                    model.width = mTabWidth;
                }
                // 如果父布局没有指定宽度的情况直接使用子元素指定的宽度，不然可能超出父布局范围
                else if (widthModel == MeasureSpec.EXACTLY
                        && model.width > sizeWidth) {
                    model.width = sizeWidth;
                }

                childWidthModel = MeasureSpec.EXACTLY;
                childWidthSize = model.width;
            }
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                    childWidthModel);

            int childHeightSpec = heightMeasureSpec;
            if (model.height > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(model.height,
                        MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
            // Each child adds its width plus spacing; the trailing spacing is subtracted again in
            // the wrap check below.
            autualWidth += child.getMeasuredWidth() + mHSpacing;

            if (totalHeight == 0) {
                // 设置tabstrips高度为第一个child的高度
                totalHeight = child.getMeasuredHeight();
            }
            // With a limit of 300, spacing of 24 and three children each 120 wide, the sum reaches
            // 144, then 288, then 432. The check 432 - 24 > 300 wraps the third child, restarting
            // the sum at 144 and adding one row height.
            if (autualWidth - mHSpacing > avaiblewidth) {
                autualWidth = child.getMeasuredWidth() + mHSpacing;
                totalHeight += child.getMeasuredHeight() + mVerticalSpacing;
            }
        }
        // The measured width is always the available width, never the width the children actually
        // used.
        int resultWidth = selfAvaiblewidth;
        int resultHeight = (heightModel == MeasureSpec.EXACTLY) ? sizeHeight
                : totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resultWidth, resultHeight);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In unspecified mode the limit is the screen width, which can change with rotation, so
        // layout is redone.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int row = 0;
        View lastVisible = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View previousL = lastVisible;
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The next child starts after the previous visible child's right edge, plus spacing,
            // plus that child's right margin.
            int startX = (previousL == null) ? getPaddingLeft() : previousL
                    .getRight() + mHSpacing + getMargin(previousL, true);
            if (child.getMeasuredWidth() + startX > getMeasuredWidth()
                    - getPaddingRight()) {
                row++;
                startX = getPaddingLeft();
            }

            int topMargin = row * getMargin(child, false) + getMargin(child, false);
            // Rows are stacked using this child's height, so the layout assumes all rows share one
            // height. The top margin is counted once for each row up to and including this one.
            int startY = row * mVerticalSpacing + row * child.getMeasuredHeight() + topMargin + getPaddingTop();

            child.layout(startX, startY, startX + child.getMeasuredWidth(),
                    startY + child.getMeasuredHeight());
            lastVisible = child;
        }
        if (mListerner != null) {
            // The reported row count is the last row index plus one, so an empty group still
            // reports 1.
            mListerner.onLayoutFinished(row + 1, getMeasuredHeight());
        }
    }

    private int getMargin(View v, boolean left) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            // The left flag returns the right margin, the gap after a previous child; otherwise it
            // returns the top margin. Params without margins give 0.
            return left ? lp.rightMargin : lp.topMargin;
        }
        return 0;
    }

    public void setMaxRow(int row) {
        // Stored only, with no relayout; it takes effect on the next measure.
        this.mMaxRow = row;
    }

    public void setTabWidth(int width) {
        this.mTabWidth = width;
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener listerner) {
        this.mListerner = listerner;
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished(int newRow, int measureHeight);
    }

}
