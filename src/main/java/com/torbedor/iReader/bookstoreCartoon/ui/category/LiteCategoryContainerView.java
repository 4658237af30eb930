/*
 * Hosts the book list, an overlay for empty and error states and, once the view is attached deeply
 * enough, a floating bar that stands in for the category header after it scrolls away. Category
 * and filter data come from the helper shared with the presenter. Its DataChangeListener callbacks
 * are posted to the main thread, where they build the header, pick the first category and bind
 * filters for the current category id. Category and filter clicks go through selectCategory and
 * refreshBookList, which cancel and restart the presenter's request. The presenter then reports
 * the result through loadSuccess, showNoneView or showErrorView.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookstoreCartoon.model.LiteCategoryDataHelper;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookRankPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.EmptyView;
import com.torbedor.iReader.bookstoreCartoon.ui.NumbSwipeRefreshLayout;
import com.torbedor.iReader.bookstoreCartoon.ui.SuperRecycleView;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.utils.STR;
import com.torbedor.utils.Util;

public class LiteCategoryContainerView extends FrameLayout {

    /**
     * Owned by the presenter's data fetcher; this view overwrites its resourcesId, categoryId and
     * dataChangeListener, so a second container on the same helper would take over its callbacks.
     */
    LiteCategoryDataHelper helper;

    BookRankPresenter mPresenter;

    /**
     * Created lazily by bindContentView and used as the recycler header; while it is null, the
     * getters return empty defaults and the binding methods return early.
     */
    LiteCategoryView categoryView;

    SuperRecycleView mSuperRecycleView;

    /**
     * Inflated on the first scroll that finds the view nested at least four parents deep; stays
     * null until then.
     */
    LinearLayout floatView;

    TextView tvContent;

    EmptyView mEmptyView;

    LiteSlidingTabStrip mLiteSlidebar;

    private Context mContext;

    private NumbSwipeRefreshLayout mSwipeLayout;

    /**
     * Data callbacks and status methods post through this handler, so their view changes run on
     * the main thread.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by selectCategory and cleared by the next onFilterDataLoaded, so filter data arriving
     * after a user click is bound as a click result.
     */
    boolean isFromClick;

    int mCurrentIndex;

    public LiteCategoryContainerView(Context context, BookRankPresenter mPresenter,
                                     NumbSwipeRefreshLayout swipeRefreshLayout, SuperRecycleView recycleView,
                                     LiteSlidingTabStrip liteSlidebar, int currentIndex) {
        super(context);
        this.mContext = context;
        this.mPresenter = mPresenter;
        this.mSuperRecycleView = recycleView;
        this.mSwipeLayout = swipeRefreshLayout;
        this.mLiteSlidebar = liteSlidebar;
        this.mCurrentIndex = currentIndex;

        helper = mPresenter.dataFetcher.liteCategoryDataHelper;

        // Added before the empty view, so the FrameLayout draws the empty or error overlay above
        // the list.
        addView(mSuperRecycleView);
        addEmptyView();

        mSuperRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Nothing to crossfade until the header exists and a tab strip was supplied.
                if ((categoryView == null) || (mLiteSlidebar == null))
                    return;

                // Runs on every scroll but does little once the float bar exists; until the view
                // is nested deeply enough, each scroll retries the inflation.
                initFloatView();

                float scrollY = mSuperRecycleView.computeVerticalScrollOffset();
                // Once the scroll offset reaches the header height, the header is fully off
                // screen: the float bar becomes opaque and the tab strip fully transparent.
                if (scrollY >= categoryView.getHeight()) {
                    if (floatView.getVisibility() != View.VISIBLE) {
                        floatView.setVisibility(View.VISIBLE);
                    }
                    floatView.setAlpha(1f);
                    mLiteSlidebar.setAlpha(0);
                    return;
                }

                // Fraction of the header that has scrolled off; a 400px header scrolled by 100px
                // gives 0.25, so the strip alpha becomes 0.75 and the float bar alpha 0.25.
                float offset = scrollY / categoryView.getHeight();
                // Alpha is changed only in the direction of the scroll: scrolling down may only
                // lower the strip's alpha and scrolling up may only raise it.
                if ((dy > 0 && mLiteSlidebar.getAlpha() > 1 - offset)
                        || (dy < 0 && mLiteSlidebar.getAlpha() < 1 - offset)) {
                    mLiteSlidebar.setAlpha(1 - offset);
                    floatView.setAlpha(offset);
                    // At the very top the bar is made INVISIBLE, so it takes no clicks while
                    // hidden.
                    if (offset == 0) {
                        floatView.setVisibility(View.INVISIBLE);
                    } else {
                        floatView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        helper.resourcesId = this.mPresenter.getId();
        // Replaces any listener already on the shared helper.
        helper.dataChangeListener = new LiteCategoryDataHelper.DataChangeListener() {
            @Override
            public void onCategoryDataLoaded() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 绑定分类
                        bindContentView();

                        if (helper.categoryList != null) {
                            // Defaults to the first category with isFromClick false, which also
                            // starts a list refresh.
                            selectCategory(helper.categoryList.get(0), false);

                            // 绑定分类
                            bindCategoryView();
                        }
                    }
                });
            }

            @Override
            public void onFilterDataLoaded() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        CategoryData.CategoryItem item = helper.findCurrentCategoryItem();
                        // Passes newCategories only when there is no current item or its name
                        // lacks the fixed marker substring.
                        boolean isNeedAllFilter = item == null || !item.name.contains("\u5168\u90e8");
                        // Filter data is keyed by category id after STR.parseEmpty; a missing
                        // entry yields null, which clears all filters.
                        bindFilterView(helper.filterMap.get(STR.parseEmpty(helper.categoryId)),
                                isNeedAllFilter, isFromClick, false);
                        // Reset so that later filter loads are not treated as click results.
                        isFromClick = false;
                    }
                });
            }
        };

        // If the helper already holds categories, the views are bound now instead of waiting for a
        // callback.
        maybeRestoreData();
    }

    final void initFloatView() {

        if (floatView != null) {

            // If the container has been left with a single child other than the bar, all children
            // are removed and only the bar is re-added.
            if ((getChildCount() == 1) && (getChildAt(0) != floatView)) {
                removeAllViews();
                // -1 is MATCH_PARENT for the width; the height is fixed at 40dp.
                addView(floatView, new RecyclerView.LayoutParams(-1, Util.dipToPixel2(40)));
            }

            return;
        }

        // Without four ancestor levels nothing is inflated and tvContent stays null, so the float
        // text is not updated until a later scroll succeeds.
        if (getParent() != null && getParent().getParent() != null
                && getParent().getParent().getParent() != null &&
                getParent().getParent().getParent().getParent() != null) {

            floatView = (LinearLayout) View.inflate(getContext(), R.layout.lite_floatview, null);
            addView(floatView, new RecyclerView.LayoutParams(-1, Util.dipToPixel2(40)));
        } else {
            return;
        }

        tvContent = (TextView) findViewById(R.id.tvFloat);
        // categoryView is non-null here because the scroll listener returns early without it.
        tvContent.setText(categoryView.getFloatFilterContent(mCurrentIndex));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bar scrolls back to the top, which brings the header back into view;
                // rapid repeat taps are ignored.
                if (PluginRely.inQuickClick()) {
                    return;
                }
                mSuperRecycleView.stopScroll();
                mSuperRecycleView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Restores the header-visible look (bar hidden, strip opaque) without scrolling the list.
     */
    public void dismissCategoryTopPop() {
        if ((floatView != null) && floatView.getVisibility() == View.VISIBLE) {
            floatView.setVisibility(View.INVISIBLE);
            floatView.setAlpha(0f);
            mLiteSlidebar.setAlpha(1);
        }
    }

    /**
     * This getter and the three below defer to categoryView and return "" or null before the
     * header is built.
     */
    public String getSecondCategory() {
        if (categoryView != null) {
            return categoryView.getSecondCategory();
        }
        return "";
    }

    public CategoryData.CategoryItem getSecondCategoryItem() {
        if (categoryView != null) {
            return categoryView.getSecondCategoryItem();
        }
        return null;
    }

    public String getThirdCategory() {
        if (categoryView != null) {
            return categoryView.getThirdCategory();
        }
        return "";
    }

    public String getThirdCategoryId() {
        if (categoryView != null) {
            return categoryView.getThirdCategoryId();
        }
        return "";
    }

    /**
     * Rebinds the views from category data the helper already holds.
     */
    private void maybeRestoreData() {
        // Filters are rebound with isFromClick false and isNewData true; no list refresh is
        // started here.
        if (helper.categoryList != null) {
            bindContentView();
            bindCategoryView();

            CategoryData.CategoryItem item = helper.findCurrentCategoryItem();
            boolean isNeedAllFilter = item == null || !item.name.contains("\u5168\u90e8");
            bindFilterView(helper.filterMap.get(STR.parseEmpty(helper.categoryId)),
                    isNeedAllFilter, false, true);
        }
    }

    final void bindContentView() {
        // Guards against adding the header to the recycler twice.
        if (categoryView != null)
            return;

        categoryView = new LiteCategoryView(mContext);
        categoryView.setOnCategoryClickListener(new OnCategoryClickListener() {
            @Override
            public void onClick(View v, CategoryData.CategoryItem item) {
                selectCategory(item, true);
                clickEvent("c2", item.name);
                postClickCategoryTagContent(item.id, item.name);
            }
        });

        categoryView.setOnFilterClickListener(new OnFilterClickListener() {
            @Override
            public void onClick(View v, Object data) {
                // Every filter click refreshes the list; reporting then depends on the data type:
                // Sort, Category or FilterItem.
                refreshBookList();
                if (data instanceof CategoryOrRankHeadData.Sort) {
                    clickEvent("rank", ((CategoryOrRankHeadData.Sort) data).name);
                    postClickCategoryTagContent("none", ((CategoryOrRankHeadData.Sort) data).name);
                } else if (data instanceof CategoryOrRankHeadData.Category) {
                    clickEvent("c3", ((CategoryOrRankHeadData.Category) data).name);
                    postClickCategoryTagContent(((CategoryOrRankHeadData.Category) data).categoryId,
                            ((CategoryOrRankHeadData.Category) data).name);
                } else if (data instanceof CategoryOrRankHeadData.FilterItem) {
                    clickEvent("filter", ((CategoryOrRankHeadData.FilterItem) data).name);
                    postClickCategoryTagContent("none", ((CategoryOrRankHeadData.FilterItem) data).name);
                }
            }
        });
        categoryView.setOnFloatContentChangedListener(new OnFloatContentChangedListener() {
            @Override
            public void onChanged() {
                // Before the float bar is inflated there is no text to update; initFloatView sets
                // the initial text when it creates the bar.
                if (tvContent == null || categoryView == null) {
                    return;
                }
                tvContent.setText(categoryView.getFloatFilterContent(mCurrentIndex));
                // Posted through tvContent so the scroll to the top runs on a later pass of the
                // main loop, after this callback returns.
                tvContent.post(new Runnable() {
                    @Override
                    public void run() {
                        mSuperRecycleView.smoothScrollToPosition(0);
                    }
                });
            }
        });

        categoryView.setOnCategoryExpandChangedListener(new OnCategoryExpandChangedListener() {
            @Override
            public void onExpandChanged() {
                // The header height has changed, so the overlay's top margin is recomputed, but
                // only while the overlay is showing.
                if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
                    resolveEmptyMargin();
                }
            }
        });
        categoryView.setLiteSlidebar(mLiteSlidebar);
        mSuperRecycleView.addHeaderView(categoryView);
    }

    final void clickEvent(String type, String key) {
    }

    final void postClickCategoryTagContent(String id, String name) {
    }

    /**
     * Selects a second-level category and refreshes the book list.
     */
    final void selectCategory(CategoryData.CategoryItem item, boolean isFromClick) {
        // Stored first so that a later onFilterDataLoaded looks up filters for this category.
        helper.categoryId = item.id;
        boolean isNeedAllFilter = !item.name.contains("\u5168\u90e8");
        this.isFromClick = isFromClick;

        // Binds any cached filters at once as new data, or clears them if none are cached yet.
        bindFilterView(helper.filterMap.get(STR.parseEmpty(item.id)), isNeedAllFilter, isFromClick, true);
        refreshBookList();
    }

    final void bindCategoryView() {
        // Requires categoryView; every caller runs bindContentView before this.
        categoryView.setCategoryList(helper.categoryList, mCurrentIndex);
    }

    final void bindFilterView(CategoryOrRankHeadData data, boolean isNeedAllFilter,
                              boolean isFromClick, boolean isNewData) {
        if (categoryView == null) {
            return;
        }
        if (data == null) {
            categoryView.setFilterInfo(null, null, null, isFromClick, isNewData);
            return;
        }
        // newCategories is left out when isNeedAllFilter is false; sorts and filterList are always
        // passed.
        categoryView.setFilterInfo(isNeedAllFilter ? data.newCategories : null, data.sorts,
                data.filterList, isFromClick, isNewData);
    }

    final void refreshBookList() {
        // Does nothing if the presenter is null or detached; otherwise the pending request is
        // cancelled before the new one starts.
        if (mPresenter != null && mPresenter.isViewAttached()) {
            mPresenter.cancelNetRequest();

            setRefreshing(true);

            mPresenter.refresh();
        }
    }

    private void addEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = new EmptyView(mContext);
            // The overlay starts in its success state.
            mEmptyView.loadSuccess();

            mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry is skipped on rapid repeat taps or when there is no presenter.
                    if (!Util.inQuickClick() && mPresenter != null) {
                        retry();
                    }
                }
            });
        }
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    final void retry() {
        refreshBookList();
    }

    /**
     * Call after the list load is complete
     */
    public void loadSuccess() {
        // Clears the header's intercept flag, which showNoneView and showErrorView set.
        if (mPresenter != null && mPresenter.isViewAttached()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (categoryView != null) {
                        categoryView.setIsIntercept(false);
                    }
                    mEmptyView.loadSuccess();
                }
            });
        }
    }

    /**
     * Call this method in case of NONE data.
     */
    public void showNoneView(final LinearLayout emptyLayout) {
        if (mPresenter != null && mPresenter.isViewAttached()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (categoryView != null) {
                        categoryView.setIsIntercept(true);
                    }
                    // The margin keeps the overlay below the header instead of covering it.
                    resolveEmptyMargin();
                    mEmptyView.loadSuccess(true);
                }
            });
        }
    }

    public void showErrorView() {
        if (mPresenter != null && mPresenter.isViewAttached()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (categoryView != null) {
                        categoryView.setIsIntercept(true);
                    }
                    // The error overlay is placed below the header in the same way as the no-data
                    // overlay.
                    resolveEmptyMargin();
                    mEmptyView.loadError(false);
                }
            });
        }
    }

    private void setRefreshing(boolean refreshing) {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(refreshing);
        }
    }

    final void resolveEmptyMargin() {
        // Sets the overlay's top margin to the header height; with a 600px header, the overlay
        // starts 600px down. The cast works because addEmptyView added the overlay with
        // FrameLayout.LayoutParams.
        if (mSuperRecycleView.getHeadView() != null) {
            LayoutParams lp = (LayoutParams) mEmptyView.getLayoutParams();
            lp.topMargin = mSuperRecycleView.getHeadView().getHeight();
            mEmptyView.setLayoutParams(lp);
        }
    }

    /**
     * This interface and the three below are the callbacks this container registers on
     * categoryView in bindContentView.
     */
    interface OnCategoryClickListener {

        void onClick(View v, CategoryData.CategoryItem item);
    }

    interface OnFilterClickListener {

        /**
         * In the cases handled here, data is a Sort, Category or FilterItem; any other type still
         * refreshes the list but is not reported.
         */
        void onClick(View v, Object data);
    }

    interface OnFloatContentChangedListener {

        void onChanged();
    }

    interface OnCategoryExpandChangedListener {

        void onExpandChanged();
    }
}
