/*
 * Describes a title bar view that includes a search entry, a centred sliding tab strip bound to a
 * ViewPager, and category and channel views. It also handles transparency control, scroll
 * callbacks and theme refresh. Callers drive its transparency through the alpha methods and read
 * the current fraction back.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.bookstoreCartoon.ui.SlidingCenterTabStrip;

public interface ITitleSearchBarView {

    void addPlayTrendsView(PlayTrendsView playTrendsView);

    int getContentHeight();

    String getSearchKeyWord();

    void setVisibilityPlayRootView(int visibility);

    void setIsSupportImm(boolean isSupport);

    void setSearchKeyword(String keyword);

    float getCurrentAlphaFraction();

    void setContentPadding(int left, int top, int right, int bottom);

    View getSearchView();

    View getClassifiedView();

    View getChannelMoreView();

    View getTvCategoryView();

    View getContentLayout();

    SlidingCenterTabStrip getSlidingTabStrip();

    void setSlidingTabViewPager(ViewPager viewPager);

    void setSlidingTabRightGradientWidth(int width);

    void hideSlidingTab();

    void hideTvCategory();

    View getBgView();

    /**
     * The listener type is nested in the TitleSearchBarView class.
     */
    void setOnScrollListener(TitleSearchBarView.OnScrollListener listener);

    // 更新标题栏透明度
    void updateTitleBarAlpha(float alpha);

    /**
     * Animated counterpart of updateTitleBarAlpha.
     */
    void updateTitleBarAlphaWithAnim(float alpha);

    void setScanClickListener(View.OnClickListener listener);

    void onThemeChanged();

    void setMaxScrollY(int maxScrollY);

}
