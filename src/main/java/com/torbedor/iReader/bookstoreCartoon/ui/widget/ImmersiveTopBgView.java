/*
 * Fills the top area with mBgColor, drawn as two rectangles placed side by side, and skips drawing
 * while the colour equals the default marker. mWhiteProgress sets the split point, and each
 * rectangle is shortened by its own move height, set through setOffset or moveArc. formatMoveSize
 * scales, offsets and clamps those heights. transformBgColor animates colour changes over
 * ANIM_DURATION and pushes each step to the attached title bar. setBgColor jumps to a colour at
 * once. The setArcHeight variants change mBgHeight and rebuild the arc path.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.torbedor.utils.Util;

/**
 * 顶部带弧形的背景
 */
public class ImmersiveTopBgView extends View {
    /**
     * Colour transition length in milliseconds.
     */
    public static final int ANIM_DURATION = 160;
    private Bitmap mVipBg;
    private boolean mIsVip;
    private Paint mPaint;

    /**
     * Current colour; mAnimToColor holds the target and equals mBgColor when no transition is
     * running.
     */
    int mBgColor;
    int mAnimToColor;
    private int mArcColor;
    private int mArcHeight = 0;

    int mAnimFromColor;
    private ValueAnimator mTransformBgAnim;
    private int mWidth;
    private int mHeight;
    /**
     * Amount the left rectangle is shortened; mMoveHeight2 does the same for the right one.
     */
    private int mMoveHeight;
    private int mMoveHeight2;
    private float mMoveSizeScale = 1f;
    private int mMinMoveSize;
    private Path mArcPath;
    TitleSearchBarView mTitleBarView;
    /**
     * Fraction of the width, measured from the right edge, given to the right rectangle.
     */
    private float mWhiteProgress;
    /**
     * Base height that both rectangles are drawn down from; set to the view height on resize and
     * changed by the arc methods.
     */
    private float mBgHeight;

    public ImmersiveTopBgView(Context context) {
        this(context, null);
    }

