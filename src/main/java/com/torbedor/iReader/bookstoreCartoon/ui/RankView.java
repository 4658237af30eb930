/*
 * Shows a rank number as text in one of two styles chosen through setRank. In RANK_NORMAL it is
 * plain centred 16dp text with no padding and no minimum size. In RANK_CARTOON the text is 12dp.
 * In that mode onDraw replaces ranks 1 to 3 with a medal image filling the view, and draws other
 * ranks over a centred 24dp background image. The chosen mode is kept in mRankType, which onDraw
 * reads on every draw.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

public class RankView extends SingleLineTextView {

    public static final int RANK_NORMAL  = 0;//普通榜单
    public static final int RANK_CARTOON = 1;//漫画榜单

    private int mRankType = RANK_NORMAL;

    private int      mDp24;
    private Drawable mRank1;
    private Drawable mRank2;
    private Drawable mRank3;
    private Drawable mRankBg;
    private int      mPadding;

    public RankView(Context context) {
        this(context, null);
    }

    public RankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mDp24 = CartoonUtil.dipToPixel(getContext(), 24);
        mRank1 = getResources().getDrawable(R.drawable.icon_cartoon_rank_1);
        mRank2 = getResources().getDrawable(R.drawable.icon_cartoon_rank_2);
        mRank3 = getResources().getDrawable(R.drawable.icon_cartoon_rank_3);
        mRankBg = getResources().getDrawable(R.drawable.icon_rank_bg);
        mPadding = getResources().getDimensionPixelSize(R.dimen.item_internal_margin);

        mRankType = RANK_NORMAL;
    }

    public void setRank(int rank) {
        setRank(RANK_NORMAL, rank);
    }

    /**
     * 该组件支持具备平民型和高级型榜单
     *
     * @param rankType
     * @param rank
     * @see {@link RankView#RANK_NORMAL }、{@link RankView#RANK_CARTOON}
     */
    public void setRank(int rankType, int rank) {
        // bindType runs before setText so the new style is already applied when the number is
        // shown.
        String rankStr = String.valueOf(rank);
        bindType(rankType, rank);
        setText(rankStr);
    }

    private void bindType(int rankType, int rank) {
        mRankType = rankType;

        if (mRankType == RANK_CARTOON) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            setPadding(mPadding, mPadding, mPadding, mPadding);
            setMinWidth(CartoonUtil.dipToPixel(getContext(), 24));
            // Ranks up to 3 get a taller 31dp minimum for the medal, and other ranks get 24dp and
            // are made square. A rank of 0 or below also takes the 31dp branch, but onDraw finds
            // no medal for it.
            setMinimumHeight(CartoonUtil.dipToPixel(getContext(), rank <= 3 ? 31 : 24));
            setGravity(Gravity.CENTER);
            setSquare(!(rank <= 3));
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            setPadding(0, 0, 0, 0);
            setMinWidth(0);
            setMinimumHeight(0);
            setGravity(Gravity.CENTER);
            setSquare(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final String str = (String) getText();//数字
        if (mRankType == RANK_CARTOON) {
            final Drawable drawable = getRankDrawable(str);
            if (drawable == null) {
                // Centres a 24dp square in the view; for a 40x30 view the bounds are (8, 3, 32,
                // 27).
                mRankBg.setBounds((getWidth() - mDp24) / 2, (getHeight() - mDp24) / 2, (getWidth() + mDp24) / 2, (getHeight() + mDp24) / 2);
                mRankBg.draw(canvas);
                super.onDraw(canvas);
            } else {
                // Medal ranks skip super.onDraw, so the number text is not drawn over the image.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Matches only the exact strings "1", "2" and "3". Any other text, including null or empty,
     * returns null and leads to the background-plus-text path.
     */
    private Drawable getRankDrawable(String str) {
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
                case "1":
                    return mRank1;
                case "2":
                    return mRank2;
                case "3":
                    return mRank3;
                default:
                    return null;
            }
        }
        return null;
    }
}
