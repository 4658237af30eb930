package com.torbedor.iReader.bookstoreCartoon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views around the adapter's rows and a load more: the
 * adapter given to setAdapter is wrapped in an AutoLoadAdapter, so getAdapter() and its positions
 * count the headers and footers. LoadMoreScrollListener is the scroll listener that asks the
 * LoadMoreListener for the next page near the end; ScrollByUpdateListener, ScrollByEndListener,
 * TranslationBackUpdateListener and TranslationBackEndListener are the listeners of the two
 * animations below. No anonymous classes here, so javac numbers no class of this file.
 */
public class SuperRecycleView extends RecyclerView {

    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    public enum ELayoutManagerType {
        LayoutManager_Linear,
        LayoutManager_Staggered
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    ELayoutManagerType mLayoutManagerType = ELayoutManagerType.LayoutManager_Linear;
    /** The latest scroll delta, so its sign gives the last direction. */
    int mLocationY;
    /** The sum of all scroll deltas: how far the list is scrolled from its top. */
    long scrollOffset;
    LoadMoreListener mListener;
    boolean mIsFooterEnable;
    boolean mIsLoadingMore;
    boolean mIsNoMoreData;
    int mLoadMorePosition;
    AutoLoadAdapter mAutoLoadAdapter;
    OnScrollListener mCustomScrollListener;
    float mScrollPercent;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /** Rows of the wrapped adapter when the running load more started. */
    private int mCountBeforeLoad;
    private final Paint mBgPaint = new Paint();

    public SuperRecycleView(Context context) {
        this(context, null);
    }

    public SuperRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint.setColor(Color.TRANSPARENT);
        addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAutoLoadAdapter != null) {
            mAutoLoadAdapter.stopObserving();
        }
        mAutoLoadAdapter = adapter == null ? null : new AutoLoadAdapter(this, adapter);
        super.setAdapter(mAutoLoadAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoLoadAdapter != null) {
            mAutoLoadAdapter.startObserving();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAutoLoadAdapter != null) {
            mAutoLoadAdapter.stopObserving();
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        mLayoutManagerType = layout instanceof StaggeredGridLayoutManager
                ? ELayoutManagerType.LayoutManager_Staggered : ELayoutManagerType.LayoutManager_Linear;
        super.setLayoutManager(layout);
    }

    /**
     * Takes the place of RecyclerView's single listener: LoadMoreScrollListener hands it every
     * scroll event after its own handling.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mCustomScrollListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mAutoLoadAdapter != null) {
            mAutoLoadAdapter.notifyItemInserted(mHeaderViews.size() - 1);
        }
    }

    /**
     * A footer turns load more on: the scroll listener asks for the next page only while one is
     * there.
     */
    public void addFooterView(View view) {
        mFooterViews.add(view);
        mIsFooterEnable = true;
        if (mAutoLoadAdapter != null) {
            mAutoLoadAdapter.notifyItemInserted(mAutoLoadAdapter.getItemCount() - 1);
        }
    }

    public View getHeadView() {
        return mHeaderViews.isEmpty() ? null : mHeaderViews.get(0);
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getFooterAndHeadCount() {
        return mHeaderViews.size() + mFooterViews.size();
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && mAutoLoadAdapter != null) {
            mCountBeforeLoad = mAutoLoadAdapter.mInner.getItemCount();
        }
        mIsLoadingMore = loadingMore;
    }

    public void setIsNoMoreData(boolean noMoreData) {
        mIsNoMoreData = noMoreData;
    }

