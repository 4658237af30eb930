/*
 * Builds a fixed-height header bar for a ranking screen around a horizontally sliding tab strip.
 * The constructor adds the strip first and then adds the left background block, the vertical
 * divider and the right fade, so these three are drawn over the strip's edges. All children except
 * the divider use sSlidingHeight as their height. The strip and the fade share a right margin of
 * that same value, which leaves a strip-high square free at the right end. refreshSlidingShadow
 * toggles the divider and fade from the strip's scroll state, and showErrorView and showSuccess
 * hide or show the strip.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.ContextUtils;

public class RankTitleView extends FrameLayout {
    private View  backBg;
    private View  line;
    private Paint mStatusBarPaint = new Paint();
    public SlidingCenterTabStrip mSlidingTabStrip;
    /**
     * These static sizes are computed once from the application context when the class loads, and
     * every instance shares them.
     */
    private static int            sDp14          = CartoonUtil.dipToPixel(ContextUtils.getContext(), 14);
    private static int            sDp10          = CartoonUtil.dipToPixel(ContextUtils.getContext(), 10);
    private static int            sSlidingHeight = ContextUtils.getContext().getResources().getDimensionPixelSize(R.dimen.booklibrary_sliding_layout_height);
    private static int            sAudioWidth    = ContextUtils.getContext().getResources().getDimensionPixelSize(R.dimen.top_search_height);


    private int     mStatusBarHeight;
    private boolean mImmersive;
    private boolean mIsEnableDrawCover = true;
    private float   mStartX;
    private float   mStartY;
    private View    mRightShadow;

    public RankTitleView(Context context) {
        this(context, null);
    }

    public RankTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The strip is added before the overlay views because FrameLayout draws children in the
        // order they were added; reversing these two calls would put the strip above the 60dp
        // block and the fade.
        initSlidingTab(context);
        initBack(context);
    }

    private void initBack(Context context) {
        backBg = new View(context);
        backBg.setBackgroundColor(context.getResources().getColor(R.color.color_fcfcfc));
        // Setting a listener, even one that does nothing, makes backBg clickable, so taps on the
        // block are consumed there instead of reaching the tab strip underneath.
        backBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        addView(backBg, new LayoutParams(CartoonUtil.dipToPixel(getContext(), 60), sSlidingHeight));
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#26222222"));
        LayoutParams vs = new LayoutParams(CartoonUtil.dipToPixel(getContext(), 0.67f), CartoonUtil.dipToPixel(getContext(), 24));
        // Starting one pixel inside the 60dp block puts the divider on that block's right edge.
        vs.leftMargin = CartoonUtil.dipToPixel(getContext(), 60) - 1;
        vs.gravity = Gravity.CENTER_VERTICAL;
        addView(line, vs);

        mRightShadow = new View(context);
        mRightShadow.setBackgroundResource(R.drawable.shape_rank_sliding_gradient_right);
        LayoutParams ls = new LayoutParams(CartoonUtil.dipToPixel(getContext(), 60), sSlidingHeight);
        ls.gravity = Gravity.RIGHT;
        // Uses the same right margin as the strip, so the fade's right edge lines up with the
        // strip's right edge.
        ls.rightMargin = sSlidingHeight;
        addView(mRightShadow, ls);
    }

    private void initSlidingTab(Context context) {
        int rightPadding = CartoonUtil.dipToPixel(context, 8);
        int indicatorBottomMargin = CartoonUtil.dipToPixel(context, 5);
        mSlidingTabStrip = new SlidingCenterTabStrip(context);
        mSlidingTabStrip.setId(R.id.id_sliding_tab);
        mSlidingTabStrip.setTabTextSize(16);
        mSlidingTabStrip.setSelectedTextBigAndBold(true, 20);
        mSlidingTabStrip.setBottomBorderColor(Color.TRANSPARENT);
        mSlidingTabStrip.setTabPaddingLeftRight(CartoonUtil.dipToPixel(getContext(), 8));
        mSlidingTabStrip.setSelectedTabWidthScale(3.5f);
        mSlidingTabStrip.setIndicatorHeight(CartoonUtil.dipToPixel(getContext(), 3));
        mSlidingTabStrip.setIndicatorRadius(CartoonUtil.dipToPixel(getContext(), 2));
        mSlidingTabStrip.setIndicatorBottomMargin(indicatorBottomMargin);
        mSlidingTabStrip.setdebug();
        int gradientWidth = CartoonUtil.dipToPixel(getContext(), 64);
        // The 64dp left padding keeps the first tab clear of the 60dp block that is drawn over the
        // strip's left end.
        mSlidingTabStrip.setPadding(gradientWidth, 0, rightPadding, 0);
        LayoutParams vs = new LayoutParams(LayoutParams.MATCH_PARENT, sSlidingHeight);
        vs.gravity = Gravity.BOTTOM;
        // This margin reserves a square as wide as the bar is high at the right end, which the
        // strip does not cover.
        vs.rightMargin = sSlidingHeight;
        addView(mSlidingTabStrip, vs);
    }

    /**
     * Visibility changes only when this is called; the class never calls it itself. The divider
     * follows canScroll(1.0f) and the right fade follows canScroll(-1.0f); each is shown when its
     * result is true and set to GONE otherwise.
     */
    public void refreshSlidingShadow(){
        if (mSlidingTabStrip != null && line != null && mRightShadow != null) {
            boolean canLeft = mSlidingTabStrip.canScroll(1.0f);
            line.setVisibility(canLeft ? View.VISIBLE : View.GONE);
            boolean canRight = mSlidingTabStrip.canScroll(-1.0f);
            mRightShadow.setVisibility(canRight ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
    }
    public void showErrorView() {
        if (mSlidingTabStrip != null) {
            mSlidingTabStrip.setVisibility(View.GONE);
        }
    }

    public void showSuccess() {
        if (mSlidingTabStrip != null) {
            mSlidingTabStrip.setVisibility(View.VISIBLE);
        }
    }
}
