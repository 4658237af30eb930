/*
 * Draws a row of short text labels, each on a rounded background, inside one view. setTags copies
 * the strings and requests a layout. onMeasure sizes the view to the text widths plus the inner
 * paddings and margins, unless the size is EXACTLY. onLayout then calls preDraw, which builds one
 * rectangle per label and a shared text baseline. onDraw paints only the rectangles that fit
 * inside the view's width, so they are current only after a layout that follows any change to the
 * labels, text size, padding or margin.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstoreCartoon.util.DrawableUtils;
import com.torbedor.iReader.bookstore_cartoon.R;

import java.util.ArrayList;

public class TagView extends View {
    /**
     * Baseline Y shared by every label, set in preDraw so the text is centred vertically in the
     * measured height.
     */
    private int mBaselineY;
    private int mInternalMargin;
    private int mInternalPaddingBottom;
    private int mInternalPaddingLeft;
    private int mInternalPaddingRight;
    private int mInternalPaddingTop;
    private Paint mPaint;
    /**
     * One rectangle per entry of mTagList, in the same order, rebuilt on each layout.
     */
    private ArrayList<Rect> mRectList;
    private Drawable mTagBg;
    private ArrayList<String> mTagList;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // One drawable instance serves every label; setBgColor later casts it to GradientDrawable,
        // so the helper must return one.
        this.mTagBg = DrawableUtils.getShapeRoundBg(Math.min(getResources().getDimensionPixelSize(R.dimen.round_stroke), CartoonUtil.dipToPixel(getContext(), 1)), getResources().getColor(R.color.item_h3_text_color), getResources().getDimensionPixelSize(R.dimen.round_corner_radius_2), getResources().getColor(R.color.color_fcfcfc));
        int internalPadding = CartoonUtil.dipToPixel(context, 4);
        int internalPaddingVerical = CartoonUtil.dipToPixel(context, 2);
        this.mRectList = new ArrayList<>();
        this.mTagList = new ArrayList<>();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.mPaint = new Paint(1);
        // mPaint must exist before these setters run, since setTextColor and setTextSize write
        // straight to it.
        setTextColor(getResources().getColor(R.color.item_h3_text_color));
        setTextSize(CartoonUtil.dipToPixel(getContext(), 10));
        setInternalPadding(internalPadding, internalPaddingVerical, internalPadding, internalPaddingVerical);
        setInternalMargin(CartoonUtil.dipToPixel(context, 8));
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int viewWidth = 0;
        int viewHeight = 0;
        // EXACTLY keeps the given size; other modes size to content. Each tag adds text
        // width, both paddings and one margin, and one trailing margin is removed. E.g. texts 30
        // and 50 with padding 4 and margin 8 give 38+8+58 = 104, plus view padding. No tags gives
        // 0.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            if (this.mTagList.size() > 0) {
                for (int i = 0; i < this.mTagList.size(); i++) {
                    // measureText returns a float, and the sum is cut to int after each label, so
                    // fractions are dropped one label at a time.
                    viewWidth = (int) (viewWidth + (this.mPaint.measureText(this.mTagList.get(i)) + this.mInternalMargin + this.mInternalPaddingRight + this.mInternalPaddingLeft));
                }
                viewWidth = (viewWidth - this.mInternalMargin) + getPaddingLeft() + getPaddingRight();
            }
        } else {
            viewWidth = widthSize;
        }
        if (heightMode != View.MeasureSpec.EXACTLY) {
            if (this.mTagList.size() > 0) {
                // Font top is negative, so bottom minus top is the full glyph height; e.g. top -11
                // and bottom 3 with paddings 2 and 2 give 14+4 = 18, plus the view padding.
                viewHeight = (int) (this.mPaint.getFontMetrics().bottom - this.mPaint.getFontMetrics().top + this.mInternalPaddingBottom + this.mInternalPaddingTop) + getPaddingTop() + getPaddingBottom();
            }
        } else {
            viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override // android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // preDraw runs here rather than in onMeasure so that it uses the final measured height.
        preDraw();
    }

    /**
     * The strings are copied, so later edits to the caller's list do not reach the view; null just
     * clears the labels.
     */
    public void setTags(ArrayList<String> tags) {
        this.mTagList.clear();
        if (tags != null) {
            this.mTagList.addAll(tags);
        }
        requestLayout();
    }

    private void preDraw() {
        ArrayList<String> arrayList = this.mTagList;
        int size = arrayList == null ? 0 : arrayList.size();
        this.mRectList.clear();
        for (int i = 0; i < size; i++) {
            Rect rect = new Rect();
            // The first rectangle starts at x 0, and each later one starts one margin after the
            // previous right edge.
            int left = i == 0 ? 0 : this.mRectList.get(i - 1).right + this.mInternalMargin;
            // E.g. left 0, text width 30 and paddings 4 give right 38; the next label then starts
            // at 38+8 = 46.
            rect.set(left, 0, (int) (this.mInternalPaddingLeft + left + this.mPaint.measureText(this.mTagList.get(i)) + this.mInternalPaddingRight), getMeasuredHeight());
            this.mRectList.add(rect);
        }
        // Subtracting the midpoint of font top and bottom centres the glyphs; e.g. height 18, top
        // -11 and bottom 3 give 9 - (-4) = 13.
        this.mBaselineY = (int) ((getMeasuredHeight() / 2) - ((this.mPaint.getFontMetrics().top + this.mPaint.getFontMetrics().bottom) / 2.0f));
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        ArrayList<Rect> arrayList = this.mRectList;
        int size = arrayList == null ? 0 : arrayList.size();
        for (int i = 0; i < size; i++) {
            Rect rect = this.mRectList.get(i);
            // A label whose rectangle ends past the view's width is skipped whole rather than
            // clipped, and empty strings draw nothing.
            if (rect != null && rect.right <= getWidth() && !TextUtils.isEmpty(this.mTagList.get(i))) {
                canvas.save();
                this.mTagBg.setBounds(rect);
                this.mTagBg.draw(canvas);
                // The text starts one left padding inside its rectangle.
                canvas.drawText(this.mTagList.get(i), rect.left + this.mInternalPaddingLeft, this.mBaselineY, this.mPaint);
                canvas.restore();
            }
        }
    }

    /**
     * Text size changes the label widths, so it needs a new layout, while setTextColor only
     * repaints.
     */
    public void setTextSize(float size) {
        this.mPaint.setTextSize(size);
        requestLayout();
    }

    public void setTextColor(int color) {
        this.mPaint.setColor(color);
        invalidate();
    }

    /**
     * Changes the colour of every label at once, since they all share one drawable.
     */
    public void setBgColor(int color) {
        ((GradientDrawable) this.mTagBg).setColor(color);
        invalidate();
    }

    public void setInternalMargin(int margin) {
        this.mInternalMargin = margin;
        requestLayout();
    }

    /**
     * Padding feeds both measure and preDraw, so a new layout is needed.
     */
    public void setInternalPadding(int left, int top, int right, int bottom) {
        this.mInternalPaddingLeft = left;
        this.mInternalPaddingTop = top;
        this.mInternalPaddingRight = right;
        this.mInternalPaddingBottom = bottom;
        requestLayout();
    }
}
