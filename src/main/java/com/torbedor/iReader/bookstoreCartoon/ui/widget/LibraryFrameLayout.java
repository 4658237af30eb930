/*
 * A FrameLayout that slides its third child vertically by animating that child's scroll position,
 * and tells a listener when a draw has finished. setOffset moves the child from scroll 0 to a
 * given offset, or back to 0, over 200 ms. One ValueAnimator and a direction flag are shared, so a
 * repeated request in the same direction is ignored while a reverse request cancels and restarts.
 * tabIsSpread reports whether the child sits at scroll 0.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LibraryFrameLayout extends FrameLayout {
    private OnCompleteDrawListener mOnCompleteDrawListener;
    /**
     * Index 2 is the third child; setOffset and tabIsSpread both give up when there are fewer than
     * three children.
     */
    private static final int NAVIGATION_INDEX = 2;
    private static final int ANIM_DURATION = 200;
    private ValueAnimator mValueAnimator;
    /**
     * True while the current or last animation heads toward scroll 0, false while it heads toward
     * an offset; this is how a repeat is told apart from a reversal.
     */
    private boolean mAnimStart = true;

    public LibraryFrameLayout(Context context) {
        super(context);
    }

    public LibraryFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCompleteDrawListener(OnCompleteDrawListener onCompleteDrawListener) {
        mOnCompleteDrawListener = onCompleteDrawListener;
    }

    public void setOffset(final int offset) {
        if (getChildCount() < 3) {
            return;
        }
        final View childAt = getChildAt(NAVIGATION_INDEX);
        if (childAt == null) {
            return;
        }
        // Example: with the child at 0, setOffset(120) animates 0 to 120. Calling it again mid-run
        // returns early. setOffset(0) mid-run, say at scroll 60, cancels and animates 60 back to
        // 0.
        if (offset == 0) {
            if (childAt.getScrollY() != 0) {
                if (mValueAnimator != null && mValueAnimator.isRunning()) {
                    if (mAnimStart) {
                        return;
                    } else {
                        mValueAnimator.cancel();
                    }
                }
                mAnimStart = true;
                mValueAnimator = ValueAnimator.ofInt(childAt.getScrollY(), 0);
                mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        childAt.scrollTo(0, value);
                    }
                });
                mValueAnimator.setDuration(ANIM_DURATION);
                mValueAnimator.start();
            }
        } else {
            // Only starts from scroll 0, so a new nonzero offset is ignored once the child is
            // already scrolled, even if the value differs.
            if (childAt.getScrollY() == 0) {
                if (mValueAnimator != null && mValueAnimator.isRunning()) {
                    if (!mAnimStart) {
                        return;
                    } else {
                        mValueAnimator.cancel();
                    }
                }
                mAnimStart = false;
                mValueAnimator = ValueAnimator.ofInt(childAt.getScrollY(), offset);
                mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        childAt.scrollTo(0, value);
                    }
                });
                mValueAnimator.setDuration(ANIM_DURATION);
                mValueAnimator.start();
            }
        }
    }

    public boolean tabIsSpread() {
        if (getChildCount() < 3) {
            return false;
        }
        View childAt = getChildAt(NAVIGATION_INDEX);
        return childAt.getScrollY() == 0;

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The listener is cleared after one call, so it fires only on the first draw after it is
        // set; set it again for another notice.
        if (mOnCompleteDrawListener != null) {
            mOnCompleteDrawListener.onCompleteDraw();
            mOnCompleteDrawListener = null;
        }
    }

    public interface OnCompleteDrawListener {

        void onCompleteDraw();
    }
}
