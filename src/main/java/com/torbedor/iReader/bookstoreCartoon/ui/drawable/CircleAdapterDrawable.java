/*
 * Draws up to two bitmaps as circles, a background and a foreground image, each scaled to cover a
 * square and centred. preDraw and preDrawBg install a BitmapShader for their bitmap, then
 * updateShaderMatrix fits both shaders to mRcBitmap. Setting a foreground image with animation
 * starts a one-second linear cross-fade. During the fade, draw lowers the background's alpha and
 * raises the foreground's alpha. Geometry comes from getWidth and getHeight, which return
 * MAX_SIZE.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.drawable;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.torbedor.base.APP;
import com.torbedor.utils.Util;

/**
 * 可以设置图片和背景的圆形Drawable
 *
 */
public class CircleAdapterDrawable extends Drawable {
    /**
     * Foreground image; while null, draw paints only the background circle.
     */
    protected Bitmap mBitmap;
    /**
     * Square that both shaders are fitted to, reset to (0, 0, getWidth(), getHeight()) whenever
     * either bitmap changes.
     */
    protected RectF mRcBitmap;
    protected Paint mBgPaint, mBitmapPaint;

    /**
     * Background image, faded out while a new foreground fades in.
     */
    private Bitmap mBpBg;
    /**
     * 默认大小
     */
    public static final int MAX_SIZE = Util.dipToPixel(APP.getAppContext(), 30);

    /**
     * Fade progress from 0 to 1; read by draw only while animIsRunning is true.
     */
    float mInterpolatedTime = 0.0f;
    /**
     * Set and cleared only by the animator listener callbacks, so it stays false until the
     * animator actually starts.
     */
    boolean animIsRunning = false;
    private Shader mBgShader;
    private Shader mBitmapShader;
    private Matrix mShaderBgMatrix;
    private Matrix mShaderMatrix;
    /**
     * Shared by both circles, so background and foreground always have the same size.
     */
    private float mCircleRadius;
    private ValueAnimator mCoverAnimation;

    /**
     * No bitmap is set here, so preDraw returns early and nothing is drawn until a setter is
     * called.
     */
    public CircleAdapterDrawable() {
        this(null);
    }

    public CircleAdapterDrawable(Bitmap bitmap) {
        super();
        mBitmap = bitmap;
        // Paints, rect and matrices must exist before preDraw, which writes into them.
        init();
        preDraw();
    }

    private void init() {
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRcBitmap = new RectF();
        mShaderMatrix = new Matrix();
        mShaderBgMatrix = new Matrix();
    }

