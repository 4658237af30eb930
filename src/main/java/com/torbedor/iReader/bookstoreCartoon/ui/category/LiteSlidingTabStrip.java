/*
 * A horizontal tab strip bound to a ViewPager. It builds one tab per adapter page, each a
 * RelativeLayout holding a centred single-line title, inside an inner horizontal LinearLayout. A
 * rounded indicator is painted behind the tabs. At rest it sits on the pager's current tab; after
 * a tab click, a short ValueAnimator slides its left edge from the last selected tab to the
 * clicked one. Page selections from the pager recolour the titles and click the matching tab, so
 * both paths share the click handling, which reports to the delegate click listener only when the
 * animation ends.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.bookStoreCartoon.BookStoreCartoonIds;
import com.torbedor.iReader.bookstoreCartoon.ui.TabIndicationInterpolator;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

public class LiteSlidingTabStrip extends LinearLayout {

    private static final int TAB_VIEW_PADDING_DIPS = 15;
    private static final int TAB_TEXTSIZE_DIPS = 14;
    private static final int TAB_VIEW_PADDING_BOTTOM_DIPS = 3;
    private int mTabBackground;
    private int mTabPadding;
    private int mTabTextSize;

    /**
     * Index of the tab most recently clicked, set just before its indicator animation starts.
     */
    private int mSelectedPosition;
    private LinearLayout mTabsContainer;
    private RectF mRecF = new RectF();
    private PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Non-null once any click has animated; while it is running, onDraw stops snapping the
     * indicator and further clicks are ignored.
     */
    private ValueAnimator valueAnimator = null;
    private final Paint mSelectedIndicatorPaint;

    /**
     * Stays zero until setViewPager builds the tabs, which keeps onDraw and the colour updates
     * from touching a pager that is not yet set.
     */
    private int mTabCount;

    private int mIndicatorColor;
    private int mSelectedColor;
    private int mDefaultColor;

    private boolean shouldExpand;
    private int mTabPaddingBottom;
    private LinearLayout.LayoutParams mDefaultTabLayoutParams;
    private LinearLayout.LayoutParams mExpandedTabLayoutParams;
    private float mRectRadius;
    private ViewPager mViewPager;
    private int mTabIndicationInterpolatorId;
    private TabIndicationInterpolator mTabIndicationInterpolator;
    public ViewPager.OnPageChangeListener mDelegatePageListener;
    DelegateTabClickListener mDelegateTabClickListener;
    /**
     * Tab the indicator rests on. onDraw resets it to the pager's current item whenever no
     * animation runs, and an animation's end sets it to the clicked tab.
     */
    int lastSelectedPosition;
    /**
     * Left x of the indicator in this strip's coordinates: a tab's left inside the container plus
     * this strip's left padding.
     */
    int animateValue;

    public LiteSlidingTabStrip(Context context) {
        this(context, null);
    }

    public LiteSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // LinearLayout skips onDraw by default, and the indicator is drawn there, so drawing must
        // be enabled.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        // Attributes are read by their position in the shared styleable id array, each with a
        // default when it is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, BookStoreCartoonIds.Styleable.layoutIds);
        shouldExpand = a.getBoolean(11, false);
        mTabBackground = a.getResourceId(13, R.drawable.background_tab);
        mTabPadding = a.getDimensionPixelOffset(17, (int) (TAB_VIEW_PADDING_DIPS * density));
        final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // The dimension comes back in pixels and is divided by scaledDensity, so the field holds
        // sp. With the default and scaledDensity 2.0, 14 * 2.0 = 28 px and 28 / 2.0 = 14 sp, which
        // createTabView applies back as sp.
        mTabTextSize = Math.round(a.getDimension(23, TAB_TEXTSIZE_DIPS * scaledDensity) / scaledDensity);
        mIndicatorColor = a.getColor(5, getResources().getColor(R.color.color_common_text_accent));
        // Without its own value, the selected title colour matches the indicator colour.
        mSelectedColor = a.getColor(10, mIndicatorColor);
        mDefaultColor = a.getColor(2, getResources().getColor(R.color.color_222222));
        mTabIndicationInterpolatorId = a.getInt(7, mTabIndicationInterpolatorId);
        a.recycle();

        mDefaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 makes expanded tabs split the container width equally.
        mExpandedTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        mTabIndicationInterpolator = TabIndicationInterpolator.of(mTabIndicationInterpolatorId);
        mTabPaddingBottom = CartoonUtil.dipToPixel(getContext(), TAB_VIEW_PADDING_BOTTOM_DIPS);
        mRectRadius = CartoonUtil.dipToPixel(getContext(), 12);
        mSelectedIndicatorPaint = new Paint();
        mSelectedIndicatorPaint.setColor(mIndicatorColor);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(HORIZONTAL);
        mTabsContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mTabsContainer.setBackgroundResource(R.drawable.corners12_d8d8d8);
        // The container is this strip's only direct child; every tab lives inside it, so tab lefts
        // are relative to the container.
        addView(mTabsContainer);
    }

    /**
     * A null pager is ignored. Each call rebuilds the tabs from the adapter, so tab settings
     * changed through the setters take effect here.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null)
            return;

        mViewPager = viewPager;
        // Clearing first keeps a second call from appending a duplicate set of tabs.
        mTabsContainer.removeAllViews();
        // This replaces any page change listener already on the pager; other code should listen
        // through setDelegatePageListener instead.
        mViewPager.setOnPageChangeListener(new InternalViewPagerListener());
        populateTabStrip();
        updateTextViewColor(mViewPager.getCurrentItem());
    }

    //初始化每个tab Item
    private void populateTabStrip() {

        // The pager must already have an adapter, since its count is read directly.
        final PagerAdapter adapter = mViewPager.getAdapter();

        mTabCount = adapter.getCount();
        for (int index = 0; index < mTabCount; index++) {
            ViewGroup tabView = createTabView(getContext());
            if (tabView != null) {
                // Titles go to child 0, so an overriding createTabView must keep the TextView as
                // the first child.
                if (tabView.getChildAt(0) instanceof TextView) {
                    ((TextView) tabView.getChildAt(0)).setText(adapter.getPageTitle(index));
                }
            }
            // Each tab gets its own click listener, which finds the tab's index by comparing view
            // identity.
            tabView.setOnClickListener(new TabClickListener());
            mTabsContainer.addView(tabView);
        }
    }
    /**
     * Builds one tab from the current padding, background, text size and expand setting. Overrides
     * must return a ViewGroup whose child 0 is the title TextView, or titles and colours are
     * skipped.
     */
    protected ViewGroup createTabView(Context context) {
        RelativeLayout parentView = new RelativeLayout(context);
        parentView.setPadding(mTabPadding, mTabPaddingBottom, mTabPadding, mTabPaddingBottom);
        parentView.setBackgroundResource(mTabBackground);
        // Every tab reuses the same LayoutParams instance chosen by shouldExpand.
        parentView.setLayoutParams(shouldExpand ? mExpandedTabLayoutParams : mDefaultTabLayoutParams);

        TextView textView = new TextView(context);
        textView.setId(R.id.sliding_tab_strip_textview);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentView.addView(textView, params);
        return parentView;
    }

    /**
     * 更新每个tab item 中的textview颜色
     *
     * @param position 当前位置的textview
     */
    final void updateTextViewColor(int position) {
        // Indices past the container's children yield null from getChildAt, which fails the
        // instanceof check and is skipped.
        for (int i = 0; i < mTabCount; i++) {
            View v = mTabsContainer.getChildAt(i);
            if (v instanceof ViewGroup) {
                if (((ViewGroup) v).getChildAt(0) instanceof TextView) {
                    TextView childTextView = (TextView) ((ViewGroup) v).getChildAt(0);
                    childTextView.setTextColor((i == position) ? mSelectedColor : mDefaultColor);
                }
            }
        }
    }

    private void updateTextViewColor(int position, boolean nextItem){
        if (mTabCount == 0){
            return;
        }

        // Out-of-range positions are ignored rather than passed to getChildAt.
        if (position < 0 || position >= mTabsContainer.getChildCount()){
            return;
        }

        View v = mTabsContainer.getChildAt(position);
        if (v instanceof ViewGroup) {
            if (((ViewGroup) v).getChildAt(0) instanceof TextView) {
                TextView childTextView = (TextView) ((ViewGroup) v).getChildAt(0);
                childTextView.setTextColor(nextItem ? mSelectedColor : mDefaultColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The filter turns on anti-aliasing and bitmap filtering for the rounded indicator.
        canvas.setDrawFilter(paintFlagsDrawFilter);
        if (isInEditMode() || mTabCount == 0) {
            return;
        }

        // With no animation running, the indicator snaps to the pager's current tab. A clicked tab
        // therefore keeps the indicator only if the pager's current item becomes that tab.
        if (valueAnimator == null || !valueAnimator.isRunning()){
            lastSelectedPosition = mViewPager.getCurrentItem();
            // For example, a tab at left 120 inside the container, with strip left padding 8, puts
            // the indicator at x = 128.
            animateValue = mTabsContainer.getChildAt(mViewPager.getCurrentItem()).getLeft() + getPaddingLeft();
        }

        // Width is always taken from tab 0, and the top and bottom are both inset by the strip's
        // bottom padding.
        mRecF.set(animateValue, getPaddingBottom(), animateValue + mTabsContainer.getChildAt(0).getWidth() , getMeasuredHeight() - getPaddingBottom());
        // Painted in onDraw, before children are dispatched, so the tabs draw over the indicator.
        canvas.drawRoundRect(mRecF, mRectRadius, mRectRadius, mSelectedIndicatorPaint);
        super.onDraw(canvas);
    }

    /**
     * Installed on the pager by setViewPager; it forwards pager events to the delegate page
     * listener.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegatePageListener != null){
                    mDelegatePageListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageSelected(final int position) {
                // Recolour first, so titles follow the page even when the simulated click below
                // returns early.
                updateTextViewColor(position);
                if (mDelegatePageListener != null){
                    mDelegatePageListener.onPageSelected(position);
                }

                if (mTabsContainer != null && position < mTabsContainer.getChildCount()) {
                    // Routes the selection through TabClickListener, so swiping animates the
                    // indicator and notifies the click delegate the same way a tap does.
                    mTabsContainer.getChildAt(position).performClick();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                final int tabStripChildCount = mTabsContainer.getChildCount();
                if ((position < 0) || (position >= tabStripChildCount)) {
                    return;
                }

                // Only fractional offsets strictly between 0 and 1 are forwarded; settled
                // callbacks with offset 0 never reach the delegate.
                if ((positionOffset >= 1) || (positionOffset <= 0)){
                    return;
                }

                if (mDelegatePageListener != null){
                    mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }
        }

    public interface DelegateTabClickListener {
        void onTabClick(int position);
    }

    class TabClickListener implements OnClickListener {

        private TabClickListener() {
        }

        public void onClick(View v) {
            for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
                // The clicked view is matched by identity to find its index.
                if (v == mTabsContainer.getChildAt(i)) {
                    // Without a click delegate, the click does nothing, not even the indicator
                    // animation.
                    if (mDelegateTabClickListener == null){
                        return;
                    }

                    if (lastSelectedPosition == i){
                        return;
                    }

                    // A click during a running animation is dropped rather than queued.
                    if (valueAnimator != null && valueAnimator.isRunning()){
                        return;
                    }

                    mSelectedPosition = i;
                    final int finalI = i;

                    // Animates the indicator's left edge over 50 ms. With the last tab at left 0,
                    // the clicked tab at left 200 and no padding, animateValue runs from 0 to 200.
                    valueAnimator = ValueAnimator.ofInt(mTabsContainer.getChildAt(lastSelectedPosition).getLeft() + getPaddingLeft(),
                            mTabsContainer.getChildAt(mSelectedPosition).getLeft() + getPaddingLeft()).setDuration(50);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame stores the new x and redraws; onDraw uses this value
                            // while the animator runs.
                            animateValue = (int) animation.getAnimatedValue();
                            invalidate();
                        }
                    });

                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Updating the rest position before notifying lets the next onDraw
                            // treat the clicked tab as selected.
                            lastSelectedPosition = finalI;
                            mDelegateTabClickListener.onTabClick(finalI);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            // Titles switch colour as the slide starts rather than when it ends.
                            updateTextViewColor(finalI);
                        }
                    });
                    valueAnimator.start();

                    return;
                }
            }
        }
    }

    public void setDelegateTabClickListener(DelegateTabClickListener delegateTabClickListener) {
        this.mDelegateTabClickListener = delegateTabClickListener;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    /**
     * Unlike the other colour setters, this one repaints immediately, because the paint is read in
     * every draw.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        mSelectedIndicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * Stored only; titles pick up this colour at the next page selection or click.
     */
    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.mDefaultColor = defaultColor;
    }

    public int getTabBackground() {
        return mTabBackground;
    }

    /**
     * Stored only; existing tabs keep their background until setViewPager rebuilds them.
     */
    public void setTabBackground(int tabBackground) {
        this.mTabBackground = tabBackground;
    }

    public int getTabPaddingLeftRight() {
        return mTabPadding;
    }

    public void setTabPaddingLeftRight(int tabPadding) {
        this.mTabPadding = tabPadding;
    }

    public void enableExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public TabIndicationInterpolator getTabIndicationInterpolator() {
        return mTabIndicationInterpolator;
    }

    public void setTabIndicationInterpolator(TabIndicationInterpolator tabIndicationInterpolator) {
        this.mTabIndicationInterpolator = tabIndicationInterpolator;
    }

    public int getTabTextSize() {
        return mTabTextSize;
    }

    public void setTabTextSize(int tabTextSize) {
        this.mTabTextSize = tabTextSize;
    }

    /**
     * Set the listener that will be notified when the current page changes.
     *
     * @param onPageChangeListener listener that will be notified when the current page changes.
     */
    public void setDelegatePageListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mDelegatePageListener = onPageChangeListener;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }


}
