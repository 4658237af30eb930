/*
 * Builds and runs a ranked book list screen. onCreateView assembles the whole view tree in code: a
 * root frame, a swipe-to-refresh layout, a SuperRecycleView list with a loading and end footer,
 * and, depending on the presenter's style value, a title bar, shadow, back-to-top button and
 * floating header. The BookRankPresenter loads data and calls back into showView, showErrorView,
 * showNoneView, showNoMore and showLoadMoreErr, which add or remove overlay layouts and switch
 * which footer child is visible. Pull-to-refresh, reaching the list end and taps on retry views
 * flow the other way, into loadRankTabData, loadMore or refresh on the presenter. Each lifecycle
 * callback forwards to the presenter, and style is read from the presenter as it stands when
 * onCreateView runs.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.base.APP;
import com.torbedor.base.mvp.BaseFragment;
import com.torbedor.iReader.bookstoreCartoon.itemview.adapterDelegate.ChannelAdapterDelegate;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookRankPresenter;
import com.torbedor.iReader.bookstoreCartoon.recyclermanager.CartoonLayoutManager;
import com.torbedor.iReader.bookstoreCartoon.ui.CategoryOrRankHeaderLayout;
import com.torbedor.iReader.bookstoreCartoon.ui.HeaderContainerFrameLayout;
import com.torbedor.iReader.bookstoreCartoon.ui.NumbSwipeRefreshLayout;
import com.torbedor.iReader.bookstoreCartoon.ui.SuperRecycleView;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.AbsAdapter;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.CategoryDetailAdapter;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.MoreAdapter;
import com.torbedor.iReader.bookstoreCartoon.ui.category.LiteCategoryContainerView;
import com.torbedor.iReader.bookstoreCartoon.ui.category.LiteSlidingTabStrip;
import com.torbedor.iReader.bookstoreCartoon.ui.widget.LibraryFrameLayout;
import com.torbedor.iReader.bookstoreCartoon.ui.widget.PlayTrendsView;
import com.torbedor.iReader.bookstoreCartoon.ui.widget.titlebar.TitleBar;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ui.BallProgressBar;
import com.torbedor.utils.STR;
import com.torbedor.utils.ToastUtil;

/**
 * Acts as the presenter's view and also receives pull-to-refresh, load-more and adapter
 * data-change callbacks, so one instance handles every list event.
 */
public class BookRankFragment extends BaseFragment<BookRankPresenter> implements SwipeRefreshLayout.OnRefreshListener, ChannelAdapterDelegate.DataChangedListener, SuperRecycleView.LoadMoreListener {

    /**
     * Only written from and saved into instance state under "recyclerViewCustomScrollY"; no scroll
     * handler in this class updates it.
     */
    int mRecyclerViewCustomScrollY = 0;
    /**
     * Value the "Refresh" extra must hold in a MSG_CLOSETOP result for the list to be reloaded.
     */
    public final static String REFRESH = "1";
    /**
     * Compared against resultCode, not requestCode, in both onActivityResult and onFragmentResult.
     */
    public final static int MSG_CLOSETOP = 910027;
    /**
     * Set to null in onDestroy, which is why so many methods and posted runnables check it before
     * use.
     */
    SuperRecycleView mSuperRecycleView;
    /**
     * Created only when the title bar is shown and this is not the home page; it starts GONE at
     * alpha 0 and showToTop fades it.
     */
    ImageView mIvToTop;
    View.OnLayoutChangeListener onLayoutChangeListener;

    boolean mInit = false;
    public volatile boolean isStartVideoNewUser = false;
    public volatile static boolean isShowVideoNewUser = false;
    public volatile static boolean isResumeCheckVideoNewUser = false;
    public static String sVideoNewUserPrefrenceKey = "-1";


    /**
     * Created only for style 8 when the presenter wants a floating head; it sits in mFlContainer
     * above the list.
     */
    CategoryOrRankHeaderLayout mFloatingHeadView;
    /**
     * Not assigned in this class, so it keeps its default 0 when handed to
     * LiteCategoryContainerView and returned by getCurrentItemPosition.
     */
    private int mCurrentIndex;
    private static boolean sHasShowMagicalRecommend;
    private static final String TAG = "zy_book_store1_BookStoreFragment";
    private int sViewPagerMaxOffset;
    private static int sArcToBannerBottomHeight = CartoonUtil.dipToPixel(APP.getAppContext(), 35);
    /**
     * End-of-list footer child; it is one of three stacked children of mLoadingLayout.
     */
    private RelativeLayout mEndViewLayout;
    /**
     * Full-screen error overlay, built once and re-added on each error.
     */
    RelativeLayout mErrorLayout;
    /**
     * Empty-state overlay; getNoneLayout may reset it to null so the next call rebuilds it.
     */
    private LinearLayout mNoneLayout;
    /**
     * List footer holding the retry text, the ball progress bar and the end view on top of each
     * other; callers keep at most one of them visible.
     */
    private FrameLayout mLoadingLayout;
    private NumbSwipeRefreshLayout mSwipeLayout;
    /**
     * Layout params shared by the swipe layout and the error and empty overlays, so a title-bar
     * top margin set here also pushes the overlays below the title bar.
     */
    private FrameLayout.LayoutParams mContentFl;
    private FrameLayout mRecommendLayout;
    private LibraryFrameLayout mRootView;
    private BallProgressBar mBallView;
    private TextView mErrorTxt;
    private TitleBar mTitleBar;
    private boolean mHasHideMagicalRec;
    private View mShadowView;
    private HeaderContainerFrameLayout mFlContainer;

    /**
     * Grows by display width divided by header item count each time the floating head finishes a
     * layout, and caps getSuperRecyclerViewVerticalScrollOffset; it stays 0 without a floating
     * head.
     */
    private int mMaxOffset;
    private int mTouchSlop;
    /**
     * Horizontal margin of the end view, 15/360 of display width, e.g. 1080 px wide gives 45 px;
     * it must be set before getLoadingLayout builds the footer.
     */
    private int mEndViewLeftMargin;
    /**
     * Both fade animators are created together on the first call to showToTop and reused after
     * that.
     */
    private ValueAnimator mShowAnimator;
    private ValueAnimator mDismissAnimator;
    /**
     * Sum of every raw dy, so it falls on upward scrolls.
     */
    private int mTotalScrollDistance;
    private boolean mHasPostShowAd;
    private int mShowDurationDelay;
    /**
     * Removed from the root view's message queue in onDestroy when set.
     */
    private Runnable mBubbleRunnable;
    private static boolean mAdBubbleHasShown;
    private RelativeLayout mTitleLayout;
    private PlayTrendsView mPlayTrendsView;
    /**
     * Float total used for header fading; onScrollHeader snaps small totals to 0 and
     * resetTotalScrollY replaces it with an estimate.
     */
    private float mTotalScrollY;
    private boolean isHasSet;
    private boolean isVipUserSelected;
    private Bundle mBundle;
    private boolean isSupportPolyEyes;
    private boolean mNoNeedOffsetMagicalRecView;