    /**
     * Ends a load more. On success the rows the page added are inserted after those shown before
     * it started, and the last of those is bound again (a grid row may take books of the page).
     */
    public void notifyMoreFinish(boolean success) {
        setLoadingMore(false);
        if (success && mAutoLoadAdapter != null) {
            int added = mAutoLoadAdapter.mInner.getItemCount() - mCountBeforeLoad;
            if (added >= 0 && mCountBeforeLoad > 0) {
                mAutoLoadAdapter.notifyItemChanged(mHeaderViews.size() + mCountBeforeLoad - 1);
                mAutoLoadAdapter.notifyItemRangeInserted(mHeaderViews.size() + mCountBeforeLoad, added);
            } else {
                mAutoLoadAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ends a load more and binds every row again, for rows whose content changes with time.
     */
    public void notifyMoreFinishAll(boolean success) {
        setLoadingMore(false);
        if (success && mAutoLoadAdapter != null) {
            mAutoLoadAdapter.notifyDataSetChanged();
        }
    }

    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            int min = positions.length > 0 ? positions[0] : NO_POSITION;
            for (int position : positions) {
                min = Math.min(min, position);
            }
            return min;
        }
        return NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int max = NO_POSITION;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                max = Math.max(max, position);
            }
            return max;
        }
        return NO_POSITION;
    }

    public long getScrollOffset() {
        return scrollOffset;
    }

    /**
     * How far the list is scrolled from its top, as its layout gives it: a jump (scrollToPosition)
     * reports no delta, so the sum of deltas in scrollOffset can be off after one.
     */
    public int getRealScrollY() {
        return computeVerticalScrollOffset();
    }

    /**
     * The colour drawn below the last row, so a short list ends in its footer's colour.
     */
    public void setBgPaintColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    public void resetBgColor() {
        setBgPaintColor(Color.TRANSPARENT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mBgPaint.getColor() != Color.TRANSPARENT && getChildCount() > 0) {
            int bottom = getChildAt(getChildCount() - 1).getBottom();
            if (bottom < getHeight()) {
                canvas.drawRect(0, bottom, getWidth(), getHeight(), mBgPaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Scrolls by top pixels over duration ms; ScrollByUpdateListener scrolls each frame's share and
     * ScrollByEndListener clears the progress when the animation stops.
     */
    public void animScrollBy(int top, long duration) {
        mScrollPercent = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ScrollByUpdateListener(this, top));
        animator.addListener(new ScrollByEndListener(this));
        animator.start();
    }

    /**
     * Moves the list from a vertical offset of locationY back to its place over duration ms
     * (TranslationBackUpdateListener, with TranslationBackEndListener as its end listener).
     */
    public void animTranslationBack(float locationY, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new TranslationBackUpdateListener(this, locationY));
        animator.addListener(new TranslationBackEndListener(this));
        animator.start();
    }

    /**
     * Puts the header views before and the footer views after the wrapped adapter's rows; changes
     * the wrapped adapter reports itself are passed on as a full change.
     */
    static final class AutoLoadAdapter extends Adapter<ViewHolder> {
        final SuperRecycleView mRecyclerView;
        final Adapter mInner;

        private final InnerObserver mObserver = new InnerObserver(this);
        private boolean mObserving;

        AutoLoadAdapter(SuperRecycleView recyclerView, Adapter inner) {
            mRecyclerView = recyclerView;
            mInner = inner;
            startObserving();
        }

        private void startObserving() {
            if (!mObserving) {
                mInner.registerAdapterDataObserver(mObserver);
                mObserving = true;
                notifyDataSetChanged();
            }
        }

        private void stopObserving() {
            if (mObserving) {
                mInner.unregisterAdapterDataObserver(mObserver);
                mObserving = false;
            }
        }

        private int headers() {
            return mRecyclerView.mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            return headers() + mInner.getItemCount() + mRecyclerView.mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers()) {
                return TYPE_HEADER - position;
            }
            int inner = position - headers();
            if (inner >= mInner.getItemCount()) {
                return TYPE_FOOTER - (inner - mInner.getItemCount());
            }
            return mInner.getItemViewType(inner);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
                view = mRecyclerView.mHeaderViews.get(TYPE_HEADER - viewType);
            } else if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - mRecyclerView.mFooterViews.size()) {
                view = mRecyclerView.mFooterViews.get(TYPE_FOOTER - viewType);
            } else {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new FixedViewHolder(view);
        }

        /**
         * Payloads go to the wrapped adapter's partial bind; a full bind goes to its two-argument
         * onBindViewHolder.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            if (payloads.isEmpty()) {
                mInner.onBindViewHolder(holder, position - headers());
            } else {
                mInner.onBindViewHolder(holder, position - headers(), payloads);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        /**
         * Headers and footers take a whole row in a staggered grid.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (holder instanceof FixedViewHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    static final class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    static final class InnerObserver extends AdapterDataObserver {
        private final AutoLoadAdapter mOuter;

        InnerObserver(AutoLoadAdapter outer) {
            mOuter = outer;
        }

        @Override
        public void onChanged() {
            mOuter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mOuter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mOuter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mOuter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mOuter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards every scroll event to mCustomScrollListener after its own handling, and triggers
     * load-more when scrolling down near the end.
     */
    private static class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        final SuperRecycleView mRecyclerView;

        LoadMoreScrollListener(SuperRecycleView superRecycleView) {
            this.mRecyclerView = superRecycleView;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // For a staggered layout, when the last delta was upward and the first visible item is
            // under 15, span assignments are recomputed on each scroll state change.
            if (this.mRecyclerView.mLayoutManagerType == SuperRecycleView.ELayoutManagerType.LayoutManager_Staggered && this.mRecyclerView.mLocationY < 0 && this.mRecyclerView.getFirstVisiblePosition() < 15) {
                ((StaggeredGridLayoutManager) this.mRecyclerView.getLayoutManager()).invalidateSpanAssignments();
            }
            if (this.mRecyclerView.mCustomScrollListener != null) {
                this.mRecyclerView.mCustomScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // mLocationY keeps only the latest delta, so its sign gives the last direction, while
            // scrollOffset sums all deltas.
            this.mRecyclerView.mLocationY = dy;
            this.mRecyclerView.scrollOffset += dy;
            if (this.mRecyclerView.mListener != null && this.mRecyclerView.mIsFooterEnable && !this.mRecyclerView.mIsLoadingMore && !this.mRecyclerView.mIsNoMoreData && dy > 0) {
                int curPos = this.mRecyclerView.getLastVisiblePosition();
                int totalItemCount = this.mRecyclerView.mAutoLoadAdapter.getItemCount();
                // Fires when the last visible item is within the final six positions; e.g. 40 items
                // triggers at position 34 or later. Setting loading first blocks repeat triggers until
                // cleared.
                if (curPos >= (totalItemCount - 1) - 5) {
                    this.mRecyclerView.setLoadingMore(true);
                    this.mRecyclerView.mLoadMorePosition = curPos;
                    this.mRecyclerView.mListener.onLoadMore();
                }
            }
            if (this.mRecyclerView.mCustomScrollListener != null) {
                this.mRecyclerView.mCustomScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    }

    private static class ScrollByUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final SuperRecycleView mRecyclerView;
        final int top;

        ScrollByUpdateListener(SuperRecycleView superRecycleView, int i) {
            this.mRecyclerView = superRecycleView;
            this.top = i;
        }

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator animation) {
            // Scrolls only by the fraction gained since the last frame; e.g. 0.25 to 0.5 with top 400
            // scrolls 100 px.
            float splitY = (animation.getAnimatedFraction() - this.mRecyclerView.mScrollPercent) * this.top;
            this.mRecyclerView.mScrollPercent = animation.getAnimatedFraction();
            this.mRecyclerView.scrollBy(0, (int) splitY);
        }
    }

    /**
     * Resetting mScrollPercent on both cancel and end lets the next scroll animation compute its
     * deltas from zero.
     */
    private static class ScrollByEndListener extends AnimatorListenerAdapter {
        final SuperRecycleView mRecyclerView;

        ScrollByEndListener(SuperRecycleView superRecycleView) {
            this.mRecyclerView = superRecycleView;
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            this.mRecyclerView.mScrollPercent = 0.0f;
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            this.mRecyclerView.mScrollPercent = 0.0f;
        }
    }

    private static class TranslationBackUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final SuperRecycleView mRecyclerView;
        final float locationY;

        TranslationBackUpdateListener(SuperRecycleView superRecycleView, float f) {
            this.mRecyclerView = superRecycleView;
            this.locationY = f;
        }

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public void onAnimationUpdate(ValueAnimator animation) {
            // Moves translation linearly from locationY back to 0; e.g. locationY 200 at fraction 0.25
            // gives 150.
            this.mRecyclerView.setTranslationY(this.locationY * (1.0f - animation.getAnimatedFraction()));
        }
    }

    /**
     * Both callbacks only defer to the adapter, so ending or cancelling this animation changes no view
     * state.
     */
    private static class TranslationBackEndListener extends AnimatorListenerAdapter {
        final SuperRecycleView mRecyclerView;

        TranslationBackEndListener(SuperRecycleView superRecycleView) {
            this.mRecyclerView = superRecycleView;
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }
    }
}
