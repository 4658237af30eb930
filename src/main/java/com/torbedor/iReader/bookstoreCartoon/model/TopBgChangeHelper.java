/*
 * Tints a top background image with a vertical gradient from the selected ViewPager page's color
 * to white. It shrinks that image as content scrolls, and switches the title bar between a
 * transparent style and a white one, each with its own search icon and tab text color.
 * setBgChangeView must run first: it sizes the image and, when the bar's tab strip is visible,
 * installs tab-click and page listeners that forward to optional delegates and repaint for the
 * newly selected page. Page colors arrive through onUpdateBg and are kept per position, and
 * updateUi takes the scroll offset. The callbacks share mSelectedPosition, the color map and the
 * click flag.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.ui.SlidingCenterTabStrip;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.SubChannelPagerAdapter;
import com.torbedor.iReader.bookstoreCartoon.ui.widget.ITitleSearchBarView;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

import java.util.HashMap;
import java.util.Map;

public class TopBgChangeHelper {
    /**
     * Page position to the color given to onUpdateBg; a later call for the same position replaces
     * the entry, and a missing or zero entry is swapped for the fallback value in
     * updateCurrentItemBg.
     */
    private Map<Integer, Integer>                  mColors = new HashMap<>();
    ImageView                                      mTopBgView;
    ViewPager.OnPageChangeListener                 mDelegatePageChangeListener;
    SlidingCenterTabStrip.DelegateTabClickListener mDelegateTabClickListener;
    ViewPager                                      mViewPager;
    /**
     * Read by onPageSelected: while false, every page selection clears mIsClickSlidingTabChanging.
     */
    boolean                                        mViewPagerChanging;
    /**
     * True after a tab click that moves at most one page with animation; while true,
     * onPageScrolled skips onViewPagerScrolled and the delegate's onPageScrolled.
     */
    boolean                                        mIsClickSlidingTabChanging;
    /**
     * Stays 0 until updateUi first sees a non-zero measured height, so calls made before layout
     * keep retrying.
     */
    private int                                    mTopBgViewHeight;
    /**
     * Starts at 0, so page 0 counts as selected before any tab click or page selection.
     */
    private int mSelectedPosition;
    private ITitleSearchBarView mTitleSearchBarView;

    /**
     * Does nothing unless both the image and the bar are non-null; a null viewPager still sizes
     * the image but installs no listeners.
     */
    public void setBgChangeView(ViewPager viewPager, ImageView v, ITitleSearchBarView titleSearchBarView, int topBgViewHeight,
                                int statusBarH) {
        if (v != null && titleSearchBarView != null) {
            mTopBgView = v;
            mTitleSearchBarView = titleSearchBarView;
            // Bar content height plus CartoonUtil.dipToPixel(225), e.g. 120 + 450 gives 570.
            int height = titleSearchBarView.getContentHeight() + CartoonUtil.dipToPixel(APP.getAppContext(), 225);
            mTopBgView.getLayoutParams().height = height;
            setSlidingTabStripListener(titleSearchBarView, viewPager);
        }
    }

    /**
     * 切换标题栏为浅色背景样式或透明背景样式
     *
     * @param isLightBg
     */
    private void setNormalState(boolean isLightBg) {
        if (mTitleSearchBarView != null) {
            View actionBar = mTitleSearchBarView.getContentLayout();
            if (actionBar != null) {
                actionBar.setBackgroundColor(isLightBg ? Color.WHITE : Color.TRANSPARENT);
            }
            // getSearchView must return an ImageView here, or the cast throws ClassCastException.
            ImageView img = (ImageView) mTitleSearchBarView.getSearchView();
            if (img != null) {
                img.setImageResource(isLightBg ? R.drawable.icon_booklibrary_search_gray : R.drawable.icon_booklibrary_search);
            }
            SlidingCenterTabStrip pager = mTitleSearchBarView.getSlidingTabStrip();
            if (pager != null) {
                // The same color goes to default and selected text, so in either style the tabs
                // are not told apart by color.
                int color = APP.getAppContext().getColor(isLightBg ? R.color.black_22 : R.color.color_fcfcfc);
                pager.setDefaultTextColor(color);
                pager.setSelectedColor(color);
                pager.invalidate();
            }
        }
    }

    /**
     * Shrinks the background by dy from its first non-zero measured height. For example, 900 - 300
     * gives 600, and dy 950 gives 0. At or below 0 the bar turns light. Nothing happens until
     * the selected page has a stored color.
     */
    public void updateUi(final int dy) {
        // A stored color of 0 still counts as present here, even though updateCurrentItemBg paints
        // it as the fallback.
        if (mTitleSearchBarView == null || mTopBgView == null || mColors.get(mSelectedPosition) == null || mTopBgView == null) {
            return;
        }
        if (mTopBgViewHeight == 0) {
            // The original height must be kept because the view's own height is changed below;
            // re-measuring would subtract dy from an already reduced height.
            mTopBgViewHeight = mTopBgView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = mTopBgView.getLayoutParams();
        // Only the lower end is clamped: a negative dy makes the image taller than it started,
        // e.g. 900 - (-100) = 1000.
        layoutParams.height = Math.max(0, mTopBgViewHeight - dy);
        mTopBgView.setLayoutParams(layoutParams);
        setNormalState(mTopBgView.getLayoutParams().height <= 0);
    }

    /**
     * Paints the gradient for a page color and picks the bar style; the fallback value clears the
     * image and forces the white bar.
     */
    private void setBgColor(int color) {
        // Reached for the fallback set by updateCurrentItemBg and also for a page color that
        // equals it.
        if (color == 0xFECECECE) {
            setNormalState(true);
            mTopBgView.setImageDrawable(null);
            return;
        }
        if (mTopBgView != null) {
            int[] colors = {color, Color.WHITE};
            // 创建GradientDrawable对象并设置填充颜色
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            mTopBgView.setImageDrawable(gradientDrawable);
        }
        if (mTopBgView != null) {
            // The white bar stays while the image measures 100 px or less, e.g. after updateUi has
            // shrunk it; the measured height comes from the last layout pass.
            setNormalState(mTopBgView.getMeasuredHeight() <= 100);
        }
    }

    public void setDelegatePageChangeListener(ViewPager.OnPageChangeListener delegatePageChangeListener) {
        mDelegatePageChangeListener = delegatePageChangeListener;
    }

    public void setDelegateTabClickListener(SlidingCenterTabStrip.DelegateTabClickListener delegateTabClickListener) {
        mDelegateTabClickListener = delegateTabClickListener;
    }

    /**
     * 若标题栏的SlidingCenterTabStrip可见,则为该Strip增加点击Tab项与ViewPager滑动切换事件
     *
     * @param barView
     * @param viewPager
     */
    private void setSlidingTabStripListener(ITitleSearchBarView barView, ViewPager viewPager) {
        // Returns without registering when the strip is null or not visible or the pager is null;
        // mViewPager then stays null and updateCurrentItemBg does nothing.
        SlidingCenterTabStrip slidingCenterTabStrip = barView.getSlidingTabStrip();
        if (slidingCenterTabStrip == null || slidingCenterTabStrip.getVisibility() != View.VISIBLE || viewPager == null) {
            return;
        }
        mViewPager = viewPager;
        slidingCenterTabStrip.setDelegateTabClickListener(new SlidingCenterTabStrip.DelegateTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Pages under two apart animate, e.g. current 3 to 4; 3 to 6 jumps and clears the
                // flag. The flag is set after setCurrentItem, so an onPageSelected forwarded
                // during that call cannot clear it.
                if (Math.abs(mViewPager.getCurrentItem() - position) < 2) {//2个tab内的滑动采用动画滑动
                    mViewPager.setCurrentItem(position, true);
                    mIsClickSlidingTabChanging = true;
                } else {
                    mViewPager.setCurrentItem(position, false);
                    mIsClickSlidingTabChanging = false;
                }
                // Repaints at once on a click; onPageSelected may repaint the same position again.
                updateCurrentItemBg(position);
                if (mDelegateTabClickListener != null) {
                    mDelegateTabClickListener.onTabClick(position);
                }
            }

            @Override
            public void onEmptyDoubleClick() {
                if (mDelegateTabClickListener != null) {
                    mDelegateTabClickListener.onEmptyDoubleClick();
                }
            }
        });
        slidingCenterTabStrip.setDelegatePageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!mViewPagerChanging) {
                    mIsClickSlidingTabChanging = false;
                }
                if (mDelegatePageChangeListener != null) {
                    mDelegatePageChangeListener.onPageSelected(position);
                }
                updateCurrentItemBg(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Asks the pager's parent on every scroll callback not to intercept touch events,
                // keeping the horizontal swipe with the pager.
                mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                if (!mIsClickSlidingTabChanging && mTopBgView != null) {
                    onViewPagerScrolled(position, positionOffset);
                    if (mDelegatePageChangeListener != null) {
                        mDelegatePageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                onViewPagerStateChanged(state);
                if (mDelegatePageChangeListener != null) {
                    mDelegatePageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Records the position even without an adapter, so later onUpdateBg and updateUi calls test
     * against it.
     */
    final void updateCurrentItemBg(int position) {
        mSelectedPosition = position;
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            Integer color = mColors.get(position);
            // A page with no stored color, or color 0, gets the fallback, which setBgColor shows
            // as the plain white bar.
            if (color == null || color == 0) {
                color = 0xFECECECE;
            }
            setBgColor(color);
        }
    }

    final void onViewPagerScrolled(int position, float positionOffset) {
        if (mViewPager == null || mViewPager.getAdapter() == null || (SubChannelPagerAdapter) mViewPager.getAdapter() == null) {
            return;
        }
    }

    final void onViewPagerStateChanged(int state) {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
    }

    public boolean isViewPagerChanging() {
        return mViewPagerChanging;
    }

    /**
     * Only the selected page repaints at once; e.g. with page 2 selected, onUpdateBg(c, 5) just
     * stores c, and selecting page 5 later paints it.
     */
    public void onUpdateBg(int color, int position) {
        mColors.put(position, color);
        if (mSelectedPosition == position) {
            updateCurrentItemBg(position);
        }
    }
}
