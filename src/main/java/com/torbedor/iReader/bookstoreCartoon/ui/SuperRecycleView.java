package com.torbedor.iReader.bookstoreCartoon.ui;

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
 * count the headers and footers. SuperRecycleView$1 is the scroll listener that asks the
 * LoadMoreListener for the next page near the end; $2..$5 are the listeners of the two animations
 * below. No anonymous classes here, so javac's numbering does not meet those pieces.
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
        addOnScrollListener(new SuperRecycleView$1(this));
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
     * Takes the place of RecyclerView's single listener: SuperRecycleView$1 hands it every scroll
     * event after its own handling.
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
     * Scrolls by top pixels over duration ms; SuperRecycleView$2 scrolls each frame's share and $3
     * clears the progress when the animation stops.
     */
    public void animScrollBy(int top, long duration) {
        mScrollPercent = 0f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new SuperRecycleView$2(this, top));
        animator.addListener(new SuperRecycleView$3(this));
        animator.start();
    }

    /**
     * Moves the list from a vertical offset of locationY back to its place over duration ms
     * (SuperRecycleView$4, with $5 as its end listener).
     */
    public void animTranslationBack(float locationY, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new SuperRecycleView$4(this, locationY));
        animator.addListener(new SuperRecycleView$5(this));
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
}