    /**
     * Replaces the background shader and redraws; the foreground and any running fade are left as
     * they are.
     */
    public void setBgBitmap(Bitmap bp) {
        this.mBpBg = bp;
        preDrawBg();
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    /**
     * If a fade is already running, no new fade starts; mInterpolatedTime is set to 1, but the
     * running animator overwrites it on its next frame.
     */
    public void setImageBitmap(Bitmap bitmap, boolean anim) {
        this.mBitmap = bitmap;
        preDraw();
        if (anim && !animIsRunning) {
            startCoverAnimation();
        } else {
            mInterpolatedTime = 1.0f;
        }
    }

    /**
     * Returns early on a null bitmap, so the previous shader stays on the paint.
     */
    private void preDraw() {
        if (mBitmap == null) {
            return;
        }
        setBounds(0, 0, getWidth(), getHeight());
        // CLAMP repeats edge pixels, but the cover scaling leaves no uncovered area inside the
        // circle.
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapPaint.setShader(mBitmapShader);
        mRcBitmap.set(0, 0, getWidth(), getHeight());
        // Uses integer halves, so an odd size such as 61 gives radius 30.
        mCircleRadius = Math.min(getHeight() / 2, getWidth() / 2);

        // A new BitmapShader starts with an identity local matrix, so the scale must be applied
        // again after each rebuild.
        updateShaderMatrix();
        invalidateSelf();
    }

    private void preDrawBg() {
        if (mBpBg == null) {
            return;
        }
        setBounds(0, 0, getWidth(), getHeight());
        //bitmap背景
        mBgShader = new BitmapShader(mBpBg, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBgPaint.setShader(mBgShader);
        mRcBitmap.set(0, 0, getWidth(), getHeight());
        mCircleRadius = Math.min(getWidth() / 2, getHeight() / 2);

        updateShaderMatrix();
        invalidateSelf();
    }

    /**
     * Gives each shader a centre-crop transform: it scales the bitmap until it covers mRcBitmap
     * and centres the overflow. The foreground and background are handled the same way, each in
     * its own matrix.
     */
    private void updateShaderMatrix() {
        mShaderMatrix.set(null);
        mShaderBgMatrix.set(null);
        mShaderMatrix.reset();
        mShaderBgMatrix.reset();

        float lScale = 1.0f;
        float dx = 0, dy = 0;
        if (mBitmap != null) {
            // Compares aspect ratios by cross-multiplying, with no division. For a 200x100 bitmap
            // in a 90x90 rect, 18000 > 9000, so the bitmap is scaled to the height and cropped
            // left and right.
            if (mBitmap.getWidth() * mRcBitmap.height() > mRcBitmap.width() * mBitmap.getHeight()) {
                lScale = mRcBitmap.height() / mBitmap.getHeight();
                // Continuing the 200x100 example: scale 0.9 gives a width of 180, so dx = (90 -
                // 180) * 0.5 = -45.
                dx = (mRcBitmap.width() - mBitmap.getWidth() * lScale) * 0.5f;
            } else {
                lScale = mRcBitmap.width() / mBitmap.getWidth();
                dy = (mRcBitmap.height() - mBitmap.getHeight() * lScale) * 0.5f;
            }
            if (mBitmapShader != null) {
                mShaderMatrix.setScale(lScale, lScale);
                // Adds 0.5 and casts to int, which truncates toward zero: -45 becomes (int) -44.5
                // = -44, and 12.3 becomes 12.
                mShaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                mBitmapShader.setLocalMatrix(mShaderMatrix);
            }
        }

        // Clears the offsets so the background does not reuse the foreground's shift; both
        // branches below set lScale again.
        dx = 0;
        dy = 0;
        if (mBpBg != null) {
            if (mBpBg.getWidth() * mRcBitmap.height() > mRcBitmap.width() * mBpBg.getHeight()) {
                lScale = mRcBitmap.height() / mBpBg.getHeight();
                dx = (mRcBitmap.width() - mBpBg.getWidth() * lScale) * 0.5f;
            } else {
                lScale = mRcBitmap.width() / mBpBg.getWidth();
                dy = (mRcBitmap.height() - mBpBg.getHeight() * lScale) * 0.5f;
            }
            if (mBgShader != null) {
                mShaderBgMatrix.setScale(lScale, lScale);
                mShaderBgMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
                mBgShader.setLocalMatrix(mShaderBgMatrix);
            }
        }
    }

    /**
     * Cancelling a started animator runs its listener, which clears animIsRunning; progress then
     * returns to 0.
     */
    public void resetAnimation() {
        if (mCoverAnimation != null) {
            mCoverAnimation.cancel();
            mCoverAnimation = null;
        }
        mInterpolatedTime = 0f;
    }

    /**
     * Builds a new 1000 ms linear animator each time. Every frame stores the fraction and redraws.
     */
    public void startCoverAnimation() {
        resetAnimation();
        mCoverAnimation = ValueAnimator.ofFloat(0, 1.0f);
        mCoverAnimation.setDuration(1000);
        mCoverAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mInterpolatedTime = valueAnimator.getAnimatedFraction();
                invalidateSelf();
            }
        });
        mCoverAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animIsRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animIsRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animIsRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mCoverAnimation.setInterpolator(new LinearInterpolator());
        if (!mCoverAnimation.isRunning())
            mCoverAnimation.start();
    }

    /**
     * During a fade, the background alpha is (1 - t) * 255 and the foreground alpha is t * 255. At
     * t = 0.25 these are 191 and 63. Both circles share one centre and one radius, so the
     * foreground covers the background.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mBpBg != null) {
            if (mBitmap != null && animIsRunning) {
                // The background fades out only when a foreground exists; with no foreground it
                // stays fully opaque.
                mBgPaint.setAlpha((int) ((1.0f - mInterpolatedTime) * 0xFF));
            } else
                mBgPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mCircleRadius, mBgPaint);
        }

        if (mBitmap != null) {
            if (animIsRunning)
                mBitmapPaint.setAlpha((int) (mInterpolatedTime * 0xFF));
            else
                mBitmapPaint.setAlpha(255);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mCircleRadius, mBitmapPaint);
        }
    }

    /**
     * Pixels outside the circle stay transparent, so the drawable can never be opaque.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mBitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the foreground paint gets the filter; the background bitmap is drawn unfiltered.
        mBitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Returns MAX_SIZE whether or not either bitmap is set.
     */
    public int getWidth() {
        Bitmap bitmap = mBitmap;
        if (bitmap != null || (bitmap = mBpBg) != null) {
            bitmap.getWidth();
        }
        return MAX_SIZE;
    }

    public int getHeight() {
        Bitmap bitmap = mBitmap;
        if (bitmap != null || (bitmap = mBpBg) != null) {
            bitmap.getHeight();
        }
        return MAX_SIZE;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }
}