    /**
     * Both paddings are read once when the class loads, from the application resources, not per
     * fragment.
     */
    private static final int mCategoryPaddingLR = APP.getResources().getDimensionPixelSize(R.dimen.dp_10);
    private static final int mCategoryPaddingLRNoneNav = APP.getResources().getDimensionPixelSize(R.dimen.dp_15);
    /**
     * Converted once at class load from 14 dp.
     */
    private static int sBannerMarginTBAndPaddingTB = CartoonUtil.dipToPixel(APP.getAppContext(), 14);
    private long fraResumeTime;
    private boolean mNoNeedDismissMagicalRec;
    private int vipSelectedChannelIndex = 0;
    private int changeSelectPos = 0;
    private boolean mIsPostEvent = true;
    /**
     * Set back to true on every onResume.
     */
    private boolean mCanBannerRun = true;
    private boolean mIsDark = true;

    private LiteCategoryContainerView liteCategoryContainerView;
    private LiteSlidingTabStrip liteSlidingTabStrip;
    /**
     * MoreAdapter for style 8, CategoryDetailAdapter for style 14 and null for other styles;
     * showView only pushes data when it is an AbsAdapter.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * True only between onResume and the next onPause, onStop or onDestroy.
     */
    public boolean mIsOnResumed = false;

    /**
     * The presenter is created here so that onCreate and onCreateView can already read its state.
     */
    public BookRankFragment() {
        setPresenter(new BookRankPresenter(this));
    }

    public static BookRankFragment newInstance() {
        return new BookRankFragment();
    }

    @Override
    public Handler getHandler() {
        return super.getHandler();
    }

