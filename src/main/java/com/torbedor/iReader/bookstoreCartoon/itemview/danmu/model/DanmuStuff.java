package com.torbedor.iReader.bookstoreCartoon.itemview.danmu.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.itemview.danmu.util.DanmuUtils;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.Util;

/**
 * Measures, positions and draws one Danmu on a canvas, like a minimal view. measure computes
 * width, height, baseline, text offsets and background bounds, and caches them until
 * mNeedRequestLayout is set again. layout stores the top-left corner, and drawText translates
 * there, re-measures if needed, then draws the background and the text. setDanmu, setTextSize and
 * requestLayout force a new measure. Drawing happens only while the stored visibility is
 * View.VISIBLE.
 */
public class DanmuStuff {
    private StaticLayout mLayout;
    public TextPaint mPaint;
    private boolean mNeedRequestLayout = true;
    private Danmu mDanmu;
    private long mDuration;
    private int mTextColor;
    private float mTextSize;
    private int mTextShadowColor;
    private int mShadowRadius;
    private int mLeft;
    private int mTop;
    private int mHeight;
    private int mWidth;
    private int mPadding;
    private int mLeftPadding;
    private int mTranstionY;
    private int mBaseLine;
    private int mBgColor;
    /**
     * Starts at 0, which is View.VISIBLE, so a new instance draws without calling setVisibility.
     */
    private int mViewFlags = 0;

    public DanmuStuff(Danmu bean) {
        // setDanmu only raises the layout flag, so it can run before initPaint creates the paint.
        setDanmu(bean);
        initPaint();
    }

    public DanmuStuff() {
        this(null);
    }

