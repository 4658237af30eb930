/*
 * Draws a book cover scaled to the drawable's width at the top, a vertically mirrored copy under
 * it, a gradient into the placeholder color, and a shadow bitmap stretched over everything. A band
 * maxOffset pixels tall above the bounds is filled with the background color. With no cover, but
 * with a placeholder color and the cover not yet loaded, a plain color block stands in for the
 * cover. setDrawables supplies the cover and colors and either starts a one-second fraction
 * animation or sets the fraction to 1 straight away. draw() caches the cover rectangle, reflection
 * bitmap and shadow bitmap between frames, and a new cover clears the first two. setAlpha applies
 * one alpha value to the inner drawables and paints.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.utils.ScreenUtils;

import java.io.Serializable;

public class BitmapCoverDrawable extends Drawable implements Serializable {
    private static final int GRADIENT_TOP_COLOR = 0x00000000;
    private static final int GRADIENT_MIDDLE_COLOR = 0x0D000000;
    private static final int GRADIENT_BOT_COLOR = 0x26000000;
    private static final String COLOR_LIGHT = "#1AFFFFFF";

    static {
        CartoonUtil.dipToPixel(APP.getAppContext(), 188);
    }

    private View view;
    /**
     * Used only for the shadow without a cover; each color set has three entries to match the
     * three stops below.
     */
    private int[] shadowColors = new int[]{GRADIENT_MIDDLE_COLOR, GRADIENT_BOT_COLOR, GRADIENT_BOT_COLOR};
    private float[] shadowStops = new float[]{0.0f, 0.4f, 1.0f};
    /**
     * Last alpha applied to the cover, or to the placeholder while the cover is not loaded. draw()
     * treats a value above 0 as "hide bgDrawable".
     */
    private int alpha = 0;
    private Rect bounds;
    private Rect coverRect;
    private Rect reflectRect;
    private Rect drawRect;
    private Rect gradientRect;
    private Paint gradientPaint;
    private Paint reflectionPaint;
    private Paint overlayPaint;
    private Paint shadowPaint;

    private Drawable coverDrawable;
    private ColorDrawable colorDrawable;

    private Drawable bgDrawable;
    private Bitmap reflectionBitmap;
    private Bitmap shadowBitmap;
    /**
     * Height of the extra band drawn above the bounds, 200dp converted to pixels.
     */
    private int maxOffset;
    private boolean coverLoaded;
    private ValueAnimator coverAnimator;
    /**
     * Runs from 0 to 1 through CoverAnimationListener, or is set straight to 1 when no animation
     * is requested.
     */
    float animationFraction = 0f;

    /**
     * view may be null, and then startCoverAnimation builds an animator but never starts it.
     */
    public BitmapCoverDrawable(View view, int bgColor) {
        this.view = view;
        // 背景View
        bgDrawable = new ColorDrawable(bgColor);
        // 整个View的区域，包含倒影
        bounds = new Rect();
        // 原图的宽高
        coverRect = new Rect();
        reflectRect = new Rect();
        // 整个View
        drawRect = new Rect();
        // 阴影View
        gradientRect = new Rect();
        // 渐变bitmap
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 倒影bitmap
        reflectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 阴影bitmap
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Light tint that fills the shadow bitmap before its gradient when there is no cover.
        overlayPaint.setColor(Color.parseColor(COLOR_LIGHT));
        // 计算偏移
        maxOffset = CartoonUtil.dipToPixel(APP.getAppContext(), 200);
    }

    public BitmapCoverDrawable(int bgColor) {
        this(null, bgColor);
    }

    /**
     * 根据封面、背景、是否加载封面图设置，可选择是否带渐变动画
     */
    public void setDrawables(boolean coverLoaded, Drawable cover, ColorDrawable bg, boolean hasAnimate) {
        // Only a different cover instance drops the cached reflection and rectangle, so the next
        // draw rebuilds them from the new bitmap. The shadow bitmap is kept either way.
        if (cover != this.coverDrawable) {
            reflectionBitmap = null;
            coverRect.setEmpty();
        }
        this.coverDrawable = cover;
        this.colorDrawable = bg;
        this.coverLoaded = coverLoaded;

        if (hasAnimate) {
            startCoverAnimation();
        } else {
            resetAnimation();
            animationFraction = 1.0f;
        }
    }

    /**
     * The new drawable does not carry over an alpha set earlier through setAlpha.
     */
    public void setColorBg(int color) {
        bgDrawable = new ColorDrawable(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        //将canvas扩大rect，向上延伸遮挡顶部空白
        drawRect.set(
                bounds.left,
                -maxOffset,
                bounds.right,
                bounds.bottom);

        // 画背景颜色
        if (colorDrawable != null) {
            // The band runs from -maxOffset to bounds.top in absolute coordinates, not relative to
            // bounds.top. The placeholder color wins over bgDrawable here.
            colorDrawable.setBounds(bounds.left, -maxOffset,
                    bounds.right, bounds.top);
            colorDrawable.draw(canvas);
        }

        if (colorDrawable == null && bgDrawable != null) {
            Drawable bgColorDrawable = bgDrawable;
            bgColorDrawable.setBounds(bounds.left, -maxOffset,
                    bounds.right, bounds.top);
            bgColorDrawable.draw(canvas);
        }

        // Once the cover or the placeholder is visible (alpha > 0), bgDrawable is made fully
        // transparent, and it stays that way until the next setAlpha call.
        if (bgDrawable != null) {
            if (coverDrawable != null && alpha > 0) {
                bgDrawable.setAlpha(0);
            }
            if (!coverLoaded && colorDrawable != null && alpha > 0) {
                bgDrawable.setAlpha(0);
            }
            bgDrawable.setBounds(bounds);
            bgDrawable.draw(canvas);
        }

        // With no cover, nothing more is drawn (no shadow either) when there is no placeholder or
        // the cover is already marked loaded.
        if (coverDrawable == null) {
            if (colorDrawable == null || coverLoaded) {
                return;
            }
            //绘制一个和背景差不多的颜色块
            colorDrawable.setBounds(bounds);
            colorDrawable.draw(canvas);
            if (shadowBitmap == null) {
                shadowBitmap = createShadowBitmap(bounds, false);
            }
            // Skips the final shadow draw when no usable shadow bitmap exists.
            if (shadowBitmap == null || shadowBitmap.isRecycled()) return;

        } else {
            // Only bitmap-backed covers are drawn; any other Drawable type leaves just the
            // background.
            if (!(coverDrawable instanceof BitmapDrawable))
                return;

            //将封面按宽度等比绘制在canvas顶部
            if (coverRect.height() == 0 || coverRect.left != bounds.left
                    || coverRect.top != bounds.top || coverRect.right != bounds.right) {
                // Rebuilt only when empty or when left, top or right moved; the bottom is not
                // compared. The height keeps the bitmap's aspect ratio: a 300x400 bitmap in bounds
                // 600 wide gets a height of 800.
                int realHeight = ((BitmapDrawable) coverDrawable).getBitmap().getHeight();
                int realCoverWidth = ((BitmapDrawable) coverDrawable).getBitmap().getWidth();
                float height = realHeight * 1.0f * bounds.width() / realCoverWidth;
                coverRect.set(bounds.left, bounds.top, bounds.right, (int) (bounds.top + height));
            }
            coverDrawable.setBounds(coverRect);
            coverDrawable.draw(canvas);
            // 生成封面垂直翻转的倒影，宽度不超过屏幕宽度
            if (reflectionBitmap == null) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) coverDrawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                Canvas reflectCanvas = new Canvas();
                // Caps the reflection at the screen width to limit memory. A 1440x1920 bitmap on a
                // 1080-pixel screen becomes 1080x1440 in ARGB_4444.
                int width = Math.min(bitmap.getWidth(),
                        ScreenUtils.getScreenWidth(APP.getAppContext()));
                Bitmap reflection = Bitmap.createBitmap(width, bitmap.getHeight() * width / bitmap.getWidth(), Bitmap.Config.ARGB_4444);
                reflectCanvas.setBitmap(reflection);
                // 翻转并偏移绘制位图
                Matrix matrix = new Matrix();
                float scale = width * 1.0f / bitmap.getWidth();
                // A negative y scale mirrors the image upward out of the bitmap, and translating
                // by the reflection height brings it back inside.
                matrix.postScale(scale, -scale); //镜像垂直翻转
                matrix.postTranslate(0, reflection.getHeight()); // 图片下移一个倒影的高度
                reflectCanvas.drawBitmap(bitmap, matrix, null);
                reflectionBitmap = reflection;
            }
            // 绘制倒影放在原图下面
            reflectRect.set(bounds.left, coverRect.bottom, bounds.right, coverRect.bottom + coverRect.height());
            // Covers the space below the cover in the translated canvas. With bounds 1000 tall and
            // a cover 800 tall, it is 200 tall and starts at y 800, over the top of the
            // reflection.
            gradientRect.set(bounds.left, 0, bounds.right, bounds.height() - coverRect.height());
            if (reflectionBitmap != null && !reflectionBitmap.isRecycled()) {
                canvas.drawBitmap(reflectionBitmap, null, reflectRect, reflectionPaint);
            }
            // save/restore keeps the translation away from the shadow draw that follows.
            canvas.save();
            // 向下偏移，偏移原图高度
            canvas.translate(0, coverRect.height());
            //绘制渐变（倒影下的半透明阴影）,从上到下 透明->背景
            int[] colors = {0x00000000, colorDrawable != null ? colorDrawable.getColor() : 0x00000000};
            float[] stops = {0, 1};
            LinearGradient linearGradient = new LinearGradient(
                    0, 0, 0, bounds.height() - coverRect.height(), colors, stops, Shader.TileMode.CLAMP);
            gradientPaint.setShader(linearGradient);
            // 绘制渐变参数为实际大小减去原图大小
            canvas.drawRect(gradientRect, gradientPaint);
            canvas.restore();
            // Built once with hasCover true; later changes to the bounds or cover do not rebuild
            // it.
            if (shadowBitmap == null) {
                shadowBitmap = createShadowBitmap(bounds, true);
            }
        }

        // The quarter-size shadow bitmap is scaled up to the whole area, including the band above.
        canvas.drawBitmap(shadowBitmap, null, drawRect, shadowPaint);
    }

    /**
     * 绘制阴影，创建阴影bitmap
     */
    private Bitmap createShadowBitmap(Rect bounds, boolean hasCover) {
        Canvas shadowCanvas = new Canvas();
        int width = bounds.width() / 4;
        int height = bounds.height() / 4;
        Bitmap shadowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        shadowCanvas.setBitmap(shadowBitmap);
        int[] colors = {GRADIENT_TOP_COLOR, GRADIENT_MIDDLE_COLOR, GRADIENT_MIDDLE_COLOR};
        if (!hasCover) {
            shadowCanvas.drawRect(bounds.left, -maxOffset, bounds.right, bounds.bottom, overlayPaint);
            colors = shadowColors;
        }
        LinearGradient linearGradient =
                new LinearGradient(
                        0, 0,
                        0, height,
                        colors, shadowStops,
                        Shader.TileMode.CLAMP);
        gradientPaint.setShader(linearGradient);
        shadowCanvas.drawRect(bounds.left, -maxOffset, bounds.right, height, gradientPaint);
        return shadowBitmap;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps a private copy so updateTopOffset can move it without changing the Drawable's own
        // bounds.
        this.bounds.set(bounds);
    }


    /**
     * Maps 0..1 to an alpha of 0..255 for the cover only, so 0.5 gives 127. The tracked alpha
     * field is not updated.
     */
    public void updateOffset(float offset) {
        if (coverDrawable != null) {
            int alpha = (int) (offset * 255);
            coverDrawable.setAlpha(alpha);
            invalidateSelf();
        }
    }

    /**
     * The tracked alpha changes only when a cover exists, or when a placeholder exists and the
     * cover is not loaded. In every other case, draw() keeps showing bgDrawable.
     */
    @Override
    public void setAlpha(int alpha) {
        if (colorDrawable != null) {
            colorDrawable.setAlpha(alpha);

            if (!coverLoaded) {
                this.alpha = alpha;
            }
        }
        if (coverDrawable != null) {
            coverDrawable.setAlpha(alpha);
            this.alpha = alpha;
        }

        if (bgDrawable != null) {
            bgDrawable.setAlpha(alpha);
        }

        if (reflectionPaint != null)
            reflectionPaint.setAlpha(alpha);

        if (shadowPaint != null)
            shadowPaint.setAlpha(alpha);
        invalidateSelf();
    }

    /**
     * Returns false only for a request of 255 while the tracked alpha is still 0, meaning neither
     * the cover nor the placeholder has taken an alpha yet.
     */
    public boolean setAlphaSucess(int alpha) {
        if (alpha == 255) {
            return this.alpha != 0;
        }
        return true;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        invalidateSelf();
    }

    public void resetAnimation() {
        if (coverAnimator != null) {
            coverAnimator.cancel();
            coverAnimator = null;
        }
        animationFraction = 0f;
    }

    /**
     * Registers two separate listener instances, one for per-frame updates and one for the end.
     */
    public void startCoverAnimation() {
        resetAnimation();

        coverAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        coverAnimator.setDuration(1000);
        coverAnimator.setInterpolator(new LinearInterpolator());
        coverAnimator.addUpdateListener(new CoverAnimationListener(this));
        coverAnimator.addListener(new CoverAnimationListener(this));
        if (view != null) {
            coverAnimator.start();
            invalidateSelf();
        }
    }

    /**
     * Moves the top to offset and keeps the height, because the argument is computed before set().
     * A rect from 0 to 1000 with offset 50 becomes 50 to 1050, and the changed top makes the next
     * draw recompute the cover rectangle.
     */
    public void updateTopOffset(int offset) {
        bounds.set(bounds.left, offset, bounds.right, bounds.height() + offset);
        invalidateSelf();
    }

    /**
     * Drops the references so the next draw rebuilds the bitmaps from whatever drawables are set
     * then.
     */
    public void recycle() {
        if (reflectionBitmap != null && !reflectionBitmap.isRecycled()) {
            reflectionBitmap = null;
        }
        if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
            shadowBitmap = null;
        }
        coverDrawable = null;
        colorDrawable = null;
    }
}