    /**
     * Gesture support is decided by the presenter, not by this fragment.
     */
    protected boolean enableGesture() {
        return mPresenter.isEnableGesture();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super so the presenter sees a created fragment and receives the same saved
        // state.
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reset on every view creation so a recreated view starts with no offset.
        sViewPagerMaxOffset = 0;
        mRootView = new LibraryFrameLayout(getActivity());
        mRootView.setId(R.id.id_fragment_root_view);
        mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        // Both branches create a SuperRecycleView; the anonymous subclass only hands touch
        // dispatch to the superclass.
        if (CartoonUtil.getVersionCode() >= 740) {
            mSuperRecycleView = new SuperRecycleView(getActivity()) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent ev) {
                    return super.dispatchTouchEvent(ev);
                }
            };
        } else {
            mSuperRecycleView = new SuperRecycleView(getActivity());
        }
        mSuperRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Every scroll delta goes through onScroll, which drives the back-to-top button, the
        // floating head and the header fade.
        mSuperRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScroll(dy);
            }
        });


        mSwipeLayout = new NumbSwipeRefreshLayout(getActivity());

        // The list is told its size is fixed only for style 2.
        boolean hasFixedSize = mPresenter.style == 2;
        mSuperRecycleView.setHasFixedSize(hasFixedSize);
        // Style 8 wraps the list in a HeaderContainerFrameLayout so the floating head and the
        // empty view can be layered over the list inside the swipe layout.
        if (mPresenter.style == 8) {
            mFlContainer = new HeaderContainerFrameLayout(getActivity());
            mFlContainer.addView(mSuperRecycleView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mSwipeLayout.addView(mFlContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (mPresenter.style == 14) {
            liteCategoryContainerView = new LiteCategoryContainerView(getActivity(), mPresenter, mSwipeLayout, mSuperRecycleView, new LiteSlidingTabStrip(getContext()), mCurrentIndex);
            mAdapter = new CategoryDetailAdapter(getActivity(), mPresenter);
            mSuperRecycleView.setLoadMoreListener(this);//设置上拉加载监听事件
            // Computed here, ahead of the shared assignment below, because getLoadingLayout on the
            // next line reads it to place the end view.
            mEndViewLeftMargin = CartoonUtil.DisplayWidth(getActivity()) * 15 / 360;
            mSuperRecycleView.addFooterView(getLoadingLayout());
            CartoonLayoutManager cartoonLayoutManager = new CartoonLayoutManager(getActivity());
            mSuperRecycleView.setLayoutManager(cartoonLayoutManager);
            mSuperRecycleView.setAdapter(mAdapter);
            ((CategoryDetailAdapter) mAdapter).setRecycleView(mSuperRecycleView);
            mSwipeLayout.addView(liteCategoryContainerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mContentFl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Set for every style; for style 8 this runs before the footer is built at the style 8
        // setup below.
        mEndViewLeftMargin = CartoonUtil.DisplayWidth(getActivity()) * 15 / 360;

        // Style 8 setup comes after the margin is known, since addFooterView builds the footer
        // through getLoadingLayout.
        if (mPresenter.style == 8) {
            mAdapter = new MoreAdapter(getActivity(), mPresenter);
            mSuperRecycleView.setLoadMoreListener(this);//设置上拉加载监听事件
            mSuperRecycleView.addFooterView(getLoadingLayout());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mSuperRecycleView.setLayoutManager(linearLayoutManager);
            mSuperRecycleView.setAdapter(mAdapter);
            ((MoreAdapter) mAdapter).setRecyclerView(mSuperRecycleView);
        }
        // This default is replaced by the theme colour a few lines below; only the last call takes
        // effect.
        mSwipeLayout.setColorSchemeColors(new int[]{0xffe8554d});//默认的颜色
        mSwipeLayout.setOnRefreshListener(this);//刷新事件
        // Tells the swipe layout which child to check for upward scrolling before it starts a
        // refresh.
        mSwipeLayout.setSwipeableChildren(mSuperRecycleView);
        mSwipeLayout.setColorSchemeColors(new int[]{getResources().getColor(R.color.theme_color_font)});
        // No title bar when nested in a parent fragment that hides it, or for style 4; the content
        // then fills the root.
        if ((getParentFragment() != null && !mPresenter.isShowTitleBar()) || mPresenter.style == 4) {
            mRootView.addView(mSwipeLayout, mContentFl);
        } else {
            // Otherwise the content starts below the title bar; getIsImmersive returns false, so
            // topMargin is just the title bar height.
            int height = getResources().getDimensionPixelSize(R.dimen.general_titlebar_height);
            boolean isImmersive = getIsImmersive();
            mContentFl.topMargin = (isImmersive ? getStatusBarHeight() + height : height);
            mRootView.addView(mSwipeLayout, mContentFl);
            addTitleBarView(height, isImmersive);
            if (isImmersive) {
                // In immersive mode the shadow would also move down by the status bar height,
                // except on the home page.
                height += (mPresenter.isHomePage() ? 0 : getStatusBarHeight());
            }
            // The shadow sits just under the title bar; styles 12, 14 and 15 build it but do not
            // add it.
            if (!mPresenter.isHomePage()) {
                mShadowView = new View(getActivity());
                FrameLayout.LayoutParams params;
                // The shadow height comes from a dimension resource on newer versions and from a
                // fixed 6 dp on older ones.
                if (CartoonUtil.getVersionCode() >= 630) {
                    mShadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cloud_slid_bar_layer));
                    params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.theme_shadow_up_height));
                } else {
                    mShadowView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cloud_slid_bar_layer));
                    params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, CartoonUtil.dipToPixel2(getActivity(), 6));
                }
                params.topMargin = height;
                if (mPresenter.style != 12 && mPresenter.style != 14 && mPresenter.style != 15) {
                    mRootView.addView(mShadowView, params);
                }
            }
        }
        // A background is painted only when standalone or when the presenter asks; style 16 uses
        // the bookstore colour, all others a fixed light grey.
        if (getParentFragment() == null || mPresenter.isShowBackground()) {
            if (mPresenter.style == 16) {
                int textContentBackgroundColor = getResources().getColor(R.color.color_bookstore_background);
                mRootView.setBackgroundColor(textContentBackgroundColor);
            } else {
                mRootView.setBackgroundColor(0xfffcfcfc);
            }
        }

        // The swipe spinner shows at creation unless data is only loaded once the fragment becomes
        // visible.
        if (!mPresenter.loadDataOnVisible) {
            setRefreshing(true);
        } else {
            setRefreshing(false);
        }

        // Added last so the back-to-top button is drawn above the content and title bar, since a
        // FrameLayout draws later children on top.
        addToTopView();
        addFloatHeadView(savedInstanceState);
        return mRootView;
    }

    /**
     * 获得状态栏高度
     */
    private int getStatusBarHeight() {

        // Returns a fixed 56 dp in pixels rather than a value read from the system.
        return CartoonUtil.dipToPixel(getResources(),56);
    }

    /**
     * Ignores the scroll value and only makes the shadow transparent.
     */
    private void resetTitle(float totalscrollY) {
        if (mShadowView != null)
            mShadowView.setAlpha(0);
    }


    /**
     * Adds a title bar of height top at the top of the root; style 15 always shows a fixed title
     * instead of the presenter's.
     */
    private void addTitleBarView(int top, boolean isImmersive) {
        mTitleBar = new TitleBar(getActivity());
        mTitleBar.setId(R.id.id_title_bar);
        mTitleBar.setImmersive(isImmersive);
        mTitleBar.setNavigationIconDefault();
        if(mPresenter.style==15){
            mTitleBar.setTitle("免费书籍");
        }
        else mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//返回
                finish();
            }
        });
        // The empty listener makes the bar clickable, so taps on it are consumed rather than
        // reaching views beneath.
        mTitleBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mRootView.addView(mTitleBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, top));
    }

    final void finish() {
        finishActivity();
    }

    /**
     * Does nothing once detached; otherwise reports RESULT_OK to the caller before closing the
     * activity.
     */
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }


    public void setTitle(String title) {
        // Style 15 keeps its fixed title whatever is passed in.
        if(mPresenter.style==15){
            mTitleBar.setTitle("免费书籍");
            return;
        }
        // Empty or null titles leave the current title unchanged.
        if (mTitleBar != null && !TextUtils.isEmpty(title))
            mTitleBar.setTitle(title);
    }

    private void addToTopView() {
        // Builds the button at most once, and only when a title bar is shown and this is not the
        // home page.
        if (mIvToTop == null && mPresenter.isShowTitleBar()) {
            if (!mPresenter.isHomePage()) {
                mIvToTop = new ImageView(getActivity());
                mIvToTop.setImageResource(R.drawable.icon_to_top);
                mIvToTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSmoothScrollToTop();
                    }
                });
                FrameLayout.LayoutParams params;
                // A 40 dp square pinned bottom-right with 40 dp bottom and 20 dp right margins,
                // starting hidden and fully transparent.
                int dipToPixel = CartoonUtil.dipToPixel(getActivity(), 40);
                params = new FrameLayout.LayoutParams(dipToPixel, dipToPixel);
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = CartoonUtil.dipToPixel(getActivity(), 40);
                params.rightMargin = CartoonUtil.dipToPixel(getActivity(), 20);
                mRootView.addView(mIvToTop, params);
                mIvToTop.setAlpha(0.0f);
                mIvToTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called with each scroll delta; mTotalScrollDistance is updated only after the three handlers
     * run.
     */
    public void onScroll(int dy) {
        showToTop();
        showFloating(dy);
        onScrollHeader(dy);
        mTotalScrollDistance += dy;
    }

    /**
     * 列表纵向滚动偏移的一半，不超过mMaxOffset
     */
    private int getSuperRecyclerViewVerticalScrollOffset() {
        // Example: an offset of 600 gives 300, which becomes 250 if mMaxOffset is 250, and 0 when
        // no floating head has grown mMaxOffset.
        int dy = 0;
        if (mSuperRecycleView != null) {
            dy = mSuperRecycleView.computeVerticalScrollOffset() / 2;
        }
        if (dy > mMaxOffset) {
            dy = mMaxOffset;
        }
        return dy;
    }

    public void onScrollHeader(int dy) {
        // Runs only in header-picture style with a title bar background and a non-empty header
        // picture URL.
        if (this.mPresenter.isHeaderPicStyle) {
            if (mTitleBar != null && mTitleBar.getBackground() != null && !STR.isEmptyNull(mPresenter.headerPicUrl)) {
                mTotalScrollY += dy;
                // Small totals snap back to 0, e.g. 4 then 3 gives 7, which resets to 0, so the
                // fade restarts from zero near the top.
                if (mTotalScrollY < 10) {
                    mTotalScrollY = 0;
                }
                resetTitle(mTotalScrollY);
            }
        }
    }

    /**
     * Fades the back-to-top button in once the list has scrolled at least one list height, and out
     * again below that.
     */
    private void showToTop() {
        if (mIvToTop == null || mSuperRecycleView == null) {
            return;
        }
        // Both 400 ms animators are built on first use; the dismiss animator hides the button with
        // GONE when it ends.
        if (mShowAnimator == null) {
            mShowAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            mShowAnimator.setDuration(400);
            mDismissAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            mDismissAnimator.setDuration(400);
            mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mIvToTop.setAlpha((float) animation.getAnimatedValue());
                }
            });
            mDismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mIvToTop.setAlpha((float) animation.getAnimatedValue());
                }
            });
            mDismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIvToTop.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Example: a 1800 px tall list scrolled 2000 px fades the button in.
        if (mSuperRecycleView.getRealScrollY() >= mSuperRecycleView.getMeasuredHeight()) {
            // The exact alpha checks start a fade only from a finished state, so scroll events
            // during a fade do not restart it.
            if (!mShowAnimator.isRunning() && mIvToTop.getAlpha() == 0.0f) {
                mIvToTop.setVisibility(View.VISIBLE);
                mShowAnimator.start();
            }
        } else {
            if (!mDismissAnimator.isRunning() && mIvToTop.getAlpha() == 1) {
                mIvToTop.setVisibility(View.VISIBLE);
                mDismissAnimator.start();
            }
        }
    }

    /**
     * Drives the floating head from the list's real scroll position rather than from the delta,
     * with empty callbacks for both directions.
     */
    private void showFloating(int verticalOffset) {
        if (mFloatingHeadView != null) {
            mFloatingHeadView.animScrollY(mSuperRecycleView.getRealScrollY(), new Runnable() {
                @Override
                public void run() {
                }
            }, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Lazily builds the 72 dp list footer with retry text, ball progress bar and end view stacked
     * in one frame, all starting INVISIBLE.
     */
    private FrameLayout getLoadingLayout() {
        if (mLoadingLayout == null) {
            mLoadingLayout = new FrameLayout(getActivity());
            mLoadingLayout.setBackgroundDrawable(null);
            mErrorTxt = new TextView(getActivity());
            mErrorTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mErrorTxt.setTextColor(0xff222222);
            mErrorTxt.setGravity(Gravity.CENTER);
            mErrorTxt.setText("加载失败，点击重试");
            // Tapping the retry text swaps the footer to the ball, marks the list as loading more
            // and asks the presenter for the next page.
            mErrorTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mErrorTxt.setVisibility(View.INVISIBLE);
                    mBallView.setVisibility(View.VISIBLE);
                    mEndViewLayout.setVisibility(View.INVISIBLE);
                    mSuperRecycleView.setLoadingMore(true);
                    if (mBallView != null)
                        mBallView.startBallAnimation();
                    if (mPresenter != null) {//加载更多数据
                        mPresenter.loadMore();
                    }
                }
            });
            FrameLayout.LayoutParams params;
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mLoadingLayout.addView(mErrorTxt, params);

            mBallView = new BallProgressBar(getActivity());
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CartoonUtil.dipToPixel2(getActivity(), 15), Gravity.CENTER);
            mLoadingLayout.addView(mBallView, params);

            // Fills mEndViewLayout, which is added to the footer just below.
            getEndViewLayout();//容器填充底部线和文字提示

            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Uses mEndViewLeftMargin, so that margin must already be set when the footer is first
            // built.
            params.leftMargin = params.rightMargin = mEndViewLeftMargin;
            mLoadingLayout.addView(mEndViewLayout, params);

            mLoadingLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, CartoonUtil.dipToPixel2(getActivity(), 72)));
            mErrorTxt.setVisibility(View.INVISIBLE);
            mBallView.setVisibility(View.INVISIBLE);
            mEndViewLayout.setVisibility(View.INVISIBLE);
        }
        return mLoadingLayout;
    }

    /**
     * Styles 15, 12, 8 and 2 always show the same end text, overriding whatever getEndViewLayout
     * chose.
     */
    private void resetEndViewLayout() {//重置底部提示文字
        if (mEndViewLayout == null)
            return;

        if (mPresenter.style == 15 || mPresenter.style == 12 || mPresenter.style == 8 || mPresenter.style == 2) {
            TextView endTextTV = (TextView) mEndViewLayout.findViewById(R.id.id_recyleview_end_text);
            endTextTV.setText("已经滑到底部啦~");
        }
    }

    private View addFloatHeadView(Bundle savedInstanceState) {
        // mFlContainer exists only for style 8, which is why the floating head is limited to that
        // style.
        if (mFloatingHeadView == null && mPresenter.style == 8 && mPresenter.needFloatingHead()) {
            mFloatingHeadView = new CategoryOrRankHeaderLayout(getActivity());

            mFloatingHeadView.setOnSelectedChangedListener(new CategoryOrRankHeaderLayout.OnSelectedChangedListener() {
                @Override
                public void onSelectedChanged(View view, int index) {
                    // Selecting a header item makes the presenter request data for the new
                    // selection.
                    mPresenter.requestNewUrlByHeadClick(view, index);
                }
            });

            View view = new View(getActivity());

            mFloatingHeadView.setOnLayoutFinishedListener(new CategoryOrRankHeaderLayout.OnLayoutFinishedListener() {
                // Each finished layout adds width divided by item count, e.g. 1080 px over 4 items
                // adds 270; repeated layouts keep adding to mMaxOffset.
                @Override
                public void onLayoutFinished(int itemCount) {
                    mMaxOffset += getDisplayWidth() / itemCount;
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The bare View is registered as the list's header view, which the header count used
            // by the notify methods then includes.
            mSuperRecycleView.addHeaderView(view);
            mFlContainer.addView(mFloatingHeadView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return mFloatingHeadView;
    }

    /**
     * Lazily builds the end view: centred text between two 1 px lines, each running from one edge
     * of the layout to the text.
     */
    private RelativeLayout getEndViewLayout() {
        if (mEndViewLayout == null) {
            mEndViewLayout = new RelativeLayout(getActivity());

            // Lite style 10 gets an empty layout with no text or lines.
            if (mPresenter.style == 10 && mPresenter.isLite) {
                return mEndViewLayout;
            }

            TextView endTextTV = new TextView(getActivity());
            endTextTV.setId(R.id.id_recyleview_end_text);
            endTextTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            endTextTV.setTextColor(0xff999999);
            endTextTV.setGravity(Gravity.CENTER);
            // Later checks override earlier ones, so style 10 wins over the title-bar rule, e.g.
            // style 10 with id "101" ends with the top-100 text.
            String endText = "已经到底了，去别的频道逛逛吧";
            if (mPresenter.style == 2 || mPresenter.isShowTitleBar()) {
                endText = "已经滑到底部啦~";
            }
            if (mPresenter.style == 16 || mPresenter.style == 13 || mPresenter.style == 14) {
                endText = "没有更多了~";
            }
            if (mPresenter.style == 10) {
                if (!"101".equals(mPresenter.getId()) && !"102".equals(mPresenter.getId()) && !"103".equals(mPresenter.getId())) {
                    endText = "没有更多啦，去其他排行榜看看吧~";
                } else {
                    endText = "前100名可上榜哦~";
                }
            }
            endTextTV.setText(endText);
            // Measured with unspecified width and an exact 72 dp height so its natural width can
            // fix the text's width in the layout.
            endTextTV.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(CartoonUtil.dipToPixel2(this.getContext(), 72), View.MeasureSpec.EXACTLY));
            RelativeLayout.LayoutParams endTextParam = new RelativeLayout.LayoutParams(endTextTV.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
            endTextParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            endTextParam.rightMargin = endTextParam.leftMargin = CartoonUtil.dipToPixel(getActivity(), 5);//dp5
            mEndViewLayout.addView(endTextTV, endTextParam);

            View endViewLine1 = new View(getActivity());
            endViewLine1.setBackgroundColor(0xffe7e7e7);
            RelativeLayout.LayoutParams endViewLine1Param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            endViewLine1Param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            endViewLine1Param.addRule(RelativeLayout.CENTER_VERTICAL);
            endViewLine1Param.addRule(RelativeLayout.LEFT_OF, R.id.id_recyleview_end_text);
            mEndViewLayout.addView(endViewLine1, endViewLine1Param);

            View endViewLine2 = new View(getActivity());
            endViewLine2.setBackgroundColor(0xffe7e7e7);
            RelativeLayout.LayoutParams endViewLine2Param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            endViewLine2Param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            endViewLine2Param.addRule(RelativeLayout.CENTER_VERTICAL);
            endViewLine2Param.addRule(RelativeLayout.RIGHT_OF, R.id.id_recyleview_end_text);
            mEndViewLayout.addView(endViewLine2, endViewLine2Param);

        }
        return mEndViewLayout;
    }

    private RelativeLayout getErrorLayout() {
        // Built once; a tap anywhere on it reloads through clickOnRefresh.
        if (mErrorLayout == null) {
            mErrorLayout = new RelativeLayout(getActivity());
            if (mPresenter.style == 10) {
                mErrorLayout.setBackgroundColor(getResources().getColor(R.color.color_fcfcfc));
            }

            TextView textView = new TextView(getActivity());
            textView.setId(R.id.detail_fail_tip);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xff333333);
            textView.setGravity(Gravity.CENTER);
            textView.setText("点击屏幕，重新加载");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mErrorLayout.addView(textView, lp);

            ImageView errorImg = new ImageView(getActivity());
            errorImg.setImageResource(R.drawable.icon_loading_error);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ABOVE, R.id.detail_fail_tip);
            params.setMargins(0, 0, 0, CartoonUtil.dipToPixel(getActivity(), 15));
            mErrorLayout.addView(errorImg, params);
            mErrorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickOnRefresh();
                }
            });
        } else {
            // An existing overlay is detached from its parent first, so showErrorView can add it
            // again without the parent error that addView raises.
            CartoonUtil.removeView(mErrorLayout);
        }
        return mErrorLayout;
    }

    private boolean subFragmentNeedLifeCycle() {
        return false;
    }

    private LinearLayout getNoneLayout() {
        if (mNoneLayout == null) {
            mNoneLayout = new LinearLayout(getActivity());

            // Styles 8, 15 and 12 get the smaller left-aligned layout with theme text colour;
            // style 10 shares the smaller sizes.
            boolean isWriterType = mPresenter.style == 8 || mPresenter.style == 15 || mPresenter.style == 12;
            boolean isComment = (mPresenter.style == 10);
            mNoneLayout.setOrientation(LinearLayout.VERTICAL);

            if (!isWriterType)
                mNoneLayout.setGravity(Gravity.CENTER);
            ImageView imageView = new ImageView(getActivity());
            int drawableId = R.drawable.bookshelf_none_book_img;
            imageView.setImageResource(drawableId);
            // Image is 150 by 100 dp by default, or 140 by 90 dp for the styles above.
            int width = CartoonUtil.dipToPixel2(getActivity(), (!isWriterType && !isComment) ? 150 : 140);
            int height = CartoonUtil.dipToPixel2(getActivity(), (!isWriterType && !isComment) ? 100 : 90);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // With a floating head, the image is pushed below the head when the head is shorter
            // than the list.
            if (mFloatingHeadView != null) {
                if (mFloatingHeadView.getContentHeight() < mSuperRecycleView.getMeasuredHeight()) {
                    params.topMargin = mFloatingHeadView.getMeasuredHeight();
                } else {
                    // When the head is at least as tall as the list, the list scrolls to the top
                    // instead, and the half-built layout is dropped so the next call rebuilds it;
                    // callers must allow a null return.
                    smoothScrollToPosition(0);

                    mNoneLayout = null;
                    return null;
                }
            }
            mNoneLayout.addView(imageView, params);
            TextView textView = new TextView(getActivity());
            textView.setTextColor((isWriterType) ? getResources().getColor(R.color.item_h3_text_color) : 0xff999999);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (!isWriterType && !isComment) ? 16 : 13);
            String noneStr;
            // Ids "101", "102" and "103" get the no-record text; otherwise the text is picked by
            // style.
            if (!"101".equals(mPresenter.getId()) && !"102".equals(mPresenter.getId()) && !"103".equals(mPresenter.getId())) {
                if (mPresenter.style == 16) {
                    noneStr = "没有话题？等下试试看";
                } else if (mPresenter.style == 8 || mPresenter.style == 15 || mPresenter.style == 12 || mPresenter.style == 800001 || mPresenter.style == 14) {
                    noneStr = "暂时没有相关书籍";
                } else {//默认
                    noneStr = "没有书籍？等下试试看";
                }
            } else {
                noneStr = "暂无记录";
            }
            textView.setText(noneStr);
            textView.setGravity(Gravity.CENTER);
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = CartoonUtil.dipToPixel2(getActivity(), 3);
            mNoneLayout.addView(textView, params);
        } else {
            // A reused layout is detached from its parent so it can be added again.
            CartoonUtil.removeView(mNoneLayout);
        }
        return mNoneLayout;
    }

    public void bindFloatingHead(CategoryOrRankHeadData data, BookStoreData rankBookstoreData) {
        // A null head goes to bindFloatingHeadError; otherwise the head is bound and the title
        // follows the head's non-empty name.
        if (data == null) {
            bindFloatingHeadError();
        } else if (mFloatingHeadView != null) {
            mFloatingHeadView.bindData(data, rankBookstoreData);
            String name = data.name;
            if (!TextUtils.isEmpty(name)) {
                setTitle(name);
            }
        }
    }

    public void bindFloatingHeadError() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter sees the created view before the base class handles it.
        mPresenter.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Load-more callback from the list: the footer switches to the ball animation and the
     * presenter loads the next page.
     */
    @Override
    public void onLoadMore() {
        mErrorTxt.setVisibility(View.INVISIBLE);
        mBallView.setVisibility(View.VISIBLE);
        mEndViewLayout.setVisibility(View.INVISIBLE);
        if (mSuperRecycleView != null) {
            mSuperRecycleView.resetBgColor();
        }
        if (mBallView != null)
            mBallView.startBallAnimation();
        if (mPresenter != null) {//加载更多数据
            mPresenter.loadMore();
        }
    }

    @Override
    public void onRefresh() {
        // Only the first pending request is time-stamped; showView clears the stamp after a
        // first-page, non-list load outside the home page.
        if (mPresenter != null && mPresenter.netRequestTime == 0) {
            mPresenter.netRequestTime = System.currentTimeMillis();
        }
        // Clearing the no-more flag lets load more fire again once the refreshed first page
        // arrives.
        setIsNoMoreData(false);
        mPresenter.hiddenFlag = true;
        mPresenter.loadRankTabData();
    }

    /**
     * Reload path used by the error overlay, the result callbacks and tap-to-top when already at
     * the top.
     */
    public void clickOnRefresh() {
        setIsNoMoreData(false);
        mPresenter.refresh();
    }

    /**
     * Despite its name, the argument is true when there is no more data to load.
     */
    public void setIsNoMoreData(boolean poolEnable) {
        if (mSuperRecycleView != null)
            mSuperRecycleView.setIsNoMoreData(poolEnable);
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(refreshing);
    }

    /**
     * Single entry for delivered data; isLoadMore says whether it is a next page and isList is
     * used only for the request-time reset.
     */
    public void showView(final BookStoreData data, final boolean isLoadMore, final boolean isList) {
        // True when data is null or reports no further pages, e.g. a last page with hasMore false
        // gives true.
        boolean poolEnable = !(data != null && data.hasMore());

        setIsNoMoreData(poolEnable);

        // Null or empty data shows the empty state; otherwise the end footer shows if there is no
        // more, and any empty or error overlay is removed.
        if (data == null || data.isEmpty()) {
            showNoneView();
        } else {
            if (poolEnable)
                showNoMore();
            CartoonUtil.removeView(mNoneLayout);
            CartoonUtil.removeView(mErrorLayout);
        }

        if (!isList && !isLoadMore) {
            if (mPresenter != null && mPresenter.netRequestTime > 0 && !mPresenter.isHomePage()) {
                mPresenter.netRequestTime = 0;
            }
        }

        // A null page clears the adapter list rather than leaving old items.
        if (mAdapter instanceof AbsAdapter) {
            ((AbsAdapter) mAdapter).setData(data == null ? null : data.getList());
        }
        if (mSuperRecycleView != null) {
            if (isLoadMore) {
                // A ChannelData page with isStartCountDown finishes loading with
                // notifyMoreFinishAll; every other page uses notifyMoreFinish.
                if (data instanceof ChannelData ? ((ChannelData) data).isStartCountDown : false)
                    mSuperRecycleView.notifyMoreFinishAll(true);
                else
                    mSuperRecycleView.notifyMoreFinish(true);
            } else {
                mSuperRecycleView.getAdapter().notifyDataSetChanged();
            }
            // For style 14 the end view is hidden when the list nearly fits, e.g. 20 items with
            // the last fully visible at position 18 or more.
            if (mPresenter != null && mPresenter.style == 14)
                if ((mSuperRecycleView.getLayoutManager() != null && mSuperRecycleView.getLayoutManager() instanceof LinearLayoutManager) && (((LinearLayoutManager) mSuperRecycleView.getLayoutManager()).findLastCompletelyVisibleItemPosition() >= mSuperRecycleView.getAdapter().getItemCount() - 2)) {
                    mEndViewLayout.setVisibility(View.GONE);
                }
        }

        // Both the pull spinner and the footer ball are stopped whatever the outcome.
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(false);

        if (mBallView != null) {
            mBallView.setVisibility(View.INVISIBLE);
            mBallView.stopBallAnimation();
        }
    }

    public void showErrorView(boolean showBall) {
        // Ignored unless the presenter still has its view attached.
        if (mPresenter != null && mPresenter.isViewAttached()) {
            getErrorLayout();
            // Added with mContentFl, so the overlay sits below the title bar and above the list.
            mRootView.addView(mErrorLayout, mContentFl);
            // When showBall is true the pull spinner is left running.
            if (!showBall) {
                mSwipeLayout.setRefreshing(false);
            }
            CartoonUtil.removeView(mNoneLayout);
            // Clears adapter data so stale items are not shown behind the overlay.
            if (mAdapter instanceof AbsAdapter) {
                ((AbsAdapter) mAdapter).setData(null);
            }
            mSuperRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    public void showNoneView() {
        if (mPresenter != null && mPresenter.isViewAttached()) {
            getNoneLayout();
            // Style 8 places the empty view inside mFlContainer; getNoneLayout may return null
            // there after scrolling to top instead.
            if (mPresenter.style == 8) {
                if (mNoneLayout != null) {
                    mFlContainer.addView(mNoneLayout, mContentFl);
                }
            } else {
                if (mContentFl == null) {
                    mContentFl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                // Index 1 puts it just above the swipe layout, which is always the root's first
                // child, and below the title bar and other later views.
                mRootView.addView(mNoneLayout, 1, mContentFl);
            }
            if (mErrorTxt != null) {
                mErrorTxt.setVisibility(View.INVISIBLE);
            }
            if (mBallView != null) {
                mBallView.setVisibility(View.INVISIBLE);
                mBallView.stopBallAnimation();
            }
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.INVISIBLE);
            }
            if (mSuperRecycleView != null) {
                mSuperRecycleView.resetBgColor();
            }
            if (mErrorLayout != null) {
                CartoonUtil.removeView(mErrorLayout);
            }
        }
    }

    /**
     * 显示已经没有更多了的View
     */
    public void showNoMore() {
        if (mPresenter != null && mPresenter.isViewAttached()) {
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(mPresenter.style == 7 ? View.GONE : View.VISIBLE);
            }
            if (mErrorTxt != null) {
                mErrorTxt.setVisibility(View.INVISIBLE);
            }
            if (mBallView != null) {
                mBallView.setVisibility(View.INVISIBLE);
            }
            if (mEndViewLayout != null) {
                if (mPresenter.style == 10 || mPresenter.style == 1 || mPresenter.style == 16) {
                    if (mLoadingLayout != null) {
                        mLoadingLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    if (mSuperRecycleView != null) {
                        mSuperRecycleView.setBgPaintColor(getResources().getColor(R.color.transparent));
                    }
                } else {
                    if (mLoadingLayout != null) {
                        mLoadingLayout.setBackgroundColor(getResources().getColor(R.color.divider_color));
                    }
                    if (mSuperRecycleView != null) {
                        mSuperRecycleView.setBgPaintColor(getResources().getColor(R.color.divider_color));
                    }
                }
                mEndViewLayout.setVisibility(View.VISIBLE);

                resetEndViewLayout();
            }
            if (mBallView != null)
                mBallView.stopBallAnimation();
        }
    }

    /**
     * With showError the footer shows the inline retry text; without it the footer is hidden and a
     * toast is shown instead.
     */
    public void showLoadMoreErr(boolean showError) {
        if (showError) {
            mLoadingLayout.setVisibility(mPresenter.style == 7 ? View.GONE : View.VISIBLE);
            mErrorTxt.setVisibility(View.VISIBLE);
            mBallView.setVisibility(View.INVISIBLE);
            mEndViewLayout.setVisibility(View.INVISIBLE);
            mSuperRecycleView.resetBgColor();
            mBallView.stopBallAnimation();
        } else {
            mLoadingLayout.setVisibility(View.INVISIBLE);
            showToast("加载失败，请稍后重试");
            mSwipeLayout.setRefreshing(false);
        }
        // The loading-more flag is cleared in both branches.
        mSuperRecycleView.setLoadingMore(false);
    }

    private void showToast(String str) {
        ToastUtil.showShort(str);
    }

    /**
     * Scrolls toward position and, when the list is already at the top, refreshes instead.
     */
    public void smoothScrollToPosition(int position) {
        smoothScrollToPosition(position, true);
    }

    public void smoothScrollToPosition(final int lastVisiblePosition, boolean flag) {
        if (mSuperRecycleView == null) {
            return;
        }
        // Already at the top with a LinearLayoutManager means a refresh when flag is true and
        // nothing otherwise.
        if (mSuperRecycleView.getLayoutManager() instanceof LinearLayoutManager && isFirstChild2Top()) {//已在顶部时刷新
            if (flag) {
                setRefreshing(true);
                clickOnRefresh();
            }
        } else {
            int firstVisiblePosition = mSuperRecycleView.getFirstVisiblePosition();

            // Far jumps are shortened: with first visible 50 and target 0 the list first jumps to
            // position 10, then smooth scrolls the rest.
            if (firstVisiblePosition > lastVisiblePosition + 10) {//距离过远时先跳到附近再平滑滚动
                // mTotalScrollY is re-estimated for the ten items left to scroll after the jump.
                resetTotalScrollY(10);
                mSuperRecycleView.scrollToPosition(lastVisiblePosition + 10);
            }
            mSuperRecycleView.smoothScrollToPosition(lastVisiblePosition);
        }
    }

    private boolean isFirstChild2Top() {
        boolean flag = false;
        // Only true when position 0 is laid out and its top is not above the list's top edge.
        View childVisible = mSuperRecycleView.getLayoutManager().findViewByPosition(0);
        if (childVisible != null && childVisible.getTop() >= 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 按首个可见项的高度估算滚动距离
     *
     * @param t 项数
     */
    private void resetTotalScrollY(int t) {
        // Starts from 0 and stays 0 when the layout manager is not linear or no first view is laid
        // out.
        mTotalScrollY = 0;
        if (mSuperRecycleView != null) {
            if (mSuperRecycleView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) mSuperRecycleView.getLayoutManager());
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstPosition);
                if (firstView == null)
                    return;
                int extHeight = firstView.getHeight();
                // Example: first item 300 px, t 10 and a 120 px header gives 300 × 9 + 120 = 2820;
                // without a header, 3000.
                mTotalScrollY += (mSuperRecycleView.getHeadView() == null ? (extHeight * t) : (extHeight * (t - 1) + mSuperRecycleView.getHeadView().getHeight()));
            }
        }
    }

    public void onSmoothScrollToTop() {
        smoothScrollToPosition(0);
    }

    /**
     * Scrolls to the top without refreshing when already there.
     */
    public void onSmoothScrollToTopOnly() {
        smoothScrollToPosition(0, false);
    }

    @Override
    public boolean onBackPress() {
        // Back always stops the pull spinner first.
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        // When the presenter asks for it, the activity is finished and false is returned instead
        // of the base handling.
        if (mPresenter != null && mPresenter.needKillActivity()) {
            finishActivity();
            return false;
        }
        return super.onBackPress();
    }

    @Override
    public void onStart() {
        // The presenter is started before the base class; the same presenter-first order holds in
        // onResume, onStop, onDestroy and onPause.
        mPresenter.onStart();
        super.onStart();
        subFragmentNeedLifeCycle();
    }

    @Override
    public void onResume() {
        mPresenter.onResume();
        super.onResume();
        // Pull-to-refresh is re-enabled here after onPause disabled it.
        if (mSwipeLayout != null) {// 开启SwipeRefreshLayout
            mSwipeLayout.setEnabled(true);
        }
        mIsOnResumed = true;
        setCanBannerRun(true);
    }

    /**
     * A negative jobid refreshes everything; if the range notify throws, the catch falls back to a
     * full refresh.
     */
    public void notifyItemRangeChanged(final Integer jobid, final int count) {
        if (mSuperRecycleView != null && mSuperRecycleView.getAdapter() != null) {
            try {
                if (jobid >= 0) {
                    mSuperRecycleView.getAdapter().notifyItemRangeChanged(jobid, count);
                } else {
                    mSuperRecycleView.getAdapter().notifyDataSetChanged();
                }
            } catch (Exception e) {
                mSuperRecycleView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStop() {
        mPresenter.onStop();
        super.onStop();
        subFragmentNeedLifeCycle();
        mIsOnResumed = false;
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
        subFragmentNeedLifeCycle();
        mIsOnResumed = false;
        // The bubble callback is removed before the list reference is dropped.
        if (mBubbleRunnable != null) {
            mRootView.removeCallbacks(mBubbleRunnable);
        }
        // Later posted runnables and callbacks check for this null before touching the list.
        mSuperRecycleView = null;
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
        mIsOnResumed = false;
        // Disabled while paused so a pull gesture cannot start a refresh.
        if (mSwipeLayout != null) {// 关闭SwipeRefreshLayout
            mSwipeLayout.setEnabled(false);
        }
    }

    public void notifyDataSetChanged() {
        // -1 selects the posted full-refresh branch of notifyItemChanged.
        notifyItemChanged(-1);
    }

    public void notifyItemChanged(final int jobid) {
        // Skipped while the list computes a layout, since RecyclerView rejects adapter
        // notifications during layout.
        if (mSuperRecycleView != null && mSuperRecycleView.getAdapter() != null && !mSuperRecycleView.isComputingLayout()) {
            if (jobid < 0) {
                // The full refresh is posted to the handler and runs only if the presenter still
                // has non-empty data at that time.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSuperRecycleView != null && mPresenter != null && mPresenter.getData() != null && mPresenter.getData().size() > 0)
                            mSuperRecycleView.getAdapter().notifyDataSetChanged();
                    }
                });
            } else {
                // An active scroll or fling is stopped before the item notification.
                if (getRecyclerView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    getRecyclerView().stopScroll();
                    getRecyclerView().stopNestedScroll();
                }
                // Data positions are shifted past header views, e.g. jobid 3 with one header
                // notifies adapter position 4.
                mSuperRecycleView.getAdapter().notifyItemChanged(jobid + mSuperRecycleView.getHeaderCount());
            }
        }
    }

    public void notifyItemInserted(final int pos) {
        if (mSuperRecycleView != null && mSuperRecycleView.getAdapter() != null && !mSuperRecycleView.isComputingLayout()) {
            if (pos < 0) {
                mSuperRecycleView.getAdapter().notifyDataSetChanged();
            } else {
                if (getRecyclerView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    getRecyclerView().stopScroll();
                    getRecyclerView().stopNestedScroll();
                }
                // Same header shift as notifyItemChanged, e.g. pos 0 with one header inserts at 1.
                mSuperRecycleView.getAdapter().notifyItemInserted(pos + mSuperRecycleView.getHeaderCount());
            }
        }
    }

    public void notifyAudioStateChanged(final int pos) {
        if (mSuperRecycleView != null && mSuperRecycleView.getAdapter() != null && !mSuperRecycleView.isComputingLayout()) {
            if (pos < 0) {
                mSuperRecycleView.getAdapter().notifyDataSetChanged();
            } else {
                if (getRecyclerView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    getRecyclerView().stopScroll();
                    getRecyclerView().stopNestedScroll();
                }
                // The "updateAudioState" payload lets the adapter rebind only the audio state
                // instead of the whole item.
                mSuperRecycleView.getAdapter().notifyItemChanged(pos + mSuperRecycleView.getHeaderCount(), "updateAudioState");
            }
        }
    }

    public void notifyItemRemoved(final int pos) {
        if (mSuperRecycleView != null && mSuperRecycleView.getAdapter() != null) {
            if (pos < 0) {
                mSuperRecycleView.getAdapter().notifyDataSetChanged();
            } else {
                // pos is passed on without the header shift or the layout check, so callers give
                // the adapter position.
                mSuperRecycleView.getAdapter().notifyItemRemoved(pos);
            }
        }
    }

    public void notifyRangeRemoved(final int start, final int itemCount) {
        if (mSuperRecycleView != null && mSuperRecycleView.getAdapter() != null) {
            if (start < 0) {
                mSuperRecycleView.getAdapter().notifyDataSetChanged();
            } else {
                // start is likewise passed on as an adapter position, with no header shift.
                mSuperRecycleView.getAdapter().notifyItemRangeRemoved(start, itemCount);
            }
        }
    }

    public SuperRecycleView getRecyclerView() {
        return mSuperRecycleView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only when the list shows more children than its headers and footers.
        if (mSuperRecycleView != null && mSuperRecycleView.getChildCount() > mSuperRecycleView.getFooterAndHeadCount()) {
            // Saves the gap between the list's bottom edge and its last child's bottom.
            outState.putInt("scrollY", mSuperRecycleView.getBottom() - mSuperRecycleView.getChildAt(mSuperRecycleView.getChildCount() - 1).getBottom());
            // The key "lastPositio" must match the one onViewStateRestored reads.
            outState.putInt("lastPositio", mSuperRecycleView.getLastVisiblePosition() > 0 ? mSuperRecycleView.getLastVisiblePosition() : 0);

            if (mFloatingHeadView != null) {
                outState.putBoolean("floatingHeadIsPickuped", mFloatingHeadView.isPickUped());
            }
            outState.putInt("recyclerViewCustomScrollY", mRecyclerViewCustomScrollY);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mRecyclerViewCustomScrollY = savedInstanceState.getInt("recyclerViewCustomScrollY");
            if (mSuperRecycleView == null) return;
            // The list is hidden while it jumps to the saved position and shown again 50 ms later,
            // so the jump is not seen.
            mSuperRecycleView.setVisibility(View.INVISIBLE);
            mSuperRecycleView.scrollToPosition(savedInstanceState.getInt("lastPositio"));
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mSuperRecycleView == null) return;
                    mSuperRecycleView.setVisibility(View.VISIBLE);
                }
            }, 50);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a MSG_CLOSETOP result whose "Refresh" extra equals REFRESH reloads the list; other
        // results go straight to the base class.
        if (resultCode == BookRankFragment.MSG_CLOSETOP) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String actionName = bundle.getString("actionName");
                String refresh = bundle.getString("Refresh");
                if (REFRESH.equals(refresh)) {
                    mPresenter.refresh();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        // Same refresh rule as onActivityResult, for results delivered between fragments.
        if (resultCode == BookRankFragment.MSG_CLOSETOP) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String actionName = bundle.getString("actionName");
                String refresh = bundle.getString("Refresh");
                if (REFRESH.equals(refresh)) {
                    mPresenter.refresh();
                }
            }
        }
        super.onFragmentResult(requestCode, resultCode, intent);
    }

    protected String getKey() {
        // Style 2 always uses the key "all"; other styles use the presenter's channel key.
        if (mPresenter.style == 2) {
            return "all";
        }
        return mPresenter.channelKey;
    }

    public String getKeyName() {
        // Returns an empty name when there is no presenter or for style 2.
        if (mPresenter == null || mPresenter.style == 2) return "";
        return mPresenter.channelName;
    }

    public int getCurrentItemPosition() {
        return mCurrentIndex;
    }

    public void setDescription(String description) {
        if (mRootView != null) {
            mRootView.setContentDescription(description);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds all items after a configuration change, through the posted refresh that needs
        // non-empty presenter data.
        notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        // Adapter delegate data changes take the same posted full-refresh path.
        notifyDataSetChanged();
    }

    public FrameLayout getRootView() {
        return mRootView;
    }

    private int getBannerHeight() {
        int bannerHeight = 0;

        // Example: 1080 px wide with 40 dp as 120 px gives 960 × 0.41666666, truncated to 399.
        bannerHeight = (int) ((getDisplayWidth() - CartoonUtil.dipToPixel(getActivity(), 40)) * 0.41666666F);

        return bannerHeight;
    }

    private int getDisplayWidth() {
        return CartoonUtil.DisplayWidth(getActivity());
    }

    private boolean getIsImmersive() {
        // Always false, so the status-bar branches in onCreateView are never taken.
        return false;
    }

    public int getVipSelectedChannelIndex() {
        return vipSelectedChannelIndex;
    }

    public boolean getmisUserSelected() {
        return isVipUserSelected;
    }

    /**
     * True from each onResume until setCanBannerRun(false) is called.
     */
    public boolean canBannerRun() {
        return mCanBannerRun;
    }

    public void setCanBannerRun(boolean canBannerRun) {
        this.mCanBannerRun = canBannerRun;
    }

    public void refreshSearchKey(String keyword) {}

}