    private void initPaint() {
        mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.FILTER_BITMAP_FLAG
                | TextPaint.DITHER_FLAG);
        setTextColor(Color.WHITE);
        setTextSize(Util.dipToPixel(APP.getAppContext(), 16));
        mTextShadowColor = APP.getAppContext().getResources().getColor(R.color.danmu_text_shadow_color);
        mPadding = Util.dipToPixel(APP.getAppContext(), 8);
        mShadowRadius = Util.dipToPixel(APP.getAppContext(), 2.0f);
    }

    public void measure() {
        if (mDanmu == null || mPaint == null || !mNeedRequestLayout) return;
        CharSequence text = mDanmu.getContent();
        Drawable background = mDanmu.getBackground();
        if (!TextUtils.isEmpty(text)) {
            // Without a background there is no padding. With an avatar, padding goes on the right
            // only, because the image span sits at the left edge; otherwise both sides get it. For
            // example, 8dp at density 3 adds 48px.
            float padding = background == null ? 0 : mPadding * (mDanmu.isShowUserPhoto() ? 1 : 2);
            if (text instanceof SpannableStringBuilder
                    && ((SpannableStringBuilder) text).getSpans(0, text.length(), Object.class) != null
                    && ((SpannableStringBuilder) text).getSpans(0, text.length(), Object.class).length > 0) {
                // The layout width is the text's full desired width, rounded up, so spanned text
                // stays on one line.
                int textWidth = (int) Math.ceil(StaticLayout.getDesiredWidth(text, mPaint));
                mLayout = new StaticLayout(text, mPaint, textWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mWidth = (int) (padding + mLayout.getWidth());
                mHeight = (int) mLayout.getHeight();
                // The height is capped at DEFAULT_SIZE, which keeps the vertical offset below from
                // going negative.
                mHeight = Math.min(mHeight, DanmuUtils.DEFAULT_SIZE);
            } else {
                mWidth = (int) (padding + mPaint.measureText(text, 0, text.length()));
                mHeight = (int) (mPaint.getFontMetrics().bottom - mPaint.getFontMetrics().top);
                mHeight = Math.min(mHeight, DanmuUtils.DEFAULT_SIZE);
                mLayout = null;
            }
            // Only cleared when there is text, so empty content is measured again on every call.
            mNeedRequestLayout = false;
        }
        if (background != null) {
            // A shadow color of 0 is fully transparent, so text on a background shows no shadow.
            setTextShadowColor(mShadowRadius, 0, 0, 0);
        } else {
            setTextShadowColor(mShadowRadius, 0, 0, mTextShadowColor);
        }
        if (background != null) {
            // Every background is DEFAULT_SIZE tall, whatever the measured text height.
            background.setBounds(0, 0, getWidth(), DanmuUtils.DEFAULT_SIZE);
        }
        // Centers the font line in DEFAULT_SIZE. For example, size 60, top −40 and bottom 10 give
        // 30 + 15 = 45.
        mBaseLine = (int) (DanmuUtils.DEFAULT_SIZE / 2 - (mPaint.getFontMetrics().bottom + mPaint.getFontMetrics().top) / 2);
        // A left inset is added only when a background has no avatar, matching the two-sided
        // padding counted in the width.
        mLeftPadding = (mDanmu.isShowUserPhoto() || background == null) ? 0 : mPadding;
        // Centers the layout vertically inside DEFAULT_SIZE; it is only updated when a layout
        // exists.
        if(mLayout != null) mTranstionY = mHeight < DanmuUtils.DEFAULT_SIZE ? (DanmuUtils.DEFAULT_SIZE - mHeight) / 2 : 0;
    }

    public void layout(int l, int t) {
        mLeft = l;
        mTop = t;
    }

    public void drawText(Canvas canvas) {
        if (mDanmu == null || mPaint == null) return;
        if (mViewFlags != View.VISIBLE) return;
        CharSequence text = mDanmu.getContent();
        Drawable background = mDanmu.getBackground();
        if (!TextUtils.isEmpty(text)) {
            // A zero size is also treated as stale, so an item that was never measured is measured
            // here on first draw.
            if (mNeedRequestLayout || mWidth == 0 || mHeight == 0) {
                measure();
            }
            canvas.save();
            // All of the following drawing is relative to the position from layout.
            canvas.translate(getLeft(), getTop());
            if (background != null) background.draw(canvas);
            if (mLayout != null) {
                canvas.save();
                // The layout path applies both insets; the plain path uses mLeftPadding and the
                // precomputed baseline.
                canvas.translate(mLeftPadding, mTranstionY);
                mLayout.draw(canvas);
                canvas.restore();
            } else {
                canvas.drawText(text, 0, text.length(), mLeftPadding, mBaseLine, mPaint);
            }
            canvas.restore();
        }

    }

    public void setDanmu(Danmu danmu) {
        if (mDanmu != danmu) {
            mDanmu = danmu;
            requestLayout();
        }
    }

    public void setTextColor(int textColor) {
        this.mPaint.setColor(textColor);
    }

    public void setTextShadowColor(int radius, int dx, int dy, int color) {
        this.mPaint.setShadowLayer(radius, dx, dy, color);
    }

    public void setTextSize(float size) {
        this.mPaint.setTextSize(size);
        // Text size changes widths, so the next draw re-measures; a color change needs no
        // re-measure.
        this.mNeedRequestLayout = true;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    public void requestLayout() {
        this.mNeedRequestLayout = true;
    }

    public int getLeft() {
        return mLeft;
    }

    public int getTop() {
        return mTop;
    }

    public int getRight() {
        return mLeft + getWidth();
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getBottom() {
        return mTop + mHeight;
    }

    public void setVisibility(int visibility) {
        boolean changed = false;
        // Only GONE, INVISIBLE and VISIBLE are accepted; any other value leaves the state as it
        // is.
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
            case View.VISIBLE:
                changed = true;
                break;
        }
        if (changed) {
            if (mViewFlags == visibility) return;
            mViewFlags = visibility;
        }
    }

    public int getVisibility() {
        return mViewFlags;
    }
}
