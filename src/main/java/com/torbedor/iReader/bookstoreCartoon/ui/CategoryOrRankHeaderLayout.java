package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

import java.util.List;

/**
 * The rank screen's floating header: the rank tabs in one row over the list, staying at the top
 * while the list scrolls under it ("picked up" once the list has left its top). A tab tap selects
 * it and tells the OnSelectedChangedListener. The list's blank header view (the first of the
 * SuperRecycleView beside it in HeaderContainerFrameLayout) is kept at this header's height, so
 * the first book shows below the tabs.
 */
public class CategoryOrRankHeaderLayout extends FrameLayout {
    private static final int COLOR_SELECTED = 0xffe8554d;
    private static final int COLOR_NORMAL = 0xff666666;

    private final HorizontalScrollView mScrollView;
    private final LinearLayout mTabs;
    private OnSelectedChangedListener mOnSelectedChangedListener;
    private OnLayoutFinishedListener mOnLayoutFinishedListener;
    private int mSelected;
    private boolean mPickUped;
    private boolean mLayoutReported = true;

    public CategoryOrRankHeaderLayout(Context context) {
        super(context);
        setBackgroundColor(0xfffcfcfc);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mScrollView.addView(mTabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, CartoonUtil.dipToPixel(context, 44)));
    }

    /**
     * One tab a rank, the selected one marked. rankBookstoreData is not shown here.
     */
    public void bindData(CategoryOrRankHeadData data, BookStoreData rankBookstoreData) {
        mTabs.removeAllViews();
        List<CategoryOrRankHeadData.RankTab> rankTabs = data.rankTabs;
        mSelected = data.getRankPosition();
        int padding = CartoonUtil.dipToPixel(getContext(), 14);
        for (int i = 0; rankTabs != null && i < rankTabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(rankTabs.get(i).rkname);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == mSelected) {
                        return;
                    }
                    mSelected = index;
                    showSelected();
                    if (mOnSelectedChangedListener != null) {
                        mOnSelectedChangedListener.onSelectedChanged(v, index);
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        showSelected();
        mLayoutReported = false;
        requestLayout();
    }

    private void showSelected() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(i == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(i == mSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reported once a bind, after the tabs are laid out; never with no tabs.
        if (!mLayoutReported && mTabs.getChildCount() > 0) {
            mLayoutReported = true;
            if (mOnLayoutFinishedListener != null) {
                mOnLayoutFinishedListener.onLayoutFinished(mTabs.getChildCount());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getParent() instanceof ViewGroup && ((ViewGroup) getParent()).getChildAt(0) instanceof SuperRecycleView) {
            final View blank = ((SuperRecycleView) ((ViewGroup) getParent()).getChildAt(0)).getHeadView();
            if (blank != null) {
                blank.setMinimumHeight(h);
                blank.post(new Runnable() {
                    @Override
                    public void run() {
                        blank.requestLayout();
                    }
                });
            }
        }
    }

    /**
     * Follows the list's scroll: once the list leaves its top the header is picked up (raised over
     * the rows under it) and onPickUp runs; back at the top it is put down and onPutDown runs.
     */
    public void animScrollY(int scrollY, Runnable onPickUp, Runnable onPutDown) {
        boolean pickUped = scrollY > 0;
        if (pickUped == mPickUped) {
            return;
        }
        mPickUped = pickUped;
        animate().translationZ(pickUped ? CartoonUtil.dipToPixel(getContext(), 3) : 0).start();
        Runnable runnable = pickUped ? onPickUp : onPutDown;
        if (runnable != null) {
            runnable.run();
        }
    }

    public int getContentHeight() {
        return mScrollView.getMeasuredHeight();
    }

    public boolean isPickUped() {
        return mPickUped;
    }

    /**
     * Whether the point, in the parent's coordinates, falls on this header as it is drawn.
     */
    public boolean isInTouch(int x, int y) {
        return getVisibility() == VISIBLE && x >= getLeft() && x < getRight()
                && y >= getTop() + getTranslationY() && y < getBottom() + getTranslationY();
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        mOnSelectedChangedListener = listener;
    }

    public void setOnLayoutFinishedListener(OnLayoutFinishedListener listener) {
        mOnLayoutFinishedListener = listener;
    }

    public interface OnSelectedChangedListener {
        void onSelectedChanged(View view, int index);
    }

    public interface OnLayoutFinishedListener {
        void onLayoutFinished(int itemCount);
    }
}
