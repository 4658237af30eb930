/*
 * Draws a string as a vertical column, one character per row, each character centered horizontally
 * within the padded width. updateRect lazily computes the drawable's size and caches it in bounds;
 * every setter nulls that cache and calls invalidateSelf, so the next draw or updateRect
 * recomputes it. Drawing starts at (0, 0) and ignores getBounds, so a host uses updateRect to size
 * the space and positions the canvas itself.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torbedor.utils.Util;

/**
 * 垂直显示的文本Drawable
 */
public final class VerticalTextDrawable extends Drawable {
    private String text;
    private Paint paint;
    private Rect bounds;
    private int paddingTop, paddingBottom, paddingLeft, paddingRight;

    public VerticalTextDrawable(Context context, String text) {
        this.text = text;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        setTextSize(Util.dipToPixel(context, 9));
        int padding = Util.dipToPixel(context, 2);
        // The defaults are 2dp on the left, top and right, and 5dp at the bottom.
        setPadding(padding, Util.dipToPixel(context, 2), padding, Util.dipToPixel(context, 5));
    }

    public final void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        bounds = null;
        invalidateSelf();
    }

    public final void setTextColor(int textColor) {
        paint.setColor(textColor);
        bounds = null;
        invalidateSelf();
    }

    public final void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    public final void setText(String text) {
        this.text = text;
        bounds = null;
        invalidateSelf();
    }

    public final void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
        this.paddingTop = paddingTop;
        bounds = null;
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) return;

        updateRect();

        String t = null;
        for (int i = 0; i < text.length(); i++) {
            t = String.valueOf(text.charAt(i));
            // Row i is centered at paddingTop + (i + 0.5) × lineHeight, and −(ascent + descent) /
            // 2 turns that center into a baseline. For example, with ascent −20 and descent 5, row
            // 0's baseline is paddingTop + 12.5 + 7.5.
            canvas.drawText(t, bounds.centerX() - paint.measureText(t) / 2, paddingTop - (paint.getFontMetrics().ascent +
                    paint.getFontMetrics().descent) / 2 + (0.5f + i) * (paint.getFontMetrics().descent - paint.getFontMetrics().ascent), paint);
        }
    }

    public final Rect updateRect() {
        if (bounds == null) {
            bounds = new Rect();
            // The width is that of one fixed full-width character plus horizontal padding, so
            // wider glyphs are not accounted for.
            int maxTextWidth = (int) (paint.measureText("正") + paddingLeft + paddingRight);
            int totalContentHeight = paddingTop + paddingBottom;
            int characterHeight = (int) (paint.getFontMetrics().descent - paint.getFontMetrics().ascent);

            // Empty text still reserves one row, so the rect never has zero height. For example, 3
            // characters at 25px per line with 2 + 5 padding give a height of 82.
            int length = TextUtils.isEmpty(text) ? 1 : text.length();
            for (int i = 0; i < length; i++) {
                totalContentHeight += characterHeight;
            }
            bounds.set(0, 0, maxTextWidth, totalContentHeight);
        }

        return bounds;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