    public ImmersiveTopBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImmersiveTopBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mArcPath = new Path();

    }

    public void setMinMoveSize(int minMoveSize) {
        this.mMinMoveSize = minMoveSize;
    }

    /**
     * Stops the colour animator so it no longer invalidates this view or updates the title bar
     * after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTransformBgAnim != null) {
            mTransformBgAnim.cancel();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setArcPath(w, h);
        mWidth = w;
        mHeight = h;
        mBgHeight = h;
    }

    /**
     * Builds a closed curve from the bottom-left corner to the bottom-right corner. Its control
     * points sit at one third and two thirds of the width, raised by mArcHeight. With width 900,
     * height 300 and arc 60, the controls are (300, 240) and (600, 240).
     */
    private void setArcPath(int widthPx, float heightPx) {
        mArcPath.reset();
        mArcPath.moveTo(0, heightPx);
        float start = widthPx / 3;
        float bitmapEndY = heightPx - mArcHeight;
        float origin = widthPx - start;
        mArcPath.cubicTo(start, bitmapEndY, origin, bitmapEndY, widthPx, heightPx);
        mArcPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isDefaultColor()) {
            return;
        }
        drawBgColor(canvas);
    }

    /**
     * With width 1000 and progress 0.3, bitmapStart is 300. The left rectangle spans x = 0 to 700
     * and the right rectangle x = 700 to 1000. At progress 0 only the left one is drawn; at
     * progress 1 only the right one is.
     */
    private void drawBgColor(Canvas canvas) {
        // -197380 为默认背景色，不绘制
        if (mBgColor == -197380) {
            return;
        }
        mPaint.setColor(mBgColor);
        float bitmapStart = mWidth * mWhiteProgress;
        // Skips a rectangle whose height would be zero or negative.
        if (mBgHeight > mMoveHeight) {
            if (bitmapStart < mWidth) {
                canvas.drawRect(0, 0, mWidth - bitmapStart, mBgHeight - mMoveHeight, mPaint);
            }
        }
        if (mBgHeight > mMoveHeight2) {
            if (bitmapStart > 0) {
                canvas.drawRect(mWidth - bitmapStart, 0, mWidth, mBgHeight - mMoveHeight2, mPaint);
            }
        }
    }

    private void drawArc(Canvas canvas) {
        mPaint.setColor(mArcColor);
        canvas.drawPath(mArcPath, mPaint);
    }

    /**
     * Ignores a colour that is already current or already the target. The from colour is the
     * current mBgColor, so interrupting a transition continues from the colour it had reached. One
     * animator is created lazily and reused.
     */
    public void transformBgColor(@ColorInt int bgColor) {
        if (bgColor == mBgColor || mAnimToColor == bgColor) {
            return;
        }
        mAnimFromColor = mBgColor;
        mAnimToColor = bgColor;
        if (mTransformBgAnim == null) {
            mTransformBgAnim = ValueAnimator.ofFloat(0f, 1f);
            mTransformBgAnim.setDuration(ANIM_DURATION);
            mTransformBgAnim.setInterpolator(new LinearInterpolator());
            mTransformBgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The colour for this frame comes from Util.getColor with the animated
                    // fraction and both end colours.
                    mBgColor = Util.getColor(animation.getAnimatedFraction(), mAnimFromColor, mAnimToColor);
                    if (mTitleBarView != null) {
                        mTitleBarView.updateBgColor(mBgColor);
                    }
                    invalidate();
                }
            });
            mTransformBgAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Makes sure the final stored colour is exactly the target.
                    if (mBgColor != mAnimToColor) {
                        mBgColor = mAnimToColor;
                        if (mTitleBarView != null) {
                            mTitleBarView.updateBgColor(mBgColor);
                        }
                        invalidate();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Restarts from fraction 0 so that a new target can interrupt a running transition.
        if (mTransformBgAnim.isRunning()) {
            mTransformBgAnim.cancel();
        }
        mTransformBgAnim.start();
    }

    /**
     * Sets the colour at once with no animation. It also updates the target, so a later
     * transformBgColor to the same colour is ignored.
     */
    public void setBgColor(@ColorInt int bgColor) {
        if (mTransformBgAnim != null && mTransformBgAnim.isRunning()) {
            mTransformBgAnim.cancel();
        }
        if (bgColor != mBgColor) {
            mBgColor = bgColor;
            mAnimToColor = mBgColor;
            invalidate();
            if (mTitleBarView != null) {
                mTitleBarView.updateBgColor(mBgColor);
            }
        }
    }

    public int getBgColor() {
        return mBgColor;
    }

    public int getAnimToColor() {
        return mAnimToColor;
    }

    public void setArcColor(int arcColor) {
        this.mArcColor = arcColor;
    }

    public void setArcHeight(int height) {
        this.mArcHeight = height;
    }

    /**
     * Maps offset to a card height of (offset + 1) * 0.5 * mHeight: -1 gives 0, 0 gives half and 1
     * gives the full height; mHeight 400 with offset 0.5 gives 300. The path is rebuilt and a
     * redraw requested only when drawLogo is true.
     */
    public void setArcHeight(int height, float offset, boolean drawLogo) {
        this.mArcHeight = height;
        float heightOfCard = (offset + 1f) * 0.5f * mHeight;
        mBgHeight = heightOfCard;
        if (drawLogo) {
            setArcPath(mWidth, heightOfCard);
            invalidate();
        }
    }

    /**
     * Fixes the card height at half the view.
     */
    public void resetArcHeight(int height) {
        this.mArcHeight = height;
        float heightOfCard = mHeight * 0.5f;
        mBgHeight = heightOfCard;
        setArcPath(mWidth, heightOfCard);
        invalidate();
    }

    /**
     * Restores the card height to the full view height.
     */
    public void setOriginArcHeight(int height) {
        this.mArcHeight = height;
        float heightOfCard = mHeight;
        mBgHeight = heightOfCard;
        setArcPath(mWidth, heightOfCard);
        invalidate();
    }

    public boolean isInAnim() {
        return mTransformBgAnim != null && mTransformBgAnim.isRunning();
    }

    public boolean isDefaultColor() {
        return mBgColor == -197380;
    }

    public void cancelAnim() {
        if (mTransformBgAnim != null && mTransformBgAnim.isRunning()) {
            mTransformBgAnim.cancel();
        }
    }

    public void setTitleBarView(TitleSearchBarView titleBarView) {
        mTitleBarView = titleBarView;
    }

    /**
     * Sets mMoveHeight2 to mHeight, so drawBgColor draws the right rectangle only when mBgHeight
     * exceeds mHeight. Redraws only when the progress or the left height changes.
     */
    public void setOffset(float whiteProgress, int moveHeight) {
        mMoveHeight2 = mHeight;

        int heightTemp2 = formatMoveSize(moveHeight);
        if (whiteProgress != mWhiteProgress || heightTemp2 != mMoveHeight) {
            mWhiteProgress = whiteProgress;
            mMoveHeight = heightTemp2;
            invalidate();
        }
    }

    /**
     * Redraws only when at least one of the three values changes after formatting.
     */
    public void setOffset(float whiteProgress, int moveHeight, int moveHeight2) {

        int heightTemp = formatMoveSize(moveHeight);
        int heightTemp2 = formatMoveSize(moveHeight2);
        if (whiteProgress != mWhiteProgress || heightTemp != mMoveHeight || heightTemp2 != mMoveHeight2) {
            mWhiteProgress = whiteProgress;
            mMoveHeight = heightTemp;
            mMoveHeight2 = heightTemp2;
            invalidate();
        }
    }


    /**
     * A formatted height equal to mHeight, such as the result of the -1 marker, is ignored.
     */
    public void moveArc(int moveHeight) {
        int heightTemp = formatMoveSize(moveHeight);
        if (heightTemp != mMoveHeight && heightTemp < mHeight) {
            mMoveHeight = heightTemp;
            invalidate();
        }
    }

    /**
     * -1 means the full height. Any other size is scaled, reduced by mMinMoveSize and clamped to
     * 0..mHeight. With scale 0.5 and minimum 20, 200 gives 80, 30 gives 0 (15 - 20 = -5) and 800
     * with mHeight 300 gives 300.
     */
    private int formatMoveSize(int size) {
        if (size == -1) {
            return mHeight;
        }
        size = (int) (size * mMoveSizeScale) - mMinMoveSize;
        if (size < 0) {
            size = 0;
        } else if (size > mHeight) {
            size = mHeight;
        }
        return size;
    }

    /**
     * Applied by formatMoveSize to every later move height; the stored values are not recomputed.
     */
    public void setMoveSizeScale(float movePercent) {
        mMoveSizeScale = movePercent;
    }
}
