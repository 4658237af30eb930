/*
 * Builds a search-style title bar entirely in code: a content layout holding a rounded search box
 * with a scan icon overlaid, a category button, an audio entry slot, a sliding tab strip with a
 * more-channel icon, plus a background view behind it and a shadow strip below. One alpha
 * fraction, kept in mCurrAlphaFraction, drives the look of all these pieces. setTitleBarAlpha
 * applies it at once, updateTitleBarAlphaWithAnim eases toward it with one reused ValueAnimator,
 * and updateTitleBarAlpha jumps to it after cancelling that animator. Separately, scrollTo fades
 * the search row by scroll offset against mMaxScrollY and reports the result to an optional
 * OnScrollListener.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.ui.SlidingCenterTabStrip;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.STR;
import com.torbedor.utils.Util;

public class TitleSearchBarView extends RelativeLayout implements ITitleSearchBarView {
    public static final int ANIM_DURATION = 160;
    /**
     * Pixel sizes are resolved once, when the class loads, from the application context, so they
     * do not follow a later change in display density.
     */
    private static int sSlingTabPaddingTB = Util.dipToPixel(APP.getAppContext(), 5);//上下间距
    private static int sDp14 =  Util.dipToPixel(APP.getAppContext(), 14);
    private static int sSearchHeight = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.top_search_height);
    private static int sSlidingHeight = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.booklibrary_sliding_layout_height);

    public RelativeLayout mTitleContentLayout;
    private ImageView mIvSearchIcon;
    public RelativeLayout mFlSearch;
    private LinearLayout mLlSearchView;
    private TextView mTvSearchView;
    public View mBgView;
    private View mShadowView;
    private View mSearchViewThemeBg;
    public View mCategoryBgView;
    public TextView mTvCategory;
    private int mThemeSlidingSelectedColor;
    private SlidingCenterTabStrip mSlidingTabStrip;
    private LinearLayout mLayoutAudioEntry;//音频入口
    private ImageView mMoreChannel;
    private ValueAnimator mAlphaAnim;
    /**
     * Last alpha fraction applied by setTitleBarAlpha. It starts at 1 and is clamped to 0..1 on
     * every change, and it is also the start point of each new animation.
     */
    private float mCurrAlphaFraction;
    private PlayTrendsView mPlayTrendsView;
    private boolean mIsSupportImm;
    private ImageView mIvScan;
    private OnScrollListener mScrollListener;
    private int mMaxScrollY;
    private Drawable vipBackbg;
    /**
     * Target and start of the current animation. The update listener reads both on every frame, so
     * they must be set before start() is called.
     */
    float mAnimToFraction;
    float mAnimFromFraction;


    public TitleSearchBarView(Context context) {
        this(context, null);
    }

    public TitleSearchBarView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleSearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each child that is named in another child's RelativeLayout rule is given an id first,
     * because LEFT_OF, BELOW and ALIGN_RIGHT resolve siblings by id.
     */
    private void init(Context context) {
        int topBarMargin = Util.dipToPixel(context, 10);
        mTitleContentLayout = new RelativeLayout(context);
        mTitleContentLayout.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitleContentLayout.setId(R.id.id_title_content);
        //音频入口
        mLayoutAudioEntry = new LinearLayout(context);
        mLayoutAudioEntry.setId(R.id.id_layout_audio);
        mLayoutAudioEntry.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layAudioEntry = new LayoutParams(LayoutParams.WRAP_CONTENT, sSearchHeight);
        layAudioEntry.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layAudioEntry.rightMargin = topBarMargin;
        mTitleContentLayout.addView(mLayoutAudioEntry, layAudioEntry);
        mFlSearch = new RelativeLayout(context);
        mFlSearch.setId(R.id.id_view_search_multi_tab);
        LayoutParams parmsSearch = new LayoutParams(LayoutParams.MATCH_PARENT, sSearchHeight);
        parmsSearch.addRule(RelativeLayout.LEFT_OF, mLayoutAudioEntry.getId());
        // The left margin is double the 10dp margin, so 20dp, while the right margin is 10dp.
        parmsSearch.leftMargin = (topBarMargin << 1);
        parmsSearch.rightMargin = topBarMargin;

        mCategoryBgView = new View(context);
        // Width 0 is a placeholder, because onLayout later sets this view's bounds to match the
        // category button.
        LayoutParams layCategoryBg = new LayoutParams(0, sSearchHeight);
        layCategoryBg.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mFlSearch.addView(mCategoryBgView, layCategoryBg);
        //分类btn
        mTvCategory = new TextView(context) {
            @Override
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                // Dims the button to half alpha while it is pressed, as touch feedback without a
                // separate selector drawable.
                setAlpha(pressed ? .5f : 1f);
            }
        };
        mTvCategory.setId(R.id.id_category_btn);
        mTvCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvCategory.setTextColor(context.getResources().getColor(R.color.color_fcfcfc));
        mTvCategory.setText(R.string.search_bar_btn_total_book);
        mTvCategory.setGravity(Gravity.CENTER);
        mTvCategory.setPadding(topBarMargin, 0, topBarMargin, 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, sSearchHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mFlSearch.addView(mTvCategory, layoutParams);
        // Creates the button's rounded background through setViewDrawable. A fraction of 0 makes
        // that background fully opaque.
        this.setViewDrawable(mTvCategory, 0f);
        mSearchViewThemeBg = new View(context);
        LayoutParams layThemeBgSearch = new LayoutParams(LayoutParams.MATCH_PARENT, sSearchHeight);
        layThemeBgSearch.addRule(RelativeLayout.LEFT_OF, mTvCategory.getId());
        layThemeBgSearch.rightMargin = topBarMargin;
        mSearchViewThemeBg.setLayoutParams(layThemeBgSearch);
        mFlSearch.addView(mSearchViewThemeBg);

        mLlSearchView = new LinearLayout(context);
        mLlSearchView.setId(R.id.id_search_bar_input);
        mLlSearchView.setOrientation(LinearLayout.HORIZONTAL);
        mLlSearchView.setGravity(Gravity.CENTER_VERTICAL);
        setViewDrawable(mLlSearchView, 0f);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, sSearchHeight);
        layoutParams3.addRule(RelativeLayout.LEFT_OF, mTvCategory.getId());
        layoutParams3.rightMargin = topBarMargin;
        mFlSearch.addView(mLlSearchView, layoutParams3);

        mIvSearchIcon = new ImageView(context);
        mIvSearchIcon.setColorFilter(0x80FCFCFC);
        int iconSize = Util.dipToPixel(context, 15);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams2.leftMargin = topBarMargin;
        layoutParams2.rightMargin = topBarMargin;
        mIvSearchIcon.setLayoutParams(layoutParams2);
        mLlSearchView.addView(mIvSearchIcon);

        // The search text keeps a 38dp right margin, the same as the scan icon's width, so that
        // long hints end before the icon that sits on top of the box.
        mTvSearchView = getMultiSearchView();
        LinearLayout.LayoutParams childSearlayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, sSearchHeight);
        childSearlayout.rightMargin = Util.dipToPixel(context, 38);
        mTvSearchView.setLayoutParams(childSearlayout);
        mLlSearchView.addView(mTvSearchView);

        mTitleContentLayout.addView(mFlSearch, parmsSearch);
        // Runs only after mFlSearch is attached, and sets every search-box layer to the fraction-0
        // look. The real starting fraction is applied later, once setTitleBarAlpha or
        // setBackgroundDrawable runs.
        setSearchBgDrawable(0f);

        // 扫描
        mIvScan = new ImageView(context);
        mIvScan.setId(R.id.iv_search_scan);
        int scanIconWidth = Util.dipToPixel(context, 38);
        LayoutParams scanParams = new LayoutParams(scanIconWidth, sSearchHeight);
        // Aligning the scan icon's right edge with the search input lays it over the right end of
        // the rounded box rather than beside it.
        scanParams.addRule(RelativeLayout.ALIGN_RIGHT, mLlSearchView.getId());
        int scanPadding = Util.dipToPixel(context, 12);
        int scanPaddingTB = Util.dipToPixel(context, 9);
        mIvScan.setPadding(scanPadding, scanPaddingTB, scanPadding, scanPaddingTB);
        mFlSearch.addView(mIvScan, scanParams);

        int padding_12 = getResources().getDimensionPixelSize(R.dimen.dp_12);
        int padding_8= Util.dipToPixel(getContext(),8);
        mMoreChannel = new ImageView(getContext());
        mMoreChannel.setId(R.id.id_slider_more_channel);
        mMoreChannel.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mMoreChannel.setPadding(padding_12 ,0,padding_12+padding_8, 0);
        // The icon is 8dp wider than the tab row is tall, and that extra 8dp goes into its right
        // padding.
        RelativeLayout.LayoutParams layMoreChannel = new RelativeLayout.LayoutParams(sSlidingHeight+padding_8, sSlidingHeight);
        layMoreChannel.addRule(RelativeLayout.BELOW, mFlSearch.getId());
        layMoreChannel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTitleContentLayout.addView(mMoreChannel, layMoreChannel);

        mSlidingTabStrip = new SlidingCenterTabStrip(context);
        mSlidingTabStrip.setId(R.id.id_sliding_tab);
        mSlidingTabStrip.setPadding(0, sSlingTabPaddingTB, sDp14, sSlingTabPaddingTB);
        mSlidingTabStrip.setFirstTabLeftOffset(topBarMargin);
        mSlidingTabStrip.setSelectedTextBigAndBold(true, 15);
        mSlidingTabStrip.setSelectedTabWidthScale(3);
        mSlidingTabStrip.setTabPaddingLeftRight(Util.dipToPixel(getContext(), 12));
        mSlidingTabStrip.setdebug();

        RelativeLayout.LayoutParams layParmSliding = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sSlidingHeight);
        layParmSliding.addRule(RelativeLayout.BELOW, mFlSearch.getId());
        // The tab strip takes the width left of the more-channel icon, so the icon has to be added
        // and given its id before this rule is built.
        layParmSliding.addRule(RelativeLayout.LEFT_OF, mMoreChannel.getId());
        mTitleContentLayout.addView(mSlidingTabStrip, layParmSliding);

        mShadowView = new View(context);
        mShadowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cloud_slid_bar_layer));
        int shadowHeight = Util.dipToPixel2(context, 6);
        LayoutParams shadowLp = new LayoutParams(LayoutParams.MATCH_PARENT, shadowHeight);
        shadowLp.addRule(RelativeLayout.BELOW, mTitleContentLayout.getId());

        mBgView = new View(context);
        // Height 0 here does not matter, because onLayout stretches this view to the content
        // layout's bounds. Adding it first draws it behind the content.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.bottomMargin = shadowHeight;
        addView(mBgView, lp);

        addView(mTitleContentLayout);

        // The shadow is added last and placed below the content layout, which is why that layout's
        // id was set at the top of init.
        addView(mShadowView, shadowLp);

        mThemeSlidingSelectedColor = getResources().getColor(R.color.sliding_tab_rip_indicator_color);

        // Starting at 1 means the first setTitleBarAlpha(1) returns early. A different value is
        // needed before the background alpha and colors are first applied.
        mCurrAlphaFraction = 1f;
    }

    public SlidingCenterTabStrip getSlidingTabStrip() {
        return mSlidingTabStrip;
    }

    public View getChannelMoreView() {
        return mMoreChannel;
    }

    public void setSlidingTabRightGradientWidth(int width) {
        mSlidingTabStrip.setRightGradientWidth(width);
    }

    @Override
    public void addPlayTrendsView(PlayTrendsView trendsView) {
        //播放动画
        if (mLayoutAudioEntry != null) {
            this.mPlayTrendsView = trendsView;
            // The trends view is appended to the audio entry row. A second call adds a second view
            // and replaces the stored reference.
            mLayoutAudioEntry.addView(mPlayTrendsView);
        }
    }

    @Override
    public void setVisibilityPlayRootView(int visibility) {
    }

    @Override
    public void setIsSupportImm(boolean flag) {
    }

    @Override
    public void setScanClickListener(OnClickListener listener) {
        mIvScan.setOnClickListener(listener);
    }

    @Override
    public void setSlidingTabViewPager(ViewPager slidingViewPager) {
        // A null pager is ignored, which leaves the strip without a pager.
        if (slidingViewPager == null) {
            return;
        }
        mSlidingTabStrip.setViewPager(slidingViewPager);
        mSlidingTabStrip.setBottomBorderColor(0);// 不需要底部分割线
        mSlidingTabStrip.setDefaultTextColor(0xA6222222);
    }

    @Override
    public void updateTitleBarAlphaWithAnim(float alphaFrac) {
        if (alphaFrac == mCurrAlphaFraction) {
            return;
        }
        // Skips a repeat request for the target already being animated to, so repeated scroll
        // callbacks don't restart the animation.
        if(mAlphaAnim != null && mAlphaAnim.isRunning() && alphaFrac == mAnimToFraction){
            return;
        }
        mAnimFromFraction = mCurrAlphaFraction;
        mAnimToFraction = alphaFrac;
        // The animator and its listeners are created once and then reused for every call. Only
        // mAnimFromFraction and mAnimToFraction change between runs.
        if (mAlphaAnim == null) {
            mAlphaAnim = ValueAnimator.ofFloat(0f, 1f);
            mAlphaAnim.setInterpolator(new LinearInterpolator());
            mAlphaAnim.setDuration(ANIM_DURATION);
            mAlphaAnim.removeAllUpdateListeners();
            mAlphaAnim.removeAllListeners();
            mAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = mAnimFromFraction + ((mAnimToFraction - mAnimFromFraction) * animation.getAnimatedFraction());
                    setTitleBarAlpha(fraction);
                }
            });
            mAlphaAnim.addListener(new AnimatorListenerAdapter() {

                // Set by cancel(), so the end callback that follows a cancelled run does not hide
                // the background view. The callback that sees the flag clears it for the next run.
                private boolean isCanceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    isCanceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (isCanceled) {
                        isCanceled = false;
                        return;
                    }

                    // The background view is hidden only when the run actually reached full
                    // opacity, which mirrors the rule in setTitleBarAlpha.
                    if (mCurrAlphaFraction == 1f) {
                        mBgView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (isCanceled) {
                        isCanceled = false;
                        return;
                    }

                    // Leaving full opacity makes the background view visible right away, before
                    // the first frame lowers the alpha.
                    if (mAnimFromFraction == 1f) {
                        mBgView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // A run in progress is cancelled and restarted from mCurrAlphaFraction. The new run
        // therefore begins wherever the old one stopped, with no jump.
        if (mAlphaAnim.isRunning()) {
            mAlphaAnim.cancel();
        }
        mAlphaAnim.start();
    }

    @Override
    public void updateTitleBarAlpha(float alphaFrac) {
        // Records the target as the last requested fraction.
        mAnimToFraction = alphaFrac;
        // Cancelling first stops a running animation from overwriting this value on its next
        // frame.
        if (mAlphaAnim != null && mAlphaAnim.isRunning()) {
            mAlphaAnim.cancel();
        }
        setTitleBarAlpha(alphaFrac);
    }

    @Override
    public void setSearchKeyword(String keyword) {
        // Null or empty keywords are ignored, so the previous hint stays in place. The keyword is
        // shown as the hint, not as typed text.
        if (mTvSearchView != null && !STR.isEmptyNull(keyword)) {
            mTvSearchView.setHint(keyword);
        }
    }

    @Override
    public View getContentLayout() {
        return mTitleContentLayout;
    }

    @Override
    public View getBgView() {
        return mBgView;
    }

    /**
     * The early return compares against the raw argument before clamping. So a value of 1.5 while
     * the current fraction is 1 still passes, is clamped to 1, and reapplies all the colors.
     */
    final void setTitleBarAlpha(float alphaFrac) {
        if (mTitleContentLayout == null || mCurrAlphaFraction == alphaFrac) {
            return;
        }
        if (alphaFrac > 1) {
            alphaFrac = 1;
        } else if (alphaFrac < 0) {
            alphaFrac = 0;
        }
        // At full opacity the content background covers the area, so the separate background view
        // is hidden. At any other value it shows through.
        if (alphaFrac == 1f) {
            mBgView.setVisibility(View.INVISIBLE);
        } else {
            mBgView.setVisibility(View.VISIBLE);
        }
        mCurrAlphaFraction = alphaFrac;

        // Squaring makes the background fade in slowly at first. A fraction of 0.5 becomes 0.25,
        // which gives an alpha of (int)(255 * 0.25) = 63.
        alphaFrac = alphaFrac * alphaFrac;
        int alpha = (int) ((255 * alphaFrac));
        Drawable bgDrawable = mTitleContentLayout.getBackground();
        if (bgDrawable != null) {
            bgDrawable.setAlpha(alpha);
        }
        if (mShadowView != null) {
            // The shadow appears only when the squared value is above 0.7, which means a fraction
            // above about 0.84. Below that it is fully transparent.
            mShadowView.setAlpha(alphaFrac > 0.7 ? alphaFrac : 0);
        }

        // Text and tab colors use double the fraction, capped at 1, so they finish changing
        // halfway through. For example, 0.3 becomes 0.6, and any value of 0.5 or more becomes 1.
        float tempAlphaFrac = mCurrAlphaFraction * 2;
        if (tempAlphaFrac > 1) {
            tempAlphaFrac = 1;
        }
        updateSlidingTabColor(tempAlphaFrac);
        if (mTvSearchView != null) {
            int hintAlpha = Util.getColor(tempAlphaFrac, 0x80FCFCFC, 0x59222222);
            int categoryTextAlpha = Util.getColor(tempAlphaFrac, 0xFFFCFCFC, 0xA6222222);
            mTvSearchView.setHintTextColor(hintAlpha);
            mTvCategory.setTextColor(categoryTextAlpha);
            // The rounded search and category backgrounds fade the opposite way, with alpha 255 *
            // (1 - fraction), so they are solid at 0 and invisible at 1.
            setSearchBgDrawable(mCurrAlphaFraction);
        }
        // The icon tint uses the squared fraction, not the doubled one, so the icons change later
        // than the text.
        int color = Util.getColor(alphaFrac, 0x80FCFCFC, 0x00000000);
        if(mIvScan != null) {
            mIvScan.setColorFilter(color);
        }
        if(mIvSearchIcon != null) {
            mIvSearchIcon.setColorFilter(color);
        }
        mTitleContentLayout.invalidate();
    }

    private void updateSlidingTabColor(float progress) {
        // Tab colors are updated only while the strip is visible. After hideSlidingTab, the
        // more-channel icon tint is not updated either.
        if (mSlidingTabStrip != null && mSlidingTabStrip.getVisibility() == VISIBLE) {
            int defaultTextColor = Util.getColor(progress, APP.getAppContext().getColor(R.color.color_fcfcfc), 0xA6222222);
            int selectedColor = Util.getColor(progress, APP.getAppContext().getColor(R.color.color_fcfcfc), mThemeSlidingSelectedColor);
            mSlidingTabStrip.setDefaultTextColor(defaultTextColor);
            mSlidingTabStrip.setSelectedColor(selectedColor);
            mSlidingTabStrip.setSelectedIndicatorColor(selectedColor);
            mSlidingTabStrip.setIndicatorColor(selectedColor);
            mSlidingTabStrip.updateIndicator();
            mSlidingTabStrip.invalidate();

            int color = Util.getColor(progress, 0xFFFCFCFC, 0xA6222222);
            // Tints the icon's current drawable in place, so the icon must already have a drawable
            // when this runs.
            mMoreChannel.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public int getShadowHeight() {
        if (mShadowView == null) {
            return 0;
        }
        return mShadowView.getHeight();
    }

    public float getCurrentAlphaFraction() {
        return mCurrAlphaFraction;
    }

    public void cancelAnim() {
        if (mAlphaAnim != null && mAlphaAnim.isRunning()) {
            mAlphaAnim.cancel();
        }
    }

    /**
     * Computed from constants rather than measured heights. For example, with a 40px search row,
     * 10px top padding and a visible 44px strip, the result is 40 + 10 + 44 = 94.
     */
    public int getContentHeight() {
        int contentHeight = sSearchHeight;
        contentHeight += (mTitleContentLayout.getPaddingTop() + mTitleContentLayout.getPaddingBottom());

        contentHeight += (mSlidingTabStrip.getVisibility() == VISIBLE) ? sSlidingHeight : 0;
        return contentHeight;
    }

    public boolean isInAnimate() {
        return mAlphaAnim != null && mAlphaAnim.isRunning();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the normal layout pass, three helper views are moved onto their partners' bounds.
        // This keeps each one the same size as the view it sits behind, whatever their layout
        // params say.
        super.onLayout(changed, l, t, r, b);

        mBgView.layout(mTitleContentLayout.getLeft(),
                mTitleContentLayout.getTop(),
                mTitleContentLayout.getRight(),
                mTitleContentLayout.getBottom());

        mSearchViewThemeBg.layout(
                mLlSearchView.getLeft(),
                mLlSearchView.getTop(),
                mLlSearchView.getRight(),
                mLlSearchView.getBottom()
        );

        mCategoryBgView.layout(
                mTvCategory.getLeft(),
                mTvCategory.getTop(),
                mTvCategory.getRight(),
                mTvCategory.getBottom()
        );
    }

    @Override
    public void setContentPadding(int left, int top, int right, int bottom) {
        if (mTitleContentLayout != null) {
            // The padding is applied to the inner content layout, not to this view, and
            // getContentHeight adds it back in.
            mTitleContentLayout.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public View getSearchView() {
        return mLlSearchView;
    }

    @Override
    public String getSearchKeyWord() {
        if (mTvSearchView != null) {
            // Returns the hint, which holds whatever keyword setSearchKeyword last accepted. Any
            // typed text is not returned.
            return String.valueOf(mTvSearchView.getHint());
        }
        return "";
    }

    @Override
    public View getClassifiedView() {
        return null;
    }

    @Override
    public View getTvCategoryView() {
        return mTvCategory;
    }

    @Override
    public void hideTvCategory() {
        mTvCategory.setVisibility(View.GONE);
    }

    @Override
    public void hideSlidingTab() {
        mSlidingTabStrip.setVisibility(View.GONE);
    }

    @Override
    public void onThemeChanged() {
    }

    /**
     * Applies one fraction to four layers: the generated rounded drawables on the input and
     * category views, plus the two theme views laid behind them.
     */
    private void setSearchBgDrawable(float alphaFraction) {
        if (mLlSearchView == null) {
            return;
        }
        setViewDrawable(mLlSearchView, alphaFraction);
        setViewDrawable(mTvCategory, alphaFraction);
        if (mSearchViewThemeBg != null) {
            mSearchViewThemeBg.setAlpha(alphaFraction);
        }
        if (mCategoryBgView != null) {
            mCategoryBgView.setAlpha(alphaFraction);
        }
    }

    private void setViewDrawable(View view, float alphaFraction) {
        if (view == null) {
            return;
        }
        // A background the view already has is only made more or less transparent. A rounded
        // translucent rectangle is created only when the view has no background yet. For example,
        // a fraction of 0.25 gives an alpha of (int)(255 * 0.75) = 191.
        Drawable loginVipDrawable = view.getBackground();
        if (loginVipDrawable == null) {
            loginVipDrawable = new GradientDrawable();
            ((GradientDrawable) loginVipDrawable).setShape(GradientDrawable.RECTANGLE);
            ((GradientDrawable) loginVipDrawable).setCornerRadius(getResources().getDimension(R.dimen.search_input_view_corner_radius));
            ((GradientDrawable) loginVipDrawable).setColor(0x1AFCFCFC);
            view.setBackgroundDrawable(loginVipDrawable);
        }
        loginVipDrawable.setAlpha((int) (255 * (1f - alphaFraction)));
    }

    @Override
    public void setMaxScrollY(int maxScrollY) {
        mMaxScrollY = maxScrollY;
    }

    private TextView getMultiSearchView() {
        // Builds a one-line, non-focusable, ellipsized label that looks like an input field. Taps
        // are expected to be handled by the surrounding views rather than by typing into it.
        TextView tv = new TextView(getContext());
        tv.setIncludeFontPadding(false); // 禁止 包裹hint内的上下边距。
        tv.setVerticalScrollBarEnabled(false);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setFocusable(false);
        tv.setCursorVisible(false);
        tv.setHint(getResources().getString(R.string.search_hint_text));
        tv.setTextColor(getResources().getColor(R.color.item_h2_text_color));
        tv.setHintTextColor(getResources().getColor(R.color.item_h3_text_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    /**
     * Besides scrolling, this fades the search row as the offset grows. With mMaxScrollY = 200, a
     * y of 50 gives 1 - 0.25 = 0.75, and a y of 300 is clamped to 0. setMaxScrollY should be
     * called first. With the default of 0, any positive y divides to infinity and the alpha
     * becomes 0.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);

        float fraction = (float) y / mMaxScrollY;
        float alpha = 1f - fraction;
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1f) {
            alpha = 1f;
        }
        mFlSearch.setAlpha(alpha);
        mIvScan.setAlpha(alpha);
        if (mLayoutAudioEntry != null) {
            mLayoutAudioEntry.setAlpha(alpha);
        }
        if (mScrollListener != null) {
            // The listener receives the raw offset and the clamped alpha after the views have been
            // updated.
            mScrollListener.onScroll(y, alpha);
        }
    }

    /**
     * Overridden so the background goes onto the inner content layout, with its alpha preset to
     * the square of the current fraction, and not onto this view. The null checks matter because
     * these fields are only set in init, after the superclass constructor has run.
     */
    @Override
    public void setBackgroundDrawable(final Drawable background) {
        if (mTitleContentLayout != null) {
            float s = mCurrAlphaFraction;
            float x = s * s;
            background.setAlpha((int) (x * 255));
            mTitleContentLayout.setBackgroundDrawable(background);
        }
        if (mLlSearchView != null) {
            setSearchBgDrawable(mCurrAlphaFraction);
        }

    }

    /**
     * Reuses an existing ColorDrawable on the background view and creates one only when the
     * background is missing or of another type.
     */
    public void updateBgColor(int bgColor) {
        if (mBgView == null) {
            return;
        }
        Drawable drawable = mBgView.getBackground();
        if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(bgColor);
        } else {
            drawable = new ColorDrawable(bgColor);
            mBgView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the animator from updating views after they leave the window.
        if (mAlphaAnim != null) {
            mAlphaAnim.cancel();
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Receives each scroll offset passed to scrollTo, together with the alpha that was applied to
     * the search row.
     */
    public interface OnScrollListener {

        void onScroll(int y, float alpha);
    }

}
