/*
 * A ViewPager whose paging can be switched off for a gesture by a flag in CartoonUtil, and which
 * keeps its own vertical translation. That translation comes from either mOffset or mScroll, a
 * value clamped to the range 0 to mScrollTag, and mIsCanSpread decides which one is used. Any
 * Throwable from ViewPager's touch handling is logged and treated as not handled.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.LOG;

public class InterceptScrollViewPager extends ViewPager {

    /**
     * When true, translationY follows mOffset if it is positive; when false, it follows mScroll if
     * that is positive.
     */
    private boolean mIsCanSpread = true;

    /**
     * Upper bound for mScroll: the book_library_offset dimension minus one pixel. Reaching it
     * switches back to spread mode.
     */
    public int mScrollTag;

    private float mScroll;
    private float mOffset;

    public InterceptScrollViewPager(Context context) {
        super(context);
        init(context);
    }

    public InterceptScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScrollTag = getResources().getDimensionPixelOffset(R.dimen.book_library_offset) - 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the flag is off, this view never intercepts; any event other than a move turns the
        // flag back on, so it stays off only until, for example, the finger lifts or a new touch
        // starts.
        if (!CartoonUtil.getEnableScrollToRigh()) {
            if (ev.getAction() != MotionEvent.ACTION_MOVE) {
                CartoonUtil.setEnableScrollToRight(true);
            }
            return false;
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the flag is off, move events are consumed without paging. A non-move event turns
        // the flag back on, and ACTION_UP is still passed to ViewPager so it can finish the
        // gesture.
        if (!CartoonUtil.getEnableScrollToRigh()) {
            if (ev.getAction() != MotionEvent.ACTION_MOVE) {
                CartoonUtil.setEnableScrollToRight(true);
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    return super.onTouchEvent(ev);
                }
            }
            return true;
        }

        try {
            return super.onTouchEvent(ev);
        } catch (Throwable e) {
            LOG.e(e);
        }
        return false;

    }

    /**
     * These three overrides only call super, but they make the protected ViewGroup methods public,
     * so other classes can call them.
     */
    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    public void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    /**
     * Always false, so ViewPager never gives a horizontal drag to a scrollable child and pages
     * over it.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return false;
    }

    /**
     * The offset is always stored, but translationY changes only for a positive offset in spread
     * mode; otherwise the current translation is left unchanged, not reset.
     */
    public void setOffset(float offset) {
        mOffset = offset;
        if (offset > 0 && mIsCanSpread) {
            setTranslationY(offset);
        }
    }

    /**
     * Returns mScroll only while spread mode is off, and 0 otherwise.
     */
    public float getScrollOffset() {
        if (!mIsCanSpread) {
            return mScroll;
        }
        return 0;
    }

    /**
     * 上下滑动手势操作
     */
    public void setScrollTo(float scroll) {
        // Values below 0 become 0. At or above mScrollTag, mScroll and mOffset are both pinned to
        // mScrollTag and spread mode turns on: with mScrollTag 199, a scroll of 250 leaves a
        // translation of 199.
        mScroll = scroll;
        if (mScroll < 0) {
            mScroll = 0;
        }
        if (mScroll >= mScrollTag) {
            mScroll = mScrollTag;
            mOffset = mScrollTag;
            mIsCanSpread = true;
        }
        resetTranslationY();
    }

    public boolean isCanSpread() {
        return mIsCanSpread;
    }

    public void setIsCanSpread(boolean isCanSpread) {
        // Turning spread mode on clears mScroll; turning it off keeps mScroll, so the translation
        // goes back to the last scroll.
        mIsCanSpread = isCanSpread;
        if (mIsCanSpread) {
            mScroll = 0;
        }
        resetTranslationY();
    }

    /**
     * Same precedence as getOffset: a positive mOffset in spread mode, then a positive mScroll
     * outside it, and otherwise 0.
     */
    private void resetTranslationY() {
        if (mOffset > 0 && mIsCanSpread) {
            setTranslationY(mOffset);
        } else if (mScroll > 0 && !mIsCanSpread) {
            setTranslationY(mScroll);
        } else {
            setTranslationY(0F);
        }
    }

    public boolean isScrollTop() {
        // True only outside spread mode with mScroll still below mScrollTag.
        if (mIsCanSpread || mScroll >= mScrollTag) {
            return false;
        }
        return true;
    }

    /**
     * Returns the same value that resetTranslationY would apply as translationY.
     */
    public float getOffset() {
        if (mOffset > 0 && mIsCanSpread) {
            return mOffset;
        } else if (mScroll > 0 && !mIsCanSpread) {
            return mScroll;
        }
        return 0;
    }
}
