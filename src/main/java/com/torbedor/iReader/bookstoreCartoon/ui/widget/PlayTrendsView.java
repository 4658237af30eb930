/*
 * Draws four rounded bars as a "playing" indicator and can fade a rotating circular cover image in
 * over them. onMeasure sizes the view from the bar dimensions and padding, then initPlayingLine
 * places the bar rectangles centred in the measured area. startAnim runs a reversing, endless view
 * Animation that moves each bar's top between two heights, and endAnim stops it and restores the
 * resting heights. showCover builds a centre-cropped circular shader in preDraw, then plays a
 * rotate-then-fade AnimatorSet. The mShowCover and mIsAniming flags are set and cleared by both
 * animations and decide what onDraw paints.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.LOG;
import com.torbedor.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class PlayTrendsView extends View implements ITitlebarMenu {

    private Paint mPaint;

    private Context mContext;

    private IEventListener mEventListener;

    private List<PlayingLine> mLineList;

    private Matrix mShaderMatrix;
    private Shader mBitmapShader;
    private RectF mRectBitmap;
    private Paint mBitmapPaint;
    private Bitmap mBitmap;
    /**
     * When true, onDraw paints the cover circle after the bars. Set by showCover and the cover
     * set's start; cleared by its end and cancel, by the bar animation's start and on detach.
     */
    boolean mShowCover;

    private int mCircleRadius;
    /**
     * Upper bound for the cover circle radius, read once from application resources.
     * setmMaxCoverRadius changes it, and the new value is used from the next preDraw.
     */
    private int mMaxCoverRadius = (int) APP.getAppContext().getResources().getDimension(R.dimen.play_trends_view_max_radius);
    /**
     * Cover rotation in degrees, driven from 0 to 180 by the rotate animator.
     */
    float mDegrees;
    /**
     * Fade fraction from 0 to 1; drawCover paints with alpha (1 - mAlpha) * 255, so 0 is fully
     * opaque and 1 is invisible.
     */
    float mAlpha;

    /**
     * Height of the tallest bar in pixels. Every resting and animated bar height is a ratio of
     * this value.
     */
    private int mMaxHeight;
    private int mItemWidth;
    private int mItemPad;
    private float mRadius;
    private boolean mApplyTheme;
    /**
     * Makes sure setVisible calls onFirstVisible at most once for this instance.
     */
    private boolean mHasSetVisible;
    private AnimatorSet mAnimatorSet;
    /**
     * True while either animation is running. TrendsAnimation ignores its frames while this is
     * false.
     */
    boolean mIsAniming;

    private static final float RATIO_INIT_SHORT_HEIGHT = 0.5385f; // 默认的矮一截的柱子高度 0.5385 = 7/13
    private static final float RATIO_ANIM_INIT_ONE = 0.7857f; // 动画开始时，第一个柱子高度 0.7857 = 11/14
    private static final float RATIO_ANIM_INIT_TWO = 0.4286f; // 动画开始时，第二个柱子高度 0.4286 = 6/14
    private static final float RATIO_ANIM_INIT_THREE = 1f; // 动画开始时，第三个柱子高度 1 = 14/14
    private static final float RATIO_ANIM_INIT_FOUR = 0.2857f; // 动画开始时，第四个柱子高度 0.2857 = 4/14

    private static final float RATIO_ANIM_END_ONE = 0.5f; // 动画一轮结束时，第一个柱子高度 0.5 = 7/14
    private static final float RATIO_ANIM_END_TWO = 0.8571f; // 动画一轮结束时，第二个柱子高度 0.8571 = 12/14
    private static final float RATIO_ANIM_END_THREE = 0.6429f; // 动画一轮结束时，第三个柱子高度 0.6429 = 9/14
    private static final float RATIO_ANIM_END_FOUR = 0.6429f; // 动画一轮结束时，第四个柱子高度 0.6429 = 9/14

    /**
     * One pass from start to end height. With reverse repeat, a full up-and-back cycle takes twice
     * this.
     */
    private static final int ANIM_DURATION = 300; // 动画动一轮的时间
    private static final int COVER_ROTATE_DURATION = 2000;
    private static final int COVER_ALPHA_DURATION = 1000;

    /**
     * Applied in onDraw so that bars and cover are drawn with anti-aliasing and bitmap filtering.
     */
    private PaintFlagsDrawFilter pfd;

    /**
     * One bar. The bottom of drawRect stays fixed at the baseline, and only its top moves to
     * change the height.
     */
    private class PlayingLine {
        private RectF drawRect; // 要画的矩形
        private int rectAnimInitHeight; // 矩形动画开始时的高度
        private int rectAnimEndHeight; // 矩形动画一轮结束时的高度
    }

    /**
     * onFirstVisible is called from setVisible.
     */
    public interface IEventListener {
        void onFirstVisible();

        void onClick();
    }

    public PlayTrendsView(Context context) {
        super(context);
        initView(context);
    }

    public PlayTrendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayTrendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Loads the default bar size, gap and max height from resources. The corner radius reuses the
     * gap dimension, so rounding equals the spacing between bars.
     */
    private void initView(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setTextSize(20);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setColor(Color.WHITE);
        mMaxHeight = context.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_long);
        mItemPad = context.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad);
        mItemWidth = context.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_item_width);
        mRadius = context.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_itempad);
        mApplyTheme = true;
        mHasSetVisible = false;
        mIsAniming = false;
        // Done here so the background is set before any layout or draw.
        initBackGround(context);

        pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        mRectBitmap = new RectF();
        mShaderMatrix = new Matrix();

        mDegrees = 0;
        mAlpha = 0f;
    }

    /**
     * Runs from onMeasure after setMeasuredDimension, because it reads the measured size; it is
     * also used as a fallback by resetPlayingLine.
     */
    private void initPlayingLine() {
        // The list is rebuilt only when it is missing or does not hold four bars. Positions,
        // resting heights and animation heights are recomputed from mMaxHeight on every call.
        if (mLineList == null || mLineList.size() != 4) {
            mLineList = new ArrayList<PlayingLine>();
            for (int i = 0; i < 4; i++) {
                PlayingLine line = new PlayingLine();
                line.drawRect = new RectF();
                line.rectAnimInitHeight = getRectAnimInitHeight(i);
                line.rectAnimEndHeight = getRectAnimEndHeight(i);
                mLineList.add(line);
            }
        }

        int deafultWidth = getDefaultWidth();
        // Centres the bars horizontally. With a measured width of 100 and a default width of 60,
        // offLeft is 20; if measured is smaller, offLeft is 0 and the bars start at the padding.
        int offLeft = (getMeasuredWidth() > deafultWidth) ? (getMeasuredWidth() - deafultWidth) / 2 : 0;
        int defaultHeight = getDefaultHeight();
        int offTop = (getMeasuredHeight() > defaultHeight) ? (getMeasuredHeight() - defaultHeight) / 2 : 0;
        int line1left = getPaddingLeft() + offLeft;
        // Bar i starts at i * (mItemWidth + mItemPad) past the first. With width 4 and gap 2, the
        // lefts are offset by 0, 6, 12 and 18.
        int line2left = getPaddingLeft() + offLeft + mItemWidth + mItemPad;
        int line3left = getPaddingLeft() + offLeft + mItemWidth * 2 + mItemPad * 2;
        int line4left = getPaddingLeft() + offLeft + mItemWidth * 3 + mItemPad * 3;
        final int count = mLineList.size();
        for (int i = 0; i < count; i++) {
            PlayingLine line = mLineList.get(i);
            if (line.drawRect == null) {
                line.drawRect = new RectF();
            }
            if (line.drawRect != null) {
                if (i == 0) {
                    line.drawRect.left = line1left;
                    line.drawRect.right = line1left + mItemWidth;
                } else if (i == 1) {
                    line.drawRect.left = line2left;
                    line.drawRect.right = line2left + mItemWidth;
                } else if (i == 2) {
                    line.drawRect.left = line3left;
                    line.drawRect.right = line3left + mItemWidth;
                } else if (i == 3) {
                    line.drawRect.left = line4left;
                    line.drawRect.right = line4left + mItemWidth;
                }
                // All bars share this baseline, so a bar at mMaxHeight reaches exactly the top of
                // the content area.
                line.drawRect.bottom = getPaddingTop() + offTop + mMaxHeight;
                line.drawRect.top = line.drawRect.bottom - getRectInitHeight(i);
                // Refreshed on each pass because setViewCustom or setViewBig may have changed
                // mMaxHeight since the bars were built.
                line.rectAnimInitHeight = getRectAnimInitHeight(i);
                line.rectAnimEndHeight = getRectAnimEndHeight(i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: with bar width 4, gap 2 and 13px side padding, wrap_content gives 4*4 + 2*3 +
        // 26 = 48 wide.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        // AT_MOST and UNSPECIFIED use the content size without clamping to the given limit.
        // EXACTLY takes the spec size.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            width = getDefaultWidth();
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = getDefaultHeight();
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        // Must follow setMeasuredDimension, since the centring offsets use getMeasuredWidth and
        // getMeasuredHeight.
        initPlayingLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips all drawing while invisible, even if an animation keeps invalidating.
        if (getVisibility() != VISIBLE) {
            return;
        }
        super.onDraw(canvas);
        canvas.setDrawFilter(pfd);
        // Bars are always painted, and the cover goes last so it sits on top of them.
        if (canShowCover()) {
            drawRect(canvas);
            drawCover(canvas);
        } else {
            drawRect(canvas);
        }
    }

    /**
     * Draws nothing until showCover has produced mBitmap. The shader already maps the bitmap onto
     * the full view, and the circle only limits the painted area to mCircleRadius.
     */
    private void drawCover(Canvas canvas) {
        if (mBitmap != null) {
            // Example: mAlpha 0.25 gives alpha 191, and at the end of the fade mAlpha 1 gives 0.
            mBitmapPaint.setAlpha((int) ((1 - mAlpha) * 255f));
            // The canvas rotation turns the shader-filled circle about the view centre. It is the
            // last draw in the frame, so the bars are not rotated.
            canvas.rotate(mDegrees, getWidth() >> 1, getHeight() >> 1);
            canvas.drawCircle(getWidth() >> 1, getHeight() >> 1, mCircleRadius, mBitmapPaint);
        }
    }

    private boolean canShowCover() {
        return mShowCover;
    }

    private void drawRect(Canvas canvas) {
        // mLineList is null until the first measure, and then nothing is drawn.
        final int count = (mLineList == null) ? 0 : mLineList.size();
        for (int i = 0; i < count; i++) {
            RectF rect = mLineList.get(i).drawRect;
            canvas.drawRoundRect(rect, mRadius, mRadius, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the cover bitmap and stops both animations, so a view that is attached again shows
        // plain bars until showCover is called again.
        mIsAniming = false;
        mShowCover = false;
        mBitmap = null;
        mBitmapPaint = null;
        mBitmapShader = null;
        mDegrees = 0;
        mAlpha = 0f;
        clearAnimation();

        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Used only as a per-frame timer: it changes no view transform but rewrites each bar's top and
     * invalidates.
     */
    private class TrendsAnimation extends Animation {
        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            if (mLineList != null && mIsAniming) {
                final int count = mLineList.size();
                for (int i = 0; i < count; i++) {
                    PlayingLine line = mLineList.get(i);
                    // Linear interpolation of height. With mMaxHeight 70, bar 0 runs from (int)
                    // 54.999 = 54 to 35, so at t = 0.5 it is 54 + (35 - 54) * 0.5 = 44.5.
                    float h = line.rectAnimInitHeight + (line.rectAnimEndHeight - line.rectAnimInitHeight) * interpolatedTime;
                    line.drawRect.top = line.drawRect.bottom - h;
                }
                invalidate();
            }
        }
    }

    public void startAnim() {
        // Cancelling the cover set runs its cancel listener, which clears mIsAniming and
        // mShowCover before the check below.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        // Returns early when the bar animation is already running, so repeated calls do not
        // restart it.
        if (mIsAniming) {
            return;
        }
        TrendsAnimation anim = new TrendsAnimation();
        // Reverse plus infinite repeat swings the bars from start to end height and back until
        // clearAnimation is called.
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(ANIM_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Starting the bars hides any cover still on screen.
                mShowCover = false;
                mIsAniming = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAniming = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    public void endAnim() {
        if (!mShowCover) {
            // 如果已经在展示封面或者要展示封面，则不清除动画，也不恢复柱子高度
            clearAnimation();
            resetPlayingLine();
            invalidate();
        }
    }

    public void showCover(Bitmap bitmap) {
        // Ignores null or recycled bitmaps, leaving the current state unchanged.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mShowCover = true;
        Matrix matrix = new Matrix();
        matrix.postRotate(180);
        // Draws from a copy turned 180 degrees. Because the rotate animator then turns the canvas
        // from 0 to 180, the image finishes the spin in its source orientation.
        mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // Does nothing while the view has no size yet; onSizeChanged and onLayout run it again
        // once a size exists.
        preDraw();
        coverAnim();
    }

    /**
     * Rebuilds the shader for the current bitmap and size. The radius is the smallest of
     * mMaxCoverRadius and half of each side: an 80x60 view with a limit of 40 gives 30.
     */
    private void preDraw() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mBitmapPaint == null) {
            mBitmapPaint = new Paint();
        }
        mBitmapPaint.setAntiAlias(true);
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapPaint.setShader(mBitmapShader);

        mRectBitmap.set(0, 0, getWidth(), getHeight());
        mCircleRadius = (int) Math.min(mMaxCoverRadius, Math.min(mRectBitmap.width() / 2.0f, mRectBitmap.height() / 2.0f));

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Keeps the shader scale and radius in step with the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        preDraw();
    }

    /**
     * Runs preDraw again after every layout as well, so a size known only after layout is picked
     * up.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        preDraw();
    }

    /**
     * Computes a centre-crop: the bitmap is scaled to fill the view rect on its tighter side and
     * centred on the other.
     */
    private void updateShaderMatrix() {
        mShaderMatrix.set(null);
        mShaderMatrix.reset();
        if (mBitmap != null) {
            float scale;
            float dx = 0;
            float dy = 0;

            // Compares aspect ratios without dividing. A 200x100 bitmap in a 60x60 rect gives
            // 12000 > 6000, so scale = 60/100 = 0.6 and dx = (60 - 120) / 2 = -30, cropping both
            // sides.
            if (mBitmap.getWidth() * mRectBitmap.height() > mRectBitmap.width() * mBitmap.getHeight()) {
                scale = mRectBitmap.height() / (float) mBitmap.getHeight();
                dx = (mRectBitmap.width() - mBitmap.getWidth() * scale) * 0.5f;
            } else {
                scale = mRectBitmap.width() / (float) mBitmap.getWidth();
                dy = (mRectBitmap.height() - mBitmap.getHeight() * scale) * 0.5f;
            }
            if (mBitmapShader != null) {
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate(dx + 0.5f, dy + 0.5f);
                mBitmapShader.setLocalMatrix(mShaderMatrix);
            }
        }
    }

    public boolean getIsAniming() {
        return mIsAniming;
    }

    /**
     * Replaces any running cover set with a new one that spins the cover and then fades it out.
     * Both the end and cancel paths return the view to plain bars.
     */
    private void coverAnim() {
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        ValueAnimator rotateAnim = ValueAnimator.ofFloat(0, 180f);
        rotateAnim.setDuration(COVER_ROTATE_DURATION);
        rotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mDegrees = (Float) animator.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1f);
        alphaAnim.setDuration(COVER_ALPHA_DURATION);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Uses the animated fraction; for a 0 to 1 range this equals the animated value.
                mAlpha = animator.getAnimatedFraction();
                invalidate();
            }
        });
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancel and end both clear the flags and reset mAlpha, so the next draw shows
                // only the bars.
                mIsAniming = false;
                mShowCover = false;
                mAlpha = 0f;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsAniming = false;
                mShowCover = false;
                mAlpha = 0f;
                invalidate();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Marks the view as animating and showing the cover while the set runs.
                mIsAniming = true;
                mShowCover = true;
            }
        });
        mAnimatorSet.setStartDelay(100);
        mAnimatorSet.setDuration(3000);
        // The rotation finishes before the fade starts.
        mAnimatorSet.playSequentially(rotateAnim, alphaAnim);
        mAnimatorSet.start();
    }

    /**
     * 如果存在保存的柱子数据，则恢复柱子高度，否则重新初始化柱子数据
     */
    private void resetPlayingLine() {
        // With the four bars in place, only their tops are reset, keeping the current positions.
        // Otherwise the whole list is rebuilt.
        if (mLineList != null && mLineList.size() == 4) {
            final int count = mLineList.size();
            for (int i = 0; i < count; i++) {
                PlayingLine line = mLineList.get(i);
                line.drawRect.top = line.drawRect.bottom - getRectInitHeight(i);
            }
        } else {
            initPlayingLine();
        }
    }

    /**
     * When false, updateThemeColor leaves the bar colour untouched.
     */
    public void setApplyTheme(boolean applyTheme) {
        mApplyTheme = applyTheme;
    }

    public void updateThemeColor() {
        if (mApplyTheme) {
            mPaint.setColor(getResources().getColor(R.color.audio_play_entry));
        }
    }

    public void setDefaultPadding() {
        int paddingYRes = mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_padding);
        // Vertical padding comes from a dimension, and horizontal padding is fixed at 13dp on each
        // side.
        int paddingXRes = Util.dipToPixel(mContext.getResources(), 13);
        setPadding(paddingXRes, paddingYRes, paddingXRes, paddingYRes);
    }

    public void setAnimColor(int res) {
        // The argument is used directly as the ARGB bar colour.
        mPaint.setColor(res);
        postInvalidate();
    }

    public void setViewCustom(int maxHeight, int itempad, int itemWidth) {
        mMaxHeight = maxHeight;
        mItemPad = itempad;
        mItemWidth = itemWidth;
        // requestLayout makes onMeasure run again, which re-runs initPlayingLine with the new
        // sizes.
        requestLayout();
    }

    public void setViewBig() {
        mPaint.setColor(getResources().getColor(R.color.audio_play_entry_read));
        mMaxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_big_long);
        mItemPad = mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_big_itempad);
        mItemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.audio_play_trend_big_item_width);
        requestLayout();
    }

    @Override
    public void setColorFilter(int color) {
        // SRC_ATOP tints only the bar paint. The cover uses its own paint and is not affected.
        mPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        postInvalidate();
    }

    public void setEventListener(IEventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public IEventListener getEventListener() {
        return this.mEventListener;
    }

    public void setVisible() {
        setVisibility(VISIBLE);
        // The listener is notified only on the first call that happens while a listener is set.
        if (!mHasSetVisible && mEventListener != null) {
            mHasSetVisible = true;
            mEventListener.onFirstVisible();
        }
    }

    private int getDefaultWidth() {
        // Four bars have three gaps between them.
        int pad = 3; // 共3个间隔
        int width = mItemWidth * 4 + mItemPad * pad + getPaddingLeft() + getPaddingRight();
        return width;
    }

    private int getDefaultHeight() {
        return mMaxHeight + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Resting heights: bars 0 and 2 are 7/13 of mMaxHeight, truncated (52 gives 28), and bars 1
     * and 3 are full height.
     */
    private int getRectInitHeight(int order) {
        int res = mMaxHeight;
        if (order == 0 || order == 2) { // 第1、3个的高度一样
            res = (int) (mMaxHeight * RATIO_INIT_SHORT_HEIGHT);
        }
        return res;
    }

    /**
     * Any order outside 0 to 3 falls back to the first bar's ratio. The float product is truncated
     * to whole pixels.
     */
    private int getRectAnimInitHeight(int order) {
        float res = mMaxHeight;
        if (order == 0) {
            res *= RATIO_ANIM_INIT_ONE;
        } else if (order == 1) {
            res *= RATIO_ANIM_INIT_TWO;
        } else if (order == 2) {
            res *= RATIO_ANIM_INIT_THREE;
        } else if (order == 3) {
            res *= RATIO_ANIM_INIT_FOUR;
        } else {
            res *= RATIO_ANIM_INIT_ONE;
        }
        return (int) res;
    }

    private int getRectAnimEndHeight(int order) {
        float res = mMaxHeight;
        if (order == 0) {
            res *= RATIO_ANIM_END_ONE;
        } else if (order == 1) {
            res *= RATIO_ANIM_END_TWO;
        } else if (order == 2) {
            res *= RATIO_ANIM_END_THREE;
        } else if (order == 3) {
            res *= RATIO_ANIM_END_FOUR;
        } else {
            res *= RATIO_ANIM_END_ONE;
        }
        return (int) res;
    }

    /**
     * On API 21 and up, uses the theme's actionBarItemBackground as this view's background. Any
     * failure is logged and construction continues.
     */
    private void initBackGround(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                TypedValue outValue = new TypedValue();
                if (context != null) {
                    Resources.Theme theme = context.getTheme();
                    if (theme != null) {
                        theme.resolveAttribute(android.R.attr.actionBarItemBackground, outValue, true);
                        setBackgroundResource(outValue.resourceId);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * Used from the next preDraw, which runs on the next size change, layout or showCover call.
     */
    public void setmMaxCoverRadius(int mMaxCoverRadius) {
        this.mMaxCoverRadius = mMaxCoverRadius;
    }
}
