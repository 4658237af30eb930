/*
 * Builds one vertical book cell in code: a RelativeLayout holding a BookView cover, then a
 * FrameLayout holding the two-line name, then a serial TextView. The views are public fields so
 * other classes, such as HorizonBookWrapperLayout, can rotate, move and fade them directly.
 * bindTvTag and bindIvRank pass tag and rank data to the BookView.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.bookstoreCartoon.itemview.baseview.BookView;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.Util;

public class HorizontalBookLayout extends LinearLayout {

    public RelativeLayout mRl;
    /**
     * The name TextView sits inside this frame so the name can be moved and faded as one unit.
     */
    public FrameLayout mFlBookName;
    public BookView  mBookView;
    public TextView mTvBookName;
    public TextView mTvSerial;

    public HorizontalBookLayout(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalBookLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBookLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Clipping is off so the cover can draw outside the cell, for example while it is rotated.
        setClipChildren(false);
        setClipToPadding(false);
        Resources resources = context.getResources();

        // Used as the left and right margin of both the name frame and the serial text.
        int ITEM_BOOK_SHADOW_LR = resources.getDimensionPixelSize(R.dimen.item_book_shadow_lr);

        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(LinearLayout.VERTICAL);


        mRl = new RelativeLayout(context);
        mRl.setId(R.id.id_rl_content);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mRl, params2);


        mBookView = new BookView(context);
        mBookView.setId(R.id.iv_book);
        // LayoutParams here is the LinearLayout kind inherited by this class; RelativeLayout
        // converts params it does not accept into its own type, keeping width and height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRl.addView(mBookView, params);

        mFlBookName = new FrameLayout(context);
        LayoutParams params1;
        params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.leftMargin = ITEM_BOOK_SHADOW_LR;
        params1.rightMargin = ITEM_BOOK_SHADOW_LR;
        addView(mFlBookName, params1);

        mTvBookName = new TextView(context);
        mTvBookName.setId(R.id.tv_book_name);
        // 13 dp text with at most two lines, ending in an ellipsis; setLineSpacing adds 3 dp
        // between lines with a multiplier of 1.
        mTvBookName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvBookName.setTextColor(resources.getColor(R.color.item_h1_text_color));
        mTvBookName.setIncludeFontPadding(false);
        mTvBookName.setMaxLines(2);
        mTvBookName.setEllipsize(TextUtils.TruncateAt.END);
        mTvBookName.setLineSpacing(Util.dipToPixel(context, 3), 1.0F);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mFlBookName.addView(mTvBookName, params3);


        mTvSerial = new TextView(context);
        mTvSerial.setId(R.id.tv_book_serial);
        mTvSerial.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTvSerial.setTextColor(0x56222233);
        mTvSerial.setIncludeFontPadding(false);
        // Width is capped at item_book_horizontal_width even though the params ask for
        // MATCH_PARENT.
        mTvSerial.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.item_book_horizontal_width));
        LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params4.topMargin = Util.dipToPixel(context, 8);
        params4.rightMargin = getResources().getDimensionPixelSize(R.dimen.item_book_shadow_lr);
        params4.leftMargin = resources.getDimensionPixelSize(R.dimen.item_book_shadow_lr);
        addView(mTvSerial, params4);
    }

    /**
     * With isYingyin, the tag is bound with an extra scale of 1.0 and the cover is set to round;
     * otherwise the shorter bindTag overload is used and the round-cover setting is left as it
     * was.
     */
    public void bindTvTag(boolean show, String tag, boolean isYingyin) {
        if (isYingyin) {
            mBookView.bindTag(show, tag, 1.0F, BookView.TagType.LeftTop);
            mBookView.setShowRoundCover(true);
        } else {
            mBookView.bindTag(show, tag, BookView.TagType.LeftTop);
        }
    }

    public void bindIvRank(boolean show, int rank) {
        mBookView.bindRank(show, rank);
    }
}
