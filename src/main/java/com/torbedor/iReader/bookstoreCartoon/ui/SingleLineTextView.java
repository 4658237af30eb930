/*
 * Draws one line of text, with optional drawables on its four sides, by measuring the text itself
 * instead of using a text layout. Callers set the text, size, colour, drawables, minimum sizes and
 * a maximum character count, and the setters that change layout call requestLayout. onMeasure adds
 * up per-character widths from the paint, decides whether to cut the text and add an ellipsis, and
 * sizes the view. It then stores the text start x, the baseline and the left and right drawable
 * bounds in fields. onDraw only reads those fields, so drawing depends on a measure pass running
 * after the last change.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

/**
 * 方便测量，显示，适用于单行文本
 */
public class SingleLineTextView extends View
{
    private String mText;
    private int mTextLength; // char length
    /**
     * Left x of the first character, set at the end of onMeasure from gravity, padding and
     * drawables.
     */
    private int mStartX;
    /**
     * Baseline y for drawText, set in onMeasure so the font box is centred vertically in the
     * measured height.
     */
    private int mBaseLine;
    private int mGravity;
    private Paint mPaintText;
    /**
     * Whole-pixel width of the drawn characters without the ellipsis; onDraw puts "..." this far
     * after mStartX.
     */
    private int mTextWidth;
    /**
     * Scratch buffer for getTextWidths. It is static, so all instances share it; it starts with
     * 500 entries and is replaced by a larger array when a text needs more.
     */
    private static float[] sCharWidths = new float[10 * 50];
    private boolean mNeedEllipse;
    private int mMinWidth = 0;
    private int mMinHeight = 0;
    /**
     * Characters past this count are neither measured nor drawn; Integer.MAX_VALUE means no cut.
     */
    private int mMaxLength = Integer.MAX_VALUE;
    public boolean mIsSquare;
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    private Drawable mDrawableTop;
    private Drawable mDrawableBottom;
    private int mDrawableLeftPadding;
    private int mDrawableRightPadding;
    private int mDrawableTopPadding;
    private int mDrawableBottomPadding;
    private boolean mIncludeFontPadding;

    public SingleLineTextView(Context context)
    {
        this(context, null);
    }

