/*
 * Draws one cell of a countdown display: a rounded background box with an optional small label
 * line near its top, an optional large white value line near its bottom, and an optional colon
 * just past its right edge. Drawing uses a RectF set through setRcBounds, not the Drawable's own
 * bounds. Text is replaced through setTime. Colors come from app resources, and sizes are
 * converted from dp once, in the constructor.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

/**
 * 倒计时Drawable
 */
public final class CountDownDrawable extends Drawable {
    private Paint backgroundPaint, timePaint, digitPaint, colonPaint;
    private String topText, bottomText;
    private float cornerRadius;
    /**
     * Starts empty, so nothing is drawn until setRcBounds gives it a size.
     */
    private RectF bounds;// 整体Drawable的边界
    private int colonSpacing, topPadding, bottomPadding;// 文本中间时间分隔符及防止贴边
    private boolean showColon;

    public CountDownDrawable() {
        this(true);
    }

    public CountDownDrawable(boolean showColon) {
        this(null, null, showColon);
    }

    /**
     * Either text may be null; draw skips an empty line. All paint colors and dp sizes are fixed
     * here and are not recomputed later.
     */
    public CountDownDrawable(String topText, String bottomText, boolean showColon) {
        this.topText = topText;
        this.bottomText = bottomText;
        this.showColon = showColon;

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(APP.getAppContext().getResources().getColor(R.color.color_count_down_bg));

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setColor(APP.getAppContext().getResources().getColor(R.color.color_count_down_text));
        timePaint.setTextSize(CartoonUtil.dipToPixel(APP.getAppContext(), 6));

        digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        digitPaint.setColor(Color.WHITE);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        digitPaint.setTextSize(CartoonUtil.dipToPixel(APP.getAppContext(), 22));

        colonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colonPaint.setColor(Color.WHITE);
        colonPaint.setTextAlign(Paint.Align.CENTER);
        colonPaint.setTextSize(CartoonUtil.dipToPixel(APP.getAppContext(), 10));

        cornerRadius = CartoonUtil.dipToPixel(APP.getAppContext(), 2);
        colonSpacing = CartoonUtil.dipToPixel(APP.getAppContext(), 2);

        bounds = new RectF();
        topPadding = CartoonUtil.dipToPixel(APP.getAppContext(), 4);
        bottomPadding = CartoonUtil.dipToPixel(APP.getAppContext(), 4);
    }

    @Override
    public final void draw(Canvas canvas) {//总高 = 上（文字）+下（数字）
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);// 时间背景

        if (!TextUtils.isEmpty(topText)) {// 上面文字 eg：活动倒计时
            // The baseline sits topPadding below the box top, shifted down by minus (top + bottom)
            // of the label font. For example, with top -7 and bottom 2 it moves down 5px.
            canvas.drawText(topText, bounds.centerX(), bounds.top + topPadding - (timePaint.getFontMetrics().top +
                    timePaint.getFontMetrics().bottom), timePaint);
        }

        if (!TextUtils.isEmpty(bottomText)) {// 下面数字
            // The baseline is about bottomPadding above the box bottom; the small adjustment uses
            // the label paint's metrics, while the text is drawn with the large value paint.
            canvas.drawText(bottomText, bounds.centerX(), bounds.bottom - bottomPadding - (timePaint.getFontMetrics().descent -
                    timePaint.getFontMetrics().bottom), digitPaint);
        }

        if (showColon) {// 冒号
            // The x position is half of colonSpacing to the right of the box, so the colon lands
            // outside bounds; the host must leave that gap between cells.
            canvas.drawText(":", bounds.right + colonSpacing / 2, bounds.bottom - bottomPadding - (timePaint.getFontMetrics().bottom -
                    timePaint.getFontMetrics().top) / 2, colonPaint);
        }
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha is applied to the time, digit, background and colon paints.
        timePaint.setAlpha(alpha);
        digitPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
        colonPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {

    }

    /**
     * A single string becomes the top line, and the bottom line is cleared.
     */
    public final void setTime(String time) {
        setTime(time, null);
    }

    public final void setRcBounds(Rect rect) {
        this.bounds.set(rect);
    }

    /**
     * Only stores the strings; the host must invalidate to see them.
     */
    public final void setTime(String topText, String bottomText) {
        this.topText = topText;
        this.bottomText = bottomText;
    }

    /**
     * Returns the live RectF, not a copy, so changes made by a caller move the next draw.
     */
    public final RectF getRectBounds() {
        return this.bounds;
    }
}
