/*
 * Adds pull-down refresh and pull-up load-more to a RecyclerView by wrapping the caller's adapter
 * so a collapsible header view sits at position 0 and a footer view follows the last item. Finger
 * moves near the top grow the header's height, and moves near the bottom grow the footer's bottom
 * margin, each by the finger distance divided by OFFSET_RADIO. A refresh starts when the finger is
 * released, and load more starts when a scroll reaches the bottom; either one switches
 * mCurrentState and calls the RefreshListener. One shared Scroller, with mScrollerType choosing
 * the target, animates the header height or footer margin back to zero through computeScroll. The
 * caller ends each cycle with stopRefresh, stopLoadMore, stop or setNoMoreData, and a
 * SwipeRefreshLayout that is the direct parent is kept in step.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ui.BallProgressBar;

/**
 * RecyclerView 的下拉刷新和上拉加载更多
 */
public class PullToRefreshRecyclerView extends RecyclerView {
    private static final String TAG = "RefreshRecyclerView";
    /**
     * Divisor applied to raw finger movement, so the header or footer moves at two thirds of the
     * finger's speed; a 30 px drag changes it by 20 px.
     */
    private static final float OFFSET_RADIO = 1.5f;
    public static final int SCROLL_DURATION = 200;
    /**
     * Values of mScrollerType telling computeScroll whether the running Scroller animation drives
     * the header height or the footer bottom margin.
     */
    private static final int SCROLLER_HEADER = 6;
    private static final int SCROLLER_FOOTER = 7;

    /**
     * Shared by mCurrentState and the header and footer setState calls; READY means the header or
     * footer has been pulled to its full real height of 100 px.
     */
    public static final int STATE_READY = 0;        // 准备刷新或者加载
    public static final int STATE_REFRESHING = 1;   // 正在刷新
    public static final int STATE_NORMAL = 3;     // 正常状态
    public static final int STATE_LOADING_MORE = 4;
    public static final int STATE_NO_MORE_DATA = 5;

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Animates the header height or footer margin back to zero; its values are read frame by frame
     * in computeScroll.
     */
    private Scroller mScroller;

    /**
     * Starts at NORMAL; touch handling, onScrolled and the stop and setNoMoreData methods move it
     * between the STATE_ values, and isLoading reads it to block new gestures.
     */
    private int mCurrentState = STATE_NORMAL;
    /**
     * Raw Y of the previous touch event, used to turn each ACTION_MOVE into a delta.
     */
    private float mLastY;
    /**
     * Raw Y of the ACTION_DOWN; on ACTION_UP a refresh only fires if the finger ended lower than
     * this.
     */
    private float mStartY;
    private boolean mEnablePullRefresh = true;
    private boolean mEnableLoadMore = true;

    private AbsHeaderView mHeaderView;
    private AbsFooterView mFooterView;

    private AdapterWrapper mAdapterWrapper;

    /**
     * Cached parent, filled lazily by getSwipeRefreshLayout once the view has one.
     */
    @Nullable
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    RefreshListener mRefreshListener;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the default header and footer before any adapter is set; addHeaderView and
     * addFooterView can replace them, but only the views present when setAdapter runs reach the
     * adapter.
     */
    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeaderView = new RecyclerHeaderView(context);
        mHeaderView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mFooterView = new RecyclerFooterView(context);
        mFooterView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the direct parent if it is a SwipeRefreshLayout and caches it; while the view has no
     * parent or another kind of parent it returns null and looks again on the next call.
     */
    @Nullable
    private SwipeRefreshLayout getSwipeRefreshLayout() {
        if (mSwipeRefreshLayout == null) {
            ViewParent viewParent = getParent();
            if (viewParent instanceof SwipeRefreshLayout) {
                mSwipeRefreshLayout = (SwipeRefreshLayout) viewParent;
            }
        }

        return mSwipeRefreshLayout;
    }