    public SingleLineTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SingleLineTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context)
    {
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGravity = Gravity.CENTER_VERTICAL;
        setTextColor(getResources().getColor(R.color.item_h1_text_color));
        // The int 16 resolves to setTextSize(float), so this default is 16 pixels, not 16 dip.
        setTextSize(16);
        setIncludeFontPadding(false);
    }

    /**
     * onMeasure compares this value for exact equality with CENTER, CENTER_HORIZONTAL and
     * CENTER_VERTICAL only.
     */
    public void setGravity(int gravity)
    {
        this.mGravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        long start = System.nanoTime();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int minTextWidth = 0;
        int minTextHeight = 0;
        int drawableWidth = 0;

        // An exact width keeps the spec size. mTextLength, mTextWidth and mNeedEllipse are
        // recomputed in the other branch whenever there is text.
        if (widthMode == MeasureSpec.EXACTLY && TextUtils.isEmpty(mText))
        {

        }
        else
        {
            if (!TextUtils.isEmpty(mText))
            {
                // Only the first mTextLength characters take part in measuring and drawing.
                mTextLength = Math.min(mText.length(), mMaxLength);
                if (sCharWidths.length < mTextLength)
                {
                    sCharWidths = new float[mTextLength];
                }
                mPaintText.getTextWidths(mText, 0, mTextLength, sCharWidths);
                // True only when mMaxLength cut the text, for example 12 characters with a maximum
                // of 8.
                mNeedEllipse = (mTextLength < mText.length());
                minTextWidth = 0;
                // Each += truncates the running sum to int, so three characters of 7.6 px give 7,
                // 14, 21 rather than 22.8.
                for (int i = 0; i < mTextLength; i++)
                {
                    minTextWidth += sCharWidths[i];
                }
                mTextWidth = minTextWidth;

                // Horizontal room for the side drawables, each counted with its padding only when
                // it is set.
                drawableWidth += mDrawableLeft != null ? mDrawableLeft.getIntrinsicWidth()
                        + mDrawableLeftPadding : 0;
                drawableWidth += mDrawableRight != null ? mDrawableRight.getIntrinsicWidth()
                        + mDrawableRightPadding : 0;
                ;
                if (mNeedEllipse)
                {
                    // The ellipsis width counts toward the measured width but not toward
                    // mTextWidth, which stays the start of the dots.
                    minTextWidth += mPaintText.measureText("...");
                }
                if (widthMode != MeasureSpec.EXACTLY)
                {
                    widthSize = minTextWidth + drawableWidth;
                }
            }
            else
            {
                // With no text the content width is zero, so only padding and mMinWidth decide the
                // width.
                widthSize = 0;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY)
        {

        }
        else
        {
            if (!TextUtils.isEmpty(mText))
            {
                // With font padding the full top-to-bottom box is used; otherwise only ascent to
                // descent, which is usually smaller.
                if (mIncludeFontPadding)
                {
                    minTextHeight = (int) (mPaintText.getFontMetrics().bottom - mPaintText.getFontMetrics().top);
                }
                else
                {
                    minTextHeight = (int) (mPaintText.getFontMetrics().descent - mPaintText.getFontMetrics().ascent);
                }
                int drawableHeightTB = 0;
                int drawableHeightLR = 0;
                drawableHeightTB += mDrawableTop != null ? mDrawableTop.getIntrinsicHeight()
                        + mDrawableTopPadding : 0;
                drawableHeightTB += mDrawableBottom != null ? mDrawableBottom.getIntrinsicHeight()
                        + mDrawableBottomPadding : 0;
                ;
                drawableHeightLR = Math.max(mDrawableLeft != null ? mDrawableLeft.getIntrinsicHeight()
                        : 0, mDrawableRight != null ? mDrawableRight.getIntrinsicHeight() : 0);

                // The top and bottom drawables stack with the text, while side drawables only need
                // to fit. For example, text 20 plus a top drawable of 16 with padding 4 gives 40,
                // which beats a left drawable 30 high.
                heightSize = Math.max(drawableHeightTB + minTextHeight, drawableHeightLR);
            }
            else
            {
                heightSize = 0;
            }
        }

        // Padding is added to the content size, then the minimums apply. In EXACTLY mode the spec
        // size is kept as is.
        if (widthMode != MeasureSpec.EXACTLY)
        {
            // Example: content 100 with padding 8 on each side gives 116, then mMinWidth 150
            // raises it to 150.
            widthSize = Math.max(widthSize + getPaddingLeft() + getPaddingRight(), mMinWidth);
        }
        if (heightMode != MeasureSpec.EXACTLY)
        {
            heightSize = Math.max(heightSize + getPaddingTop() + getPaddingBottom(), mMinHeight);
        }
        // Both sides take the larger size, so 80 by 40 becomes 80 by 80. The placement below uses
        // these squared sizes.
        if (mIsSquare)
        {
            int tmp = Math.max(widthSize, heightSize);
            setMeasuredDimension(tmp, tmp);
        }
        else
        {
            setMeasuredDimension(widthSize, heightSize);
        }

        // When the text is empty both parts are zero, so centring uses half the measured width
        // alone.
        int contentWidth = minTextWidth + drawableWidth;

        if (mGravity == Gravity.CENTER)
        {
            // Example: width 200, text 80 and a left drawable of 20 including padding gives 100 -
            // 50 + 20 = 70, so the text starts at 70 and the drawable sits left of it.
            mStartX = getMeasuredWidth() / 2 - (contentWidth) / 2 + drawableWidth;
            // Centres the font box: with height 40, top -20 and bottom 6 this is 20 - (-14 / 2) =
            // 27.
            mBaseLine = (int) (getMeasuredHeight() / 2 - (mPaintText.getFontMetrics().bottom + mPaintText.getFontMetrics().top)
                    / 2);
        }
        else if (mGravity == Gravity.CENTER_HORIZONTAL)
        {
            mStartX = getMeasuredWidth() / 2 - (contentWidth) / 2 + drawableWidth;
            mBaseLine = (int) (getMeasuredHeight() / 2 - (mPaintText.getFontMetrics().bottom + mPaintText.getFontMetrics().top)
                    / 2);
        }
        else if (mGravity == Gravity.CENTER_VERTICAL)
        {
            // The text starts after the left padding and the left drawable plus its padding.
            mStartX = getPaddingLeft()
                    + (mDrawableLeft != null ? mDrawableLeft.getIntrinsicWidth()
                            + mDrawableLeftPadding : 0);
            mBaseLine = (int) (getMeasuredHeight() / 2 - (mPaintText.getFontMetrics().bottom + mPaintText.getFontMetrics().top)
                    / 2);
        }
        else
        {
            // Any other value, including combined flags such as LEFT|CENTER_VERTICAL, starts the
            // text at the left padding.
            mStartX = getPaddingLeft();
            mBaseLine = (int) (getMeasuredHeight() / 2 - (mPaintText.getFontMetrics().bottom + mPaintText.getFontMetrics().top)
                    / 2);
        }
        if (mDrawableLeft != null)
        {
            // The left drawable ends mDrawableLeftPadding before the text start and is centred
            // vertically.
            mDrawableLeft.setBounds(mStartX - mDrawableLeftPadding - mDrawableLeft.getIntrinsicWidth(),
                    getMeasuredHeight() / 2 - mDrawableLeft.getIntrinsicHeight() / 2,
                    mStartX - mDrawableLeftPadding,
                    (getMeasuredHeight() / 2 + mDrawableLeft.getIntrinsicHeight() / 2));
        }
        if (mDrawableRight != null)
        {
            // minTextWidth includes the ellipsis here, so the right drawable follows the dots plus
            // its padding.
            mDrawableRight.setBounds(mStartX + minTextWidth + mDrawableRightPadding,
                    getMeasuredHeight() / 2 - mDrawableRight.getIntrinsicHeight() / 2,
                    (mStartX + minTextWidth + mDrawableRightPadding + mDrawableRight.getIntrinsicWidth()),
                    getMeasuredHeight() / 2 + mDrawableRight.getIntrinsicHeight() / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(mText))
        {
            // Draws only the first mTextLength characters, using positions computed by the last
            // onMeasure.
            canvas.drawText(mText, 0, mTextLength, mStartX, mBaseLine, mPaintText);
            if (mNeedEllipse)
            {
                canvas.drawText("...", mStartX + mTextWidth, mBaseLine, mPaintText);
            }
        }

        if (mDrawableLeft != null)
        {
            mDrawableLeft.draw(canvas);
        }
        if (mDrawableRight != null)
        {
            // The right, top and bottom drawables take the text paint's colour filter before
            // drawing, and the left drawable draws without it.
            mDrawableRight.setColorFilter(mPaintText.getColorFilter());
            mDrawableRight.draw(canvas);
        }
        if (mDrawableTop != null)
        {
            mDrawableTop.setColorFilter(mPaintText.getColorFilter());
            mDrawableTop.draw(canvas);
        }
        if (mDrawableBottom != null)
        {
            mDrawableBottom.setColorFilter(mPaintText.getColorFilter());
            mDrawableBottom.draw(canvas);
        }
    }

    /**
     * @param unit ignored, the size is always treated as dip
     * @param size dip
     */
    public void setTextSize(int unit, float size)
    {
        // Converts the dip value to pixels through CartoonUtil and passes it to the pixel setter.
        float textSize = CartoonUtil.dipToPixel(getContext(), size);
        setTextSize(textSize);
    }

    public void setTextSize(float size)
    {
        // Only updates the paint and requests no layout, so a new size is measured on the next
        // layout pass.
        mPaintText.setTextSize(size);
    }

    public void setTextColor(int color)
    {
        mPaintText.setColor(color);
    }

    public Paint getPaint()
    {
        return mPaintText;
    }

    public void setText(String string)
    {
        mText = string;
        requestLayout();
    }

    public void setIncludeFontPadding(boolean includeFontPadding)
    {
        mIncludeFontPadding = includeFontPadding;
        requestLayout();
    }

    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
    {
        mDrawableLeft = left;
        mDrawableTop = top;
        mDrawableRight = right;
        mDrawableBottom = bottom;
        requestLayout();
    }

    /**
     * Only sides that already hold a drawable get this padding. Call it after
     * setCompoundDrawables, because sides set later keep their earlier padding, which starts at 0.
     */
    public void setCompoundDrawablePadding(int pad)
    {
        if (mDrawableLeft != null)
        {
            mDrawableLeftPadding = pad;
        }
        if (mDrawableTop != null)
        {
            mDrawableTopPadding = pad;
        }
        if (mDrawableRight != null)
        {
            mDrawableRightPadding = pad;
        }
        if (mDrawableBottom != null)
        {
            mDrawableBottomPadding = pad;
        }
        requestLayout();
    }

    public Drawable[] getCompoundDrawables()
    {
        // Same left, top, right, bottom order that setCompoundDrawables takes.
        return new Drawable[] { mDrawableLeft, mDrawableTop, mDrawableRight, mDrawableBottom };
    }

    public void setMinWidth(int minWidth)
    {
        mMinWidth = minWidth;
        requestLayout();
    }

    public void setMinHeight(int minHeight)
    {
        mMinHeight = minHeight;
        requestLayout();
    }

    @ViewDebug.CapturedViewProperty
    public CharSequence getText()
    {
        return mText;
    }

    /**
     * 限制文字的最大长度 可节约resuest layout 的时间
     */
    public void setMaxLength(int maxTextLength)
    {
        // A smaller maximum means fewer characters go through getTextWidths, and a cut adds "..."
        // after the kept characters.
        mMaxLength = maxTextLength;
        requestLayout();
    }

    /**
     * 将背景拉伸到正方形块
     */
    public void setSquare(boolean isSquare)
    {
        // Takes effect in onMeasure, where both measured sides are set to the larger of the two.
        mIsSquare = isSquare;
        requestLayout();
    }

    @Override
    public void setAlpha(float alpha)
    {
        super.setAlpha(alpha);
        // The view alpha already applies to the text; the paint keeps the text colour's alpha.
        invalidate();
    }
}
