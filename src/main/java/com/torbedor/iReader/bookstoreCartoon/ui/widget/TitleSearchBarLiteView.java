/*
 * Builds in code a bookstore title bar. A content row holds a sliding tab strip, a hidden
 * audio-entry container, a hidden category button and a search icon, with a hidden refresh tip and
 * a thin shadow line placed below that row. The widgets are chained right to left: the search icon
 * is pinned to the right edge, and each of the category button, the audio container and the tab
 * strip sits left of the one before it. Alpha updates from the host go through setTitleBarAlpha,
 * which stores the clamped fraction that setBackgroundDrawable reuses for any new background. A
 * tab-scroll callback places a VIP bubble under one tab, and several interface methods are empty
 * or return null here.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.ui.SlidingCenterTabStrip;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

public class TitleSearchBarLiteView extends RelativeLayout implements ITitleSearchBarView {

    /**
     * Pixel sizes are resolved once, from the application context, when the class is first loaded,
     * and are shared by every instance.
     */
    private static int sDp14 = CartoonUtil.dipToPixel(APP.getAppContext(), 14);
    private static int sDp10 = CartoonUtil.dipToPixel(APP.getAppContext(), 10);
    private static int sSlidingHeight = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.booklibrary_sliding_layout_height);
    private static int sSearchHeight = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.top_search_height);

    RelativeLayout mTitleContentLayout;
    SlidingCenterTabStrip mSlidingTabStrip;
    ImageView mPopupBubbleVip;
    private View mShadowView;
    private ImageView mSearch;
    private ImageView mClassified;
    private TextView mRefreshTip;
    /**
     * Holds the last clamped alpha fraction, from 0 to 1, written by setTitleBarAlpha and set to 1
     * at the end of init. setBackgroundDrawable and updateTitleBarAlphaWithAnim read it.
     */
    private float mCurrAlphaFraction;

    /**
     * 顶部浮窗层听书部分的容器
     **/
    private LinearLayout mLayoutAudioEntry;
    private PlayTrendsView mPlayTrendsView;

    public TitleSearchBarLiteView(Context context) {
        this(context, null);
    }

    public TitleSearchBarLiteView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleSearchBarLiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here: each view gets its id before a later view adds a LEFT_OF or BELOW rule
     * against that id.
     */
    private void init(final Context context) {
        mTitleContentLayout = new RelativeLayout(context);
        mTitleContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitleContentLayout.setId(R.id.id_title_content);
        mTitleContentLayout.setBackgroundColor(getResources().getColor(R.color.color_bookstore_background));
        int padding10 = CartoonUtil.dipToPixel(context, 10);
        int padding8 = CartoonUtil.dipToPixel(context, 8);
        int padding4 = CartoonUtil.dipToPixel(context, 4);
        int padding3 = CartoonUtil.dipToPixel(context, 3);
        int padding2 = CartoonUtil.dipToPixel(context, 2);
        //右侧搜索按钮
        mSearch = new ImageView(context);
        mSearch.setId(R.id.id_view_search_multi_tab);
        mSearch.setImageResource(R.drawable.icon_booklibrary_search_gray);
        // The search icon is 24dp wide and sSearchHeight tall, and its 4dp top and bottom padding
        // shrinks the drawn image inside that box.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CartoonUtil.dipToPixel(context, 24), sSearchHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mSearch.setPadding(0, padding4, 0, padding4);
        layoutParams.rightMargin = CartoonUtil.dipToPixel(context, 16);
        mTitleContentLayout.addView(mSearch, layoutParams);

        mClassified = new ImageView(context);
        mClassified.setId(R.id.id_view_class_multi_tab);
        mClassified.setPadding(0, padding4, 0, padding4);
        mClassified.setImageResource(R.drawable.icon_classified_btn);
        layoutParams = new RelativeLayout.LayoutParams(CartoonUtil.dipToPixel(context, 24), sSearchHeight);
        layoutParams.addRule(RelativeLayout.LEFT_OF, mSearch.getId());
        layoutParams.rightMargin = CartoonUtil.dipToPixel(context, 20);
        layoutParams.leftMargin = CartoonUtil.dipToPixel(context, 20);
        mTitleContentLayout.addView(mClassified, layoutParams);
        mClassified.setVisibility(GONE);

        // The tip is added to this view, not to the content row, and stays hidden. Callers reach
        // it through getRefreshTip.
        mRefreshTip = new TextView(context);
        mRefreshTip.setVisibility(GONE);
        mRefreshTip.setText("根据您的偏好，为你定制当下频道");
        mRefreshTip.setGravity(Gravity.CENTER);
        mRefreshTip.setTextColor(getResources().getColor(R.color.color_FFF5F5F5));
        mRefreshTip.setBackgroundColor(getResources().getColor(R.color.item_retry_text_color));
        mRefreshTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CartoonUtil.dipToPixel(context, 33));
        layoutParams2.addRule(RelativeLayout.BELOW, mTitleContentLayout.getId());
        // The negative 10dp margin pulls the tip up under the bottom 10dp of the content row.
        layoutParams2.topMargin = -CartoonUtil.dipToPixel(context, 10);
        addView(mRefreshTip, layoutParams2);

        //听书部分
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.item_category_book_width);
        mLayoutAudioEntry = new LinearLayout(context);
        mLayoutAudioEntry.setVisibility(GONE);
        mLayoutAudioEntry.setId(R.id.id_layout_audio_lite);
        mLayoutAudioEntry.setOrientation(LinearLayout.HORIZONTAL);
        // The audio container's width comes from the item_category_book_width dimension, and its
        // height matches the search icon.
        layoutParams = new RelativeLayout.LayoutParams(rightMargin, sSearchHeight);
        layoutParams.addRule(RelativeLayout.LEFT_OF, mClassified.getId());
        mTitleContentLayout.addView(mLayoutAudioEntry, layoutParams);
        //滑动控件
        mSlidingTabStrip = new SlidingCenterTabStrip(context);
        mSlidingTabStrip.setId(R.id.id_sliding_tab);
        mSlidingTabStrip.setSelectedTextBigAndBold(true, 20);
        mSlidingTabStrip.setBottomBorderColor(Color.TRANSPARENT);
        mSlidingTabStrip.setTabPaddingLeftRight(CartoonUtil.dipToPixel(getContext(), 5));
        mSlidingTabStrip.setTabTextSize(16);
        int commonColor = APP.getAppContext().getColor(R.color.black_22);
        mSlidingTabStrip.setDefaultTextColor(commonColor);
        mSlidingTabStrip.setSelectedColor(commonColor);
        // Host versions above 719 get the new tab style: a wider selected-tab scale of 5, a 7dp
        // indicator with a 15 bottom margin, and a 1dp radius. Older hosts get a 3.5 scale and a
        // 3dp indicator with a 2dp radius.
        if (CartoonUtil.getVersionCode() > 719) {
            mSlidingTabStrip.setSelectedTabWidthScale(5);
            mSlidingTabStrip.setIndicatorBottomMargin(15);
            mSlidingTabStrip.setIndicatorHeight(CartoonUtil.dipToPixel(getContext(), 7));
            mSlidingTabStrip.setIndicatorRadius(CartoonUtil.dipToPixel(getContext(), 1));
            mSlidingTabStrip.setTabStyle(SlidingCenterTabStrip.TabStyle.TAB_NEW_STYLE);
        } else {
            mSlidingTabStrip.setSelectedTabWidthScale(3.5f);
            mSlidingTabStrip.setIndicatorHeight(CartoonUtil.dipToPixel(getContext(), 3));
            mSlidingTabStrip.setIndicatorRadius(CartoonUtil.dipToPixel(getContext(), 2));
            mSlidingTabStrip.setTabStyle(SlidingCenterTabStrip.TabStyle.TAB_OLD_STYLE);
        }
        mSlidingTabStrip.setdebug();
        mSlidingTabStrip.setPadding(sDp10, 0, sDp14, padding8);
        mPopupBubbleVip = new ImageView(context);
        mPopupBubbleVip.setId(R.id.id_show_pop_bubble_vip);
        mPopupBubbleVip.setBackgroundResource(R.drawable.vip_yidao);
        mPopupBubbleVip.setVisibility(GONE);
        mPopupBubbleVip.setOnClickListener(null);
        mSlidingTabStrip.setTabScrollListener(new SlidingCenterTabStrip.ITabScrollListener() {

            @Override
            public void showTabScrollListener() {
                // The callback does nothing unless the strip has a tab for the "ch_publish_vip"
                // key and that tab already has a measured width.
                SlidingCenterTabStrip.Tab item = mSlidingTabStrip.getTabStrips("ch_publish_vip");
                if (item != null) {
                    if (mTitleContentLayout != null && mPopupBubbleVip != null) {

                        int vipTextWidth = item.getWidth();
                        int tabLayoutRight = mSlidingTabStrip.getRight();

                        if (vipTextWidth > 0) {
                            // The bubble is placed only when the point two-thirds across the tab
                            // lies left of the strip's right edge. For example, with left 300 and
                            // width 60, that point is 340: a strip right of 350 passes, and a
                            // right of 330 does not.
                            if (item.left + (vipTextWidth << 1) / 3 < tabLayoutRight) {
                                int bubbleWidth = CartoonUtil.dipToPixel(context, 153.33f);
                                RelativeLayout.LayoutParams vipLayoutParams = new RelativeLayout.LayoutParams(bubbleWidth, CartoonUtil.dipToPixel(context, 62.9f));
                                // Centers the bubble horizontally on the tab. For example, with a
                                // bubble width of 400, tab left 300 and width 60, the margin is
                                // 300 - 200 + 30 = 130.
                                vipLayoutParams.leftMargin = item.left - (bubbleWidth >> 1) + (vipTextWidth >> 1);
                                // The bubble's top sits 8dp above the bottom of the content row,
                                // so it overlaps the tabs slightly.
                                vipLayoutParams.topMargin = mTitleContentLayout.getHeight() - CartoonUtil.dipToPixel(context, 8);
                                // The first pass adds the bubble to this view, and later passes
                                // only replace its layout params. This avoids adding a view that
                                // already has a parent, which Android rejects. Its visibility is
                                // not changed here.
                                if (findViewById(R.id.id_show_pop_bubble_vip) == null) {
                                    addView(mPopupBubbleVip, vipLayoutParams);
                                } else {
                                    mPopupBubbleVip.setLayoutParams(vipLayoutParams);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Runs before the strip is attached, while it still has its default VISIBLE state, so the
        // colors are applied.
        updateSlidingTabColor(1);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, sSlidingHeight);
        layoutParams.addRule(RelativeLayout.LEFT_OF, mLayoutAudioEntry.getId());
        mTitleContentLayout.addView(mSlidingTabStrip, layoutParams);
        // 添加阴影
        mShadowView = new View(context);
        int shadowH = CartoonUtil.dipToPixel(context, 0.33f);
        mShadowView.setBackgroundColor(getResources().getColor(R.color.divider_color_1B222222));
        RelativeLayout.LayoutParams bgLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, shadowH);
        bgLP.addRule(RelativeLayout.BELOW, mTitleContentLayout.getId());
        // The content row is added after the refresh tip, so it is drawn on top and covers the
        // 10dp of the tip that the negative margin overlaps.
        addView(mTitleContentLayout);
        addView(mShadowView, bgLP);
        mCurrAlphaFraction = 1f;
    }

    @Override
    public void onThemeChanged() {
        // only re-applied from host version 630 on
        if (CartoonUtil.getVersionCode() >= 630) {
            updateSlidingTabColor(1);
            invalidate();
        }
    }

    @Override
    public View getContentLayout() {
        return mTitleContentLayout;
    }

    @Override
    public View getBgView() {
        return mShadowView;
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (mTitleContentLayout != null) {
            mTitleContentLayout.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (mTitleContentLayout != null) {
            // Uses the squared fraction, as setTitleBarAlpha does. For example, a stored 0.5 gives
            // 0.25, which is alpha 63. The drawable passed in must not be null, because its alpha
            // is set before the null check on the layout.
            float fraction = mCurrAlphaFraction * mCurrAlphaFraction;
            background.setAlpha((int) (255 * fraction));
            mTitleContentLayout.setBackgroundDrawable(background);
        }
    }

    @Override
    public void hideSlidingTab() {
        mSlidingTabStrip.setVisibility(View.GONE);
    }

    @Override
    public View getSearchView() {
        return mSearch;
    }

    @Override
    public View getClassifiedView() {
        return mClassified;
    }

    @Override
    public void setScanClickListener(OnClickListener listener) {

    }

    @Override
    public void setIsSupportImm(boolean isSupportImm) {

    }

    @Override
    public void addPlayTrendsView(PlayTrendsView playTrendsView) {
        // Each call appends one more child to the audio container, and only the latest view is
        // kept in mPlayTrendsView.
        if (mLayoutAudioEntry != null) {
            mPlayTrendsView = playTrendsView;
            mLayoutAudioEntry.addView(mPlayTrendsView);
        }
    }

    @Override
    public void setVisibilityPlayRootView(int visibility) {
        if (mLayoutAudioEntry != null) {
            mLayoutAudioEntry.setVisibility(visibility);
        }
    }

    public View getPopupBubbleVip() {
        return mPopupBubbleVip;
    }


    public View getRefreshTip() {
        return mRefreshTip;
    }

    @Override
    public String getSearchKeyWord() {
        return null;
    }

    @Override
    public void setSearchKeyword(String keyword) {

    }

    @Override
    public void setSlidingTabRightGradientWidth(int width) {
        mSlidingTabStrip.setRightGradientWidth(width);
    }

    @Override
    public void updateTitleBarAlphaWithAnim(float alphaFraction) {
        float currAlphaFraction = getCurrentAlphaFraction();
        // Compares floats exactly and skips the update when the value is unchanged. Otherwise it
        // behaves the same as updateTitleBarAlpha, with no animation in this class.
        if (currAlphaFraction == alphaFraction) {
            return;
        }
        setTitleBarAlpha(alphaFraction);
    }

    @Override
    public void updateTitleBarAlpha(float alphaFraction) {
        setTitleBarAlpha(alphaFraction);
    }

    private void setTitleBarAlpha(float alphaFraction) {
        if (mTitleContentLayout == null) {
            return;
        }
        // Clamps the input so that the stored fraction and the alpha below stay in range: 1.4
        // becomes 1 and -0.2 becomes 0.
        if (alphaFraction > 1) {
            alphaFraction = 1;
        } else if (alphaFraction < 0) {
            alphaFraction = 0;
        }
        mCurrAlphaFraction = alphaFraction;
        // Squaring makes the background fade faster at low fractions. For example, 0.8 gives 0.64,
        // which is alpha 163.
        float fraction = alphaFraction * alphaFraction;
        Drawable background = mTitleContentLayout.getBackground();
        // When the row has no background, a color background is set, but this call gives it no
        // alpha, because the local background is still null. The fraction is applied on the next
        // call.
        if (background == null) {
            mTitleContentLayout.setBackgroundColor(getResources().getColor(R.color.color_bookstore_background));
        }
        if (null != background) {
            background.setAlpha((int) (255 * fraction));
        }
        if (mShadowView != null) {
            float shadowAlpha = fraction;
            // The shadow stays invisible until the squared fraction passes 0.7, which means an
            // input above about 0.837. For example, 0.8 gives 0.64 and the shadow is 0, while 0.9
            // gives 0.81 and the shadow is 0.81.
            if (fraction <= 0.7) {
                shadowAlpha = 0;
            }
            mShadowView.setAlpha(shadowAlpha);
        }
        // Refreshes the strip's indicator and redraws the strip and the row so the new alpha shows
        // at once.
        mSlidingTabStrip.updateIndicator();
        mSlidingTabStrip.invalidate();
        mTitleContentLayout.invalidate();
    }

    @Override
    public float getCurrentAlphaFraction() {
        return mCurrAlphaFraction;
    }

    @Override
    public int getContentHeight() {
        // Returns the height of this whole view, which includes the refresh tip and shadow when
        // they take space, not only the content row.
        return getHeight();
    }

    @Override
    public View getChannelMoreView() {
        return null;
    }

    @Override
    public void setOnScrollListener(TitleSearchBarView.OnScrollListener listener) {

    }

    @Override
    public void setSlidingTabViewPager(ViewPager viewpager) {
        // A null pager is ignored, and the strip keeps whatever pager it had before.
        if (viewpager == null)
            return;
        mSlidingTabStrip.setViewPager(viewpager);
    }

    private void updateSlidingTabColor(float alphaFraction) {
        // Colors are applied only while the strip is visible, so after hideSlidingTab theme
        // changes leave it untouched. The alphaFraction argument does not affect the colors
        // chosen.
        if (mSlidingTabStrip != null && mSlidingTabStrip.getVisibility() == View.VISIBLE) {
            int textColor = APP.getAppContext().getColor(R.color.black_22);
            int indicatorColor = APP.getAppContext().getColor(R.color.black_22);
            int selectedIndicatorColor = APP.getAppContext().getColor(R.color.sliding_tab_rip_indicator_color);

            mSlidingTabStrip.setDefaultTextColor(textColor);
            mSlidingTabStrip.setSelectedIndicatorColor(selectedIndicatorColor);
            mSlidingTabStrip.setIndicatorColor(indicatorColor);
            mSlidingTabStrip.updateIndicator();
            mSlidingTabStrip.invalidate();
        }
    }

    @Override
    public SlidingCenterTabStrip getSlidingTabStrip() {
        return mSlidingTabStrip;
    }

    @Override
    public void setMaxScrollY(int maxScrollY) {

    }

    @Override
    public View getTvCategoryView() {
        return null;
    }

    @Override
    public void hideTvCategory() {

    }

    /**
     * Passes the width straight to the strip and does nothing if the strip is null.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        if (mSlidingTabStrip != null) {
            mSlidingTabStrip.setIndicatorWidth(indicatorWidth);
        }
    }
}