    /**
     * Wraps the given adapter so position 0 is the header and the last position is the footer; the
     * wrapper keeps the views it gets here, so setEnableLoadMore(false) afterwards leaves the
     * footer item in the list.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        mAdapterWrapper = new AdapterWrapper(adapter);
        super.setAdapter(mAdapterWrapper);
        mAdapterWrapper.setHeaderView(mHeaderView);
        mAdapterWrapper.setFooterView(mFooterView);
    }

    public AdapterWrapper getWAdapter() {
        return mAdapterWrapper;
    }

    /**
     * The down position is recorded here because when a child consumes ACTION_DOWN this view's
     * onTouchEvent does not receive it; returning super's result keeps normal interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                mStartY = e.getRawY();
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    /**
     * 判断当前是否在刷新或者加载更多
     */
    public boolean isLoading() {
        // Also counts the SwipeRefreshLayout's own spinner, so a swipe refresh started by the
        // parent blocks the pull gestures and load more here.
        return mCurrentState == STATE_REFRESHING
                || mCurrentState == STATE_LOADING_MORE
                || (getSwipeRefreshLayout() != null && getSwipeRefreshLayout().isRefreshing());
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Load more fires when a scroll ends at the bottom, unless the state is NO_MORE_DATA or a
        // refresh or load more is already running.
        if (mCurrentState != STATE_NO_MORE_DATA && isSlideToBottom()) {
            // 滑到底部就开始加载更多
            if (mEnableLoadMore && !isLoading()) {
                // isSlideToBottom is already false when the footer is null. The state and footer
                // change even without a listener, but the SwipeRefreshLayout is disabled only when
                // a listener is called, and stopLoadMore or setNoMoreData enables it again.
                if (mFooterView != null) {
                    mCurrentState = STATE_LOADING_MORE;
                    mFooterView.setState(STATE_LOADING_MORE);
                    if (mRefreshListener != null) {
                        if (getSwipeRefreshLayout() != null) {
                            getSwipeRefreshLayout().setEnabled(false);
                        }
                        mRefreshListener.onLoadMore();
                    }
                }
            }

            // 重置 footer view 高度
            resetFooterHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Pull handling runs only with a layout manager and while nothing is loading; otherwise
        // the event goes straight to RecyclerView.
        LayoutManager layoutManager = getLayoutManager();

        if (layoutManager == null || isLoading()) {
            return super.onTouchEvent(e);
        }

        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; position 0
        // is the header and 1 the first real item, so either counts as being at the top.
        int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();

        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                // 下拉刷新
                if (firstVisibleItem == 0 || firstVisibleItem == 1) {
                    // Only a release lower than the down point counts as a pull; a release at or
                    // above it leaves the header as it is.
                    if (e.getRawY() - mStartY > 0) {
                        // handle pull-refresh
                        if (mEnablePullRefresh && mHeaderView != null) {
                            // A refresh fires only when the header was dragged to its full real
                            // height and the state is READY or NO_MORE_DATA, so a refresh is still
                            // allowed after the list has run out of data.
                            if (mHeaderView.getVisibleHeight() >= mHeaderView.getRealHeight()) {
                                if (mCurrentState == STATE_READY || mCurrentState == STATE_NO_MORE_DATA) {
                                    // State and header change even with no listener; with one, the
                                    // parent spinner is shown too, and stopRefresh, stopLoadMore
                                    // or setNoMoreData hides it.
                                    mCurrentState = STATE_REFRESHING;
                                    mHeaderView.setState(STATE_REFRESHING);
                                    if (mRefreshListener != null) {
                                        if (getSwipeRefreshLayout() != null) {
                                            getSwipeRefreshLayout().setRefreshing(true);
                                        }
                                        mRefreshListener.onRefresh();
                                    }
                                }
                            }
                        }

                        // reset header view when visible height has been changed (due to toggle pull-refresh)
                        resetHeaderViewHeight();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = e.getRawY();
                // deltaY is positive when the finger moved down since the last event; mLastY is
                // updated right after so the next move measures from here.
                float deltaY = curY - mLastY;
                mLastY = curY;
                // 说明最顶部的条目可见
                if (firstVisibleItem == 0 || firstVisibleItem == 1) {
                    // 正在刷新/触发下拉刷新
                    if ((mHeaderView != null && mHeaderView.getVisibleHeight() > 0) || deltaY > 0) {
                        // 当窗口可见部分大于头部视图时将状态显示为准备刷新或加载
                        if (mEnablePullRefresh && mHeaderView != null && mHeaderView.getVisibleHeight() >= mHeaderView.getRealHeight()) {
                            // Pulling the header to full height arms the refresh; a state that is
                            // already READY is left alone.
                            if (mCurrentState == STATE_NORMAL || mCurrentState == STATE_NO_MORE_DATA) {
                                mCurrentState = STATE_READY;
                            }
                        }
                        if (mHeaderView != null) {
                            mHeaderView.setState(mCurrentState);
                        }
                        // Grows or shrinks the header by the scaled delta: with the header at 40
                        // px, a 30 px downward move makes it 60 px, and later moves stop at 100.
                        updateHeaderViewHeight(deltaY / OFFSET_RADIO);
                        // Returning here skips the footer handling below for a pull at the top;
                        // RecyclerView still gets the event.
                        return super.onTouchEvent(e);
                    }
                }

                // At the bottom with the finger moving up, the footer margin grows; any downward
                // move outside the top case shrinks it, and setBottomMargin stops it at zero.
                if (isSlideToBottom() && deltaY < 0) {
                    // 上拉加载更多
                    // 当窗口可见部分大于底部视图时将状态显示为准备刷新或加载
                    if (mEnableLoadMore && mFooterView != null && mFooterView.getBottomMargin() >= mFooterView.getRealHeight() && mCurrentState == STATE_NORMAL) {
                        // Armed only from NORMAL, so NO_MORE_DATA keeps the footer's no-more text
                        // while it is stretched.
                        mCurrentState = STATE_READY;
                    }

                    if (mFooterView != null) {
                        mFooterView.setState(mCurrentState);
                    }
                    // updateFooterViewHeight subtracts delta, so an upward move of 30 px (delta
                    // -30) adds 20 px of bottom margin.
                    updateFooterViewHeight(deltaY / OFFSET_RADIO);
                } else if (deltaY > 0) {
                    updateFooterViewHeight(deltaY / OFFSET_RADIO);
                }
                break;
            default:
                break;

        }

        return super.onTouchEvent(e);
    }

    public void setEnablePullRefresh(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * Disabling also drops the footer reference, so isSlideToBottom reports false, and onScrolled,
     * onTouchEvent and the stop methods no longer touch the footer; enabling again does not bring
     * the reference back.
     */
    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        if (!enable) {
            mFooterView = null;
        }
    }

    /**
     * Replaces the header used by the touch and animation code; the adapter wrapper gets a header
     * only through setAdapter, so this must be called before it.
     */
    public void addHeaderView(AbsHeaderView headerView) {
        mHeaderView = headerView;
    }

    public void addFooterView(AbsFooterView footerView) {
        mFooterView = footerView;
    }

    /**
     * Animates the header from its current height to zero in SCROLL_DURATION ms and does nothing
     * when it is already closed; since updateHeaderViewHeight caps the height at the real height,
     * the REFRESHING check keeps the header open during a refresh.
     */
    private void resetHeaderViewHeight() {
        if (mHeaderView == null) {
            return;
        }

        int visibleHeight = mHeaderView.getVisibleHeight();
        // 已经返回初始状态
        if (visibleHeight == 0) {
            return;
        }
        // 正在刷新
        if (mCurrentState == STATE_REFRESHING && visibleHeight <= mHeaderView.getRealHeight()) {
            return;
        }

        // Set before startScroll so computeScroll sends the animated values to the header;
        // restarting the shared Scroller replaces any footer animation still running.
        mScrollerType = SCROLLER_HEADER;
        // 返回状态
        mScroller.startScroll(0, visibleHeight, 0, -visibleHeight, SCROLL_DURATION);
        invalidate();
    }

    /**
     * Does nothing when pull refresh is disabled; negative results are clamped to zero by
     * setVisibleHeight.
     */
    private void updateHeaderViewHeight(float delta) {
        if (!mEnablePullRefresh || mHeaderView == null) {
            return;
        }

        float newHeight = mHeaderView.getVisibleHeight() + delta;
        mHeaderView.setVisibleHeight(newHeight >= mHeaderView.getRealHeight() ? mHeaderView.getRealHeight() : newHeight);
    }

    /**
     * The margin goes up when delta is negative and is capped at the footer's real height of 100.
     */
    private void updateFooterViewHeight(float delta) {
        if (!mEnableLoadMore || mFooterView == null) {
            return;
        }

        final float oldBottomMargin = mFooterView.getBottomMargin();
        final float newBottomMargin = oldBottomMargin - delta;
        mFooterView.setBottomMargin(newBottomMargin >= mFooterView.getRealHeight() ? mFooterView.getRealHeight() : newBottomMargin);
    }

    /**
     * 重置 footer 到默认高度
     */
    private void resetFooterHeight() {
        if (mFooterView == null) {
            return;
        }

        // A margin of zero or less means the footer is at rest; otherwise it animates back to
        // zero, and postInvalidate makes computeScroll run on the next frame.
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin <= 0) {
            return; // 说明正常状态
        }

        mScrollerType = SCROLLER_FOOTER;
        mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
        postInvalidate();
    }

    /**
     * Which view the shared Scroller is animating; it is written just before each startScroll.
     */
    private int mScrollerType;

    /**
     * Runs during drawing; while the Scroller is still active it copies the current Y to the
     * chosen view and requests another frame, so the animation continues until the Scroller
     * finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollerType == SCROLLER_HEADER) {
                if (mHeaderView != null) {
                    mHeaderView.setVisibleHeight(mScroller.getCurrY());
                }
            } else if (mScrollerType == SCROLLER_FOOTER) {
                if (mFooterView != null) {
                    mFooterView.setBottomMargin(mScroller.getCurrY());
                }
            }

            postInvalidate();
        }

        super.computeScroll();
    }

    /**
     * 重置 HeaderView 和 FooterView 的状态，以及 HeaderView 的高度
     */
    public void stopRefresh() {
        // Setting NORMAL before resetHeaderViewHeight matters: in the REFRESHING state that method
        // would keep the header open.
        mCurrentState = STATE_NORMAL;
        // 重置下拉刷新视图
        if (mHeaderView != null) {
            mHeaderView.setState(STATE_NORMAL);
        }
        // 重置上拉加载视图
        if (mFooterView != null) {
            mFooterView.setState(STATE_NORMAL);
        }

        // 重置下拉刷新视图大小
        resetHeaderViewHeight();
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    public void stopLoadMore() {
        // Also enables the SwipeRefreshLayout again after onScrolled disabled it when load more
        // began.
        mCurrentState = STATE_NORMAL;
        // 重置上拉加载视图
        if (mFooterView != null) {
            mFooterView.setState(STATE_NORMAL);
        }

        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setEnabled(true);
        }
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    /**
     * 结束刷新或加载更多，重置对应视图的状态
     */
    public void stop() {
        // Ends only the operation the state shows, and unlike stopRefresh and stopLoadMore it
        // leaves the SwipeRefreshLayout untouched; in any other state it does nothing.
        if (mCurrentState == STATE_REFRESHING) {
            mCurrentState = STATE_NORMAL;

            // 重置下拉刷新视图
            if (mHeaderView != null) {
                mHeaderView.setState(STATE_NORMAL);
            }

            // 重置下拉刷新视图大小
            resetHeaderViewHeight();
        } else if (mCurrentState == STATE_LOADING_MORE) {
            mCurrentState = STATE_NORMAL;

            // 重置上拉加载视图
            if (mFooterView != null) {
                mFooterView.setState(STATE_NORMAL);
            }
        }
    }

    /**
     * 没有更多数据了
     */
    public void setNoMoreData() {
        // NO_MORE_DATA stops onScrolled from loading more, while a pull-down refresh can still
        // start from this state.
        mCurrentState = STATE_NO_MORE_DATA;
        if (mFooterView != null) {
            mFooterView.setState(STATE_NO_MORE_DATA);
        }

        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setRefreshing(false);
            getSwipeRefreshLayout().setEnabled(true);
        }
    }

    private boolean isSlideToBottom() {
        if (mFooterView == null) {
            return false;
        }

        // canScrollVertically(1) is false when the list cannot scroll any further toward its end,
        // which includes content shorter than the view.
        return !canScrollVertically(1);
    }

    /**
     * 添加刷新监听器
     */
    public void addRefreshListener(RefreshListener refreshListener) {
        // Stores the listener and routes the parent SwipeRefreshLayout's own refresh to its
        // onRefresh; the parent is found only if this view is already its child, so the call must
        // come after the view is in its layout.
        mRefreshListener = refreshListener;
        final SwipeRefreshLayout swipeRefreshLayout = getSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Unlike the pull gesture, this path does not set mCurrentState to REFRESHING;
                    // isLoading still reports true through the parent's isRefreshing.
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
            });
        }
    }

    /**
     * Default header: a 100 px tall BallProgressBar inside a container that AbsHeaderView starts
     * at height zero, so it is revealed as the header height grows.
     */
    private static class RecyclerHeaderView extends AbsHeaderView {

        public RecyclerHeaderView(Context context) {
            this(context, null);
        }

        public RecyclerHeaderView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RecyclerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public ViewGroup createHeaderViewContainer(Context context) {
            FrameLayout headerViewContainer = new FrameLayout(context);
            BallProgressBar ballProgressBar = new BallProgressBar(context);
            FrameLayout.LayoutParams ballProgressBarLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100);
            headerViewContainer.addView(ballProgressBar, ballProgressBarLayoutParams);
            return headerViewContainer;
        }
    }

    /**
     * Default footer: a progress bar shown while READY or loading more, and a tip text shown at
     * rest or when there is no more data.
     */
    private static class RecyclerFooterView extends AbsFooterView {
        /**
         * These fields have no initializers, so the values assigned by createFooterViewContainer
         * during the superclass constructor are kept; an explicit initializer would run afterwards
         * and reset them to null.
         */
        private BallProgressBar ballProgressBar;
        private TextView mTipView;

        public RecyclerFooterView(Context context) {
            this(context, null);
        }

        public RecyclerFooterView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RecyclerFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public ViewGroup createFooterViewContainer(Context context) {
            FrameLayout footerViewContainer = new FrameLayout(context);
            ballProgressBar = new BallProgressBar(context);
            footerViewContainer.addView(ballProgressBar);
            ballProgressBar.setVisibility(GONE);
            mTipView = new TextView(context);
            mTipView.setTextSize(12.0f);
            mTipView.setTextColor(APP.getResources().getColor(R.color.black_A622));
            mTipView.setGravity(Gravity.CENTER);
            mTipView.setText("没有更多记录了");
            mTipView.setVisibility(GONE);
            FrameLayout.LayoutParams tipViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            footerViewContainer.addView(mTipView, tipViewLayoutParams);
            return footerViewContainer;
        }

        @Override
        public void setState(int state) {
            // States not listed here, such as REFRESHING, leave the visibility as it was.
            super.setState(state);
            switch (state) {
                case STATE_READY:
                case STATE_LOADING_MORE:
                    ballProgressBar.setVisibility(VISIBLE);
                    mTipView.setVisibility(GONE);
                    break;
                case STATE_NORMAL:
                    ballProgressBar.setVisibility(GONE);
                    mTipView.setVisibility(VISIBLE);
                    mTipView.setText("上拉加载更多");

                    break;
                case STATE_NO_MORE_DATA:
                    ballProgressBar.setVisibility(GONE);
                    mTipView.setVisibility(VISIBLE);
                    mTipView.setText("没有更多记录了");
                    break;
            }
        }
    }

    /**
     * Base footer item: a FrameLayout holding the container from createFooterViewContainer, whose
     * bottom margin is what pull-up stretches and the Scroller animates back.
     */
    public static abstract class AbsFooterView extends FrameLayout {
        private ViewGroup mFooterContainer;

        public AbsFooterView(Context context) {
            this(context, null);
        }

        public AbsFooterView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AbsFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // createFooterViewContainer runs inside this constructor, before subclass field
            // initializers, so subclasses must not rely on their own initialized fields there;
            // returning null throws.
            mFooterContainer = createFooterViewContainer(context);
            if (mFooterContainer == null) {
                throw new RuntimeException("FooterView must not be null");
            }

            addView(mFooterContainer, generateLayoutParams());
        }

        public FrameLayout.LayoutParams generateLayoutParams() {
            // The container is laid out 100 px tall, matching the fixed value from getRealHeight.
            return new LayoutParams(LayoutParams.MATCH_PARENT, 100);
        }

        public abstract ViewGroup createFooterViewContainer(final Context context);

        /**
         * 获得当前 FooterContainer 实际高度
         */
        public int getRealHeight() {
            // Returns a fixed 100 rather than a measured height, so the READY threshold and the
            // pull-up cap stay at 100 px however the container is drawn.
            if (mFooterContainer == null) {
                return 0;
            }

            return 100;
        }

        /**
         * 设置当前 FooterView 的状态，FooterView 的内部一些视图变化由开发者控制
         */
        public void setState(int state) {

        }

        /**
         * 实时更新 FooterContainer 高度
         */
        public void setBottomMargin(float margin) {
            if (mFooterContainer == null) {
                return;
            }

            // Negative margins are clamped to zero and fractions are dropped by the int cast, so a
            // margin of 20.7 becomes 20.
            if (margin < 0.0f) {
                margin = 0.0f;
            }

            LayoutParams params = (LayoutParams) mFooterContainer.getLayoutParams();
            params.bottomMargin = (int) margin;
            mFooterContainer.setLayoutParams(params);
        }

        /**
         * 获得 FooterContainer 的bottomMargin
         */
        public int getBottomMargin() {
            if (mFooterContainer == null) {
                return 0;
            }
            // Relies on the container's params being FrameLayout.LayoutParams, which addView gave
            // it in the constructor.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mFooterContainer.getLayoutParams();
            return layoutParams.bottomMargin;
        }
    }

    /**
     * No-op RefreshListener, so callers can override only the callback they need.
     */
    public static class OnRefreshListener implements RefreshListener {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }
    }

    /**
     * Base header item whose visible height is its container's layout height, grown by pull-down
     * and animated back by the Scroller.
     */
    public static abstract class AbsHeaderView extends FrameLayout {
        private ViewGroup mHeaderContainer;

        public AbsHeaderView(Context context) {
            this(context, null);
        }

        public AbsHeaderView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AbsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Height zero keeps the header hidden until setVisibleHeight raises it;
            // createHeaderViewContainer runs within this constructor and must not return null.
            FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            mHeaderContainer = createHeaderViewContainer(context);
            if (mHeaderContainer == null) {
                throw new RuntimeException("HeaderView must not be null");
            }

            addView(mHeaderContainer, containerLayoutParams);
        }

        public abstract ViewGroup createHeaderViewContainer(final Context context);

        public int getRealHeight() {
            if (mHeaderContainer == null) {
                return 0;
            }

            // Fixed 100 px: the height a pull must reach to arm a refresh, and the cap on the
            // visible height.
            return 100;
        }

        public void setState(int state) {
            // Only logs; subclasses override this to reflect the state, which the default header
            // does not do.
            Log.d(TAG, "setState: current state is " + state);
        }

        public void setVisibleHeight(float height) {
            if (mHeaderContainer == null) {
                return;
            }
            // Clamps values below zero and truncates to an int before writing the container's
            // layout height.
            if (height < 0.0f) {
                height = 0.0f;
            }

            LayoutParams lp = (LayoutParams) mHeaderContainer.getLayoutParams();
            lp.height = (int) height;
            mHeaderContainer.setLayoutParams(lp);
        }

        public int getVisibleHeight() {
            if (mHeaderContainer == null) {
                return 0;
            }

            // Reads the layout height, so it is zero at rest and is not a measured size.
            ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
            return lp.height;
        }
    }

    /**
     * Puts one header before and one footer after the inner adapter's items. With a header, a
     * footer and 5 inner items the count is 7: position 0 is the header, 1 to 5 map to inner 0 to
     * 4, and 6 is the footer.
     */
    public static class AdapterWrapper extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER_VIEW = 100;
        private static final int TYPE_FOOTER_VIEW = 101;
        private AbsHeaderView mHeaderView;
        private AbsFooterView mFooterView;
        /**
         * Held through an unchecked cast of the caller's adapter; each call for a position that is
         * neither header nor footer is forwarded to it with the position shifted by the header
         * count.
         */
        private Adapter<ViewHolder> mInnerAdapter;

        @SuppressWarnings("unchecked")
        public AdapterWrapper(Adapter adapter) {
            mInnerAdapter = adapter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer holders wrap the single shared view instances rather than creating
            // new views.
            if (viewType == TYPE_HEADER_VIEW) {
                return new HeaderViewHolder(mHeaderView);
            }
            if (viewType == TYPE_FOOTER_VIEW) {
                return new FooterViewHolder(mFooterView);
            }
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer need no binding; their look is driven by setState and the touch
            // code.
            if (isHeaderPosition(position)) {
                return;
            }
            if (isFooterPosition(position)) {
                return;
            }

            mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

        @Override
        public int getItemCount() {
            return getHeaderCount() + getFooterCount() + getRealItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) {
                return TYPE_HEADER_VIEW;
            }
            if (isFooterPosition(position)) {
                return TYPE_FOOTER_VIEW;
            }
            // Other view types come from the inner adapter at the shifted position.
            return mInnerAdapter.getItemViewType(position - getHeaderCount());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Forwards the attach, then, if a GridLayoutManager is set at this moment, makes the
            // header and footer span the full row and every other item one span.
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) layoutManager;
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        if (type == TYPE_HEADER_VIEW) {
                            return manager.getSpanCount();        // 表示这个 item 所占的单元格数量
                        } else if (type == TYPE_FOOTER_VIEW) {
                            return manager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }
        }

        private int getRealItemCount() {
            return mInnerAdapter.getItemCount();
        }

        private int getHeaderCount() {
            return mHeaderView == null ? 0 : 1;
        }

        private int getFooterCount() {
            return mFooterView == null ? 0 : 1;
        }

        private boolean isFooterPosition(int position) {
            // The footer sits right after the last inner item, so its position moves as the inner
            // count changes.
            return mFooterView != null && position == getHeaderCount() + getRealItemCount();
        }

        private boolean isHeaderPosition(int position) {
            return mHeaderView != null && position == 0;
        }

        public void setHeaderView(AbsHeaderView headerView) {
            mHeaderView = headerView;
        }

        public void setFooterView(AbsFooterView footerView) {
            mFooterView = footerView;
        }

        private static class HeaderViewHolder extends ViewHolder {

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        private static class FooterViewHolder extends ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
