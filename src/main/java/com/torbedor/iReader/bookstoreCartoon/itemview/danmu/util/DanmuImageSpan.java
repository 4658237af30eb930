/*
 * Draws an image inside spanned text, such as a danmu line, and reserves its width plus left and
 * right margins. getSize makes the line exactly as tall as the image, shifted up by a quarter of
 * the font height, and caches the paint's font metrics. draw reuses those cached metrics to center
 * the image on the text's ascent-descent band, so getSize normally runs before draw for the same
 * paint.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.danmu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public final class DanmuImageSpan extends ImageSpan {

    private int     maxSize     = 0;
    private int     marginLeft  = 0;
    private int     marginRight = 0;

    /**
     * Set by getSize and read by draw; draw fetches it itself only if getSize has not run yet.
     */
    private Paint.FontMetricsInt mFontMetrics;

    public DanmuImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public DanmuImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public DanmuImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public DanmuImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public DanmuImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public DanmuImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public DanmuImageSpan(Drawable drawable) {
        super(drawable);
    }

    public DanmuImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public DanmuImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    public DanmuImageSpan(Drawable drawable, String source, int verticalAlignment) {
        super(drawable, source, verticalAlignment);
    }

    public final void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public final void setMargin(int left, int right) {
        marginLeft = left;
        marginRight = right;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable != null ? drawable.getBounds() : null;
        if (fm != null) {
            if (bounds != null) {
                mFontMetrics = paint.getFontMetricsInt();
                int fontHeight = mFontMetrics.bottom - mFontMetrics.top;
                // For an image 40 high and a font 20 high: top and ascent become -(20 + 5) = -25,
                // bottom and descent become 20 - 5 = 15, so the line spans 40 pixels, shifted
                // upward.
                int margin = ((bounds.bottom - bounds.top) / 2) - (fontHeight / 4);
                fm.top = -((bounds.bottom - bounds.top) / 2 + (fontHeight / 4));
                fm.descent = margin;
                fm.ascent = -((bounds.bottom - bounds.top) / 2 + (fontHeight / 4));
                fm.bottom = margin;
            }
        }
        return (bounds != null ? bounds.right : 0) + marginLeft + marginRight;
    }


    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        if (mFontMetrics == null) {
            mFontMetrics = paint.getFontMetricsInt();
        }
        // Centers the image on the middle of the ascent-descent band: with y = 100, descent 5 and
        // ascent -15, the middle is 95, and an image with bottom 30 starts at 80.
        int fontHeight = mFontMetrics.descent - mFontMetrics.ascent;
        int vAlign = y + mFontMetrics.descent - fontHeight / 2 - drawable.getBounds().bottom / 2;
        // Keeps the image from starting above the line's top edge.
        if (vAlign < top) {
            vAlign = top;
        }
        if (mVerticalAlignment == ALIGN_BASELINE) {
            vAlign -= paint.getFontMetricsInt().descent;
        }
        // save and restore undo the translate, so text drawn after the span is not shifted.
        canvas.save();
        canvas.translate(x + marginLeft, vAlign);
        drawable.draw(canvas);
        canvas.restore();
    }
}
