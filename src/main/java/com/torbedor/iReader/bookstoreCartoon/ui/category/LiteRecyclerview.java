/*
 * A FrameLayout that shows a list of selectable tags, either as one horizontally scrolling row or
 * as an expanded multi-line flex layout. The current mode is held only by which layout manager the
 * RecyclerView has: expanding swaps in a FlexboxLayoutManager and then animates the view's height
 * up from one line, and collapsing animates back down before restoring the LinearLayoutManager.
 * The inner adapter binds four item types from one untyped list. It records the selected item's
 * position so the single row can scroll back to it, and its select methods rewrite isSelected
 * flags before rebinding. Touch interception asks the parent or ViewPager not to take horizontal
 * drags while the tags can still scroll.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.recyclermanager.flexbox.FlexboxLayoutManager;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.iReader.plugin.PluginRely;

import java.util.List;

public class LiteRecyclerview extends FrameLayout {
    /**
     * Untyped list that may mix CategoryItem, Category, FilterItem and Sort entries; the adapter
     * reads it directly, and null counts as zero items.
     */
    List categoryList;
    private static final int ANIM_DURATION = 200;
    /**
     * Computed once, from the application context, when the class is loaded; 185dp replaces it
     * when is3Category is set.
     */
    private static final int MAX_HEIGHT = CartoonUtil.dipToPixel(APP.getAppContext(), 200);
    private static final int MAX3_HEIGHT = CartoonUtil.dipToPixel(APP.getAppContext(), 185);
    /**
     * Static, so it is shared by every instance and rewritten by each constructor; it is both the
     * collapsed height and the height of one flex line.
     */
    private static int ONE_LINE_HEIGHT;
    private ViewPager mViewpager;
    final MaxHeightRelativeLayout outRelativeLayout;
    final RecyclerView categoryRecyclerView;
    private final CategoryAdapter categoryAdapter = new CategoryAdapter();
    LiteCategoryContainerView.OnCategoryExpandChangedListener onCategoryExpandChangedListener;
    private final ImageView categoryArrow;
    final View categoryArrowGroup;
    /**
     * Adapter index that the single-row manager scrolls to when it is rebuilt; set by binding a
     * selected item and by mayBeScroll.
     */
    private int positionToScroll;
    boolean is3Category;
    /**
     * The outer layout's max height is applied on expanding only when this is true.
     */
    private boolean isHasMaxHeight;
    final View bottomShadowView;
    final View rightShadowView;
    FlexboxLayoutManager expandCategoryLayoutManager;
    LinearLayoutManager categoryLayoutManager;
    LiteCategoryView.OnCategoryShowGuideListener onCategoryShowGuideListener;
    boolean isNeedFlexAnim;
    LiteCategoryContainerView.OnCategoryClickListener categoryClickListener;

    LiteCategoryView.OnArrowClickListener onCategoryArrowClickListener;
    LiteCategoryContainerView.OnFilterClickListener onFilterClickListener;
    LiteCategoryContainerView.OnFloatContentChangedListener onFloatContentChangedListener;
    boolean isShowExpandAnim;
    public LiteRecyclerview(Context context) {
        this(context, null);
    }

    public LiteRecyclerview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come first, because every findViewById below looks up children of the
     * inflated layout.
     */
    public LiteRecyclerview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.lite_recyclerview, this);
        ONE_LINE_HEIGHT = (int) getResources().getDimension(R.dimen.filter_line_height);
        categoryArrow = (ImageView) findViewById(R.id.categoryArrow);
        bottomShadowView = findViewById(R.id.bottomShadow);
        rightShadowView = findViewById(R.id.rightShwdow);
        outRelativeLayout = (MaxHeightRelativeLayout) findViewById(R.id.maxRl);

        categoryRecyclerView = findViewById(R.id.categoryRecyclerView);
        categoryRecyclerView.setNestedScrollingEnabled(false);

        categoryArrowGroup = findViewById(R.id.categoryArrowGroup);

        categoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);

        categoryRecyclerView.setAdapter(categoryAdapter);
        // With no item animator, the range remove and insert in setCategoryList and each
        // notifyDataSetChanged redraw at once, with no item transitions.
        categoryRecyclerView.setItemAnimator(null);

        // The bottom shadow is toggled only in expanded mode, where expandCategoryLayoutManager is
        // already set. It is hidden once the last item is completely visible and shown otherwise,
        // and the visibility is checked first so repeated scroll events make no redundant calls.
        categoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isExpand() && bottomShadowView != null) {
                    if (expandCategoryLayoutManager.findLastCompletelyVisibleItemPosition() == categoryList.size() - 1) {
                        if (bottomShadowView.getVisibility() != View.GONE) {
                            bottomShadowView.setVisibility(View.GONE);
                        }
                    } else {
                        if (bottomShadowView.getVisibility() != View.VISIBLE) {
                            bottomShadowView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        init();
    }

    private void init() {
        // PluginRely.inQuickClick drops rapid repeat taps. An expanded list collapses with no end
        // listener; a collapsed one notifies the arrow listener before it switches to the flex
        // layout.
        categoryArrowGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PluginRely.inQuickClick()) {
                    return;
                }
                if (isExpand()) {
                    animFlex(false, null);
                } else {
                    if (onCategoryArrowClickListener != null) {
                        onCategoryArrowClickListener.onClick();
                    }
                    setFlexLayoutManager();
                }
            }
        });
    }

    /**
     * There is no separate flag, so any code that replaces the layout manager also changes the
     * mode reported here and read by the scroll listener and touch handling.
     */
    public boolean isExpand() {
        return categoryRecyclerView.getLayoutManager() instanceof FlexboxLayoutManager;
    }

    /**
     * Pins this view to one line of height before the flex manager lays out all lines, so the
     * animation posted at the end can grow the height from ONE_LINE_HEIGHT without a jump.
     */
    public void setFlexLayoutManager() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) categoryRecyclerView.getLayoutParams();
        layoutParams.rightMargin = CartoonUtil.dipToPixel(getContext(), 10);
        categoryRecyclerView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams selfLayoutParams = getLayoutParams();
        selfLayoutParams.height = ONE_LINE_HEIGHT;
        setLayoutParams(selfLayoutParams);

        categoryArrow.setRotation(180);
        expandCategoryLayoutManager = new FlexboxLayoutManager(getContext());
        if (isHasMaxHeight) {
            outRelativeLayout.setMaxHeight(getMaxHeight());
        }
        // wrap onto several lines, laid out as rows
        expandCategoryLayoutManager.setFlexWrap(1);
        expandCategoryLayoutManager.setFlexDirection(0);

        categoryRecyclerView.setLayoutManager(expandCategoryLayoutManager);
        categoryRecyclerView.setPadding(categoryRecyclerView.getPaddingLeft(), 0, 0, 0);
        // Setting the same adapter again makes the new flex manager rebind every item.
        categoryRecyclerView.setAdapter(categoryAdapter);

        // Posted so the flex manager has laid out its lines first; run at once, getFlexLines would
        // not yet hold the line count that animFlex needs.
        categoryRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                animFlex(true, null);
            }
        });
    }

    /**
     * Rebuilds the horizontal row and scrolls to positionToScroll, placing it 140dp from the left
     * edge. Height goes back to WRAP_CONTENT and the right padding to 12dp, where the expanded
     * mode used zero.
     */
    final void setLinearLayoutManager() {
        categoryArrow.setRotation(0);
        categoryLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryLayoutManager.scrollToPositionWithOffset(positionToScroll, CartoonUtil.dipToPixel(getContext(), 140));
        categoryRecyclerView.setPadding(categoryRecyclerView.getPaddingLeft(), 0, CartoonUtil.dipToPixel(getContext(), 12), 0);
        outRelativeLayout.setMaxHeight(0);
        bottomShadowView.setVisibility(View.GONE);

        ViewGroup.LayoutParams selfLayoutParams = getLayoutParams();
        selfLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(selfLayoutParams);

        categoryRecyclerView.setAdapter(categoryAdapter);

    }

    /**
     * Expanding targets the flex line count times ONE_LINE_HEIGHT, capped by getMaxHeight, plus
     * getExtraHeight. With 90px lines and a 400px cap, 3 lines give 270px with no shadow, and 5
     * lines give 450px, which is cut to 400px with the bottom shadow shown. Collapsing runs from
     * the current height down to one line.
     */
    public void animFlex(final boolean isToExpand, final OnFlexAnimationEndListener listener) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ValueAnimator animator;
        if (isToExpand) {
            int count = expandCategoryLayoutManager.getFlexLines().size();
            int height = count * ONE_LINE_HEIGHT;
            if (height > getMaxHeight()) {
                height = getMaxHeight();
                bottomShadowView.setVisibility(View.VISIBLE);
            } else {
                bottomShadowView.setVisibility(View.GONE);
            }
            animator = ValueAnimator.ofInt(ONE_LINE_HEIGHT, height + getExtraHeight()).setDuration(ANIM_DURATION);

        } else {
            animator = ValueAnimator.ofInt(getHeight(), ONE_LINE_HEIGHT).setDuration(ANIM_DURATION);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                layoutParams.height = (Integer) va.getAnimatedValue();
                setLayoutParams(layoutParams);
                if (onCategoryExpandChangedListener != null) {
                    onCategoryExpandChangedListener.onExpandChanged();
                }
                if (bottomShadowView.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (isToExpand) {
                    bottomShadowView.setAlpha(va.getAnimatedFraction());
                } else {
                    bottomShadowView.setAlpha(1f - va.getAnimatedFraction());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isToExpand) {
                    categoryArrowGroup.setBackgroundResource(R.color.color_fcfcfc);
                } else {
                    setLinearLayoutManager();

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) categoryRecyclerView.getLayoutParams();
                    layoutParams.rightMargin = CartoonUtil.dipToPixel(getContext(), 40);
                    categoryRecyclerView.setLayoutParams(layoutParams);
                }
                if (listener != null) {
                    listener.onFlexAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isToExpand) {
                    rightShadowView.setVisibility(View.GONE);
                    if (is3Category) {
                        outRelativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_gradient_999999));
                    }
                } else {
                    if (is3Category) {
                        outRelativeLayout.setBackgroundColor(0xfff7f7f7);
                    }
                    categoryArrowGroup.setBackgroundDrawable(null);
                    rightShadowView.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.start();

    }

    /**
     * Called once the flex animation has finished and, on a collapse, after the single-row layout
     * has been restored.
     */
    interface OnFlexAnimationEndListener {
        void onFlexAnimationEnd();
    }

    /**
     * getChildAt takes an index among attached child views, so the view at categoryList.size() - 1
     * is the last item only when every item is attached; otherwise it is null and 0 is returned.
     * If that child's right edge passes the arrow group's left edge on screen, 25dp is added. For
     * example, x 900 plus width 120 gives 1020, which is past an arrow at x 1000.
     */
    public int getExtraHeight() {
        int[] childLocation = new int[2];
        if (categoryRecyclerView.getChildAt(categoryList.size() - 1) == null) {
            return 0;
        }
        categoryRecyclerView.getChildAt(categoryList.size() - 1).getLocationOnScreen(childLocation);
        int[] arrowLocation = new int[2];
        if (categoryArrowGroup == null) {
            return 0;
        }
        categoryArrowGroup.getLocationOnScreen(arrowLocation);
        if (childLocation[0] + categoryRecyclerView.getChildAt(categoryList.size() - 1).getWidth() > arrowLocation[0]) {
            return CartoonUtil.dipToPixel(getContext(), 25);
        }
        return 0;
    }

    public void setIsHasMaxHeight(boolean isHasMaxHeight) {
        this.isHasMaxHeight = isHasMaxHeight;
    }

    public void setIsNeedFlexAnim(boolean isNeedFlexAnim) {
        this.isNeedFlexAnim = isNeedFlexAnim;
    }


    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView tvTag;

        CategoryViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tvTag);
        }

        /**
         * A selected tag gets the theme title color and a rounded background; resource 0 clears
         * the background of an unselected tag.
         */
        private void setTagSelect(boolean isSelect) {
            if (isSelect) {
                tvTag.setTextColor(itemView.getContext().getResources().getColor(R.color.theme_title_color));
                tvTag.setBackgroundResource(com.torbedor.iReader.bookstore_cartoon.R.drawable.corners12_26e8554d);
            } else {
                tvTag.setTextColor(itemView.getContext().getResources().getColor(R.color.color_ff666666));
                tvTag.setBackgroundResource(0);
            }
        }

    }

    /**
     * Posted so the row has laid out the new list before visibility is measured. A first position
     * of -1, meaning nothing is completely visible, also passes the first test, so an empty list
     * gives -1 >= -1 and hides the arrow.
     */
    private void updateCategoryArrowGroup() {
        categoryArrowGroup.post(new Runnable() {
            @Override
            public void run() {
                // Show the expand arrow only when the items do not all fit on one line
                if (isExpand() || categoryList == null) {
                    return;
                }
                boolean allVisible = categoryLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0
                        && categoryLayoutManager.findLastCompletelyVisibleItemPosition() >= categoryList.size() - 1;
                categoryArrowGroup.setVisibility(allVisible ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The position is always stored so a later collapse restores it; a smooth scroll skips the
     * immediate jump. If the last completely visible index is 7, any position from 7 upward is
     * scrolled to sit 140dp from the left, and a position equal to the first visible one is
     * aligned to the left edge.
     */
    private void mayBeScroll(int position, boolean isSmoothScrollTo) {
        positionToScroll = position;
        if (isSmoothScrollTo) {
            return;
        }

        if (position > categoryLayoutManager.findLastCompletelyVisibleItemPosition() - 1) {
            //可见的最后一个元素在最后一个
            categoryLayoutManager.scrollToPositionWithOffset(position, CartoonUtil.dipToPixel(getContext(), 140));
        } else if (position == categoryLayoutManager.findFirstVisibleItemPosition()) {
            //可见的第一个元素，需要往左滚
            categoryLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        /**
         * The list this adapter belongs to, which the item click listeners in this package reach
         * through it.
         */
        final LiteRecyclerview recyclerview = LiteRecyclerview.this;

        private CategoryAdapter() {
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.lite_category_item_view, parent, false);
            return new CategoryViewHolder(root);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            if (categoryList == null) {
                return;
            }
            Object item = categoryList.get(position);
            if (item instanceof CategoryData.CategoryItem) {
                onBindViewForCategory((CategoryData.CategoryItem) item, holder);
            } else if (item instanceof CategoryOrRankHeadData.Category) {
                onBindViewForThreeCategory((CategoryOrRankHeadData.Category) item, holder);
            } else if (item instanceof CategoryOrRankHeadData.FilterItem) {
                onBindViewForFilter((CategoryOrRankHeadData.FilterItem) item, holder);
            } else if (item instanceof CategoryOrRankHeadData.Sort) {
                onBindViewForSort((CategoryOrRankHeadData.Sort) item, holder);
            }
        }

        @Override
        public int getItemCount() {
            return categoryList != null ? categoryList.size() : 0;
        }

        /**
         * Records this item's adapter position while selected, so rebuilding the single row
         * scrolls back to it.
         */
        private void onBindViewForCategory(final CategoryData.CategoryItem item, final CategoryViewHolder holder) {
            holder.tvTag.setText(item.name);
            holder.setTagSelect(item.isSelected);
            if (item.isSelected) {
                positionToScroll = holder.getAdapterPosition();
            }
            holder.tvTag.setOnClickListener(new CategoryItemClickListener(this, item, holder));
        }

        private void onBindViewForThreeCategory(final CategoryOrRankHeadData.Category item, final CategoryViewHolder holder) {
            holder.tvTag.setText(item.name);
            holder.setTagSelect(item.isSelected);
            if (item.isSelected) {
                positionToScroll = holder.getAdapterPosition();
            }
            holder.tvTag.setOnClickListener(new CategoryFilterClickListener(this, item, holder));
        }

        private void onBindViewForFilter(final CategoryOrRankHeadData.FilterItem item, final CategoryViewHolder holder) {
            holder.tvTag.setText(item.name);
            holder.setTagSelect(item.isSelected);
            if (item.isSelected) {
                positionToScroll = holder.getAdapterPosition();
            }
            holder.tvTag.setOnClickListener(new FilterItemClickListener(this, item, holder));
        }

        /**
         * Unlike the other binders, this one never updates positionToScroll, so selecting a sort
         * does not change where the row scrolls.
         */
        private void onBindViewForSort(final CategoryOrRankHeadData.Sort item, final CategoryViewHolder holder) {
            holder.tvTag.setText(item.name);
            holder.setTagSelect(item.isSelected);
            holder.tvTag.setOnClickListener(new SortItemClickListener(this, item));
        }

        /**
         * Every element is cast to CategoryItem, so the list must hold only that type. Exactly the
         * items whose id equals the chosen id end up selected.
         */
        final void selectCategoryItem(int position, CategoryData.CategoryItem item, boolean isSmoothScrollTo) {
            if (categoryList != null && !categoryList.isEmpty()) {
                for (Object data : categoryList) {
                    CategoryData.CategoryItem newItem = (CategoryData.CategoryItem) data;
                    newItem.isSelected = newItem.id.equals(item.id);
                }
            }
            categoryAdapter.notifyDataSetChanged();
            mayBeScroll(position, isSmoothScrollTo);
        }

        /**
         * Only Sort entries are rewritten, so filter and category selections in the same list keep
         * their state; nothing is scrolled.
         */
        final void selectSortItem(CategoryOrRankHeadData.Sort item) {
            for (Object data : categoryList) {
                if (data instanceof CategoryOrRankHeadData.Sort) {
                    CategoryOrRankHeadData.Sort newItem = (CategoryOrRankHeadData.Sort) data;
                    // A Sort with a null value is selected only when the chosen item's value is
                    // also null.
                    if (newItem.value == null) {
                        newItem.isSelected = item.value == null;
                        continue;
                    }
                    newItem.isSelected = newItem.value.equals(item.value);
                }
            }
            categoryAdapter.notifyDataSetChanged();
            updateFloatFilterContent();
        }

        /**
         * Matches on categoryId, so every Category sharing the chosen id is marked selected and
         * the rest are cleared.
         */
        final void selectLevel3CategoryItem(int position, CategoryOrRankHeadData.Category item, boolean isSmoothScrollTo) {
            for (Object data : categoryList) {
                if (data instanceof CategoryOrRankHeadData.Category) {
                    CategoryOrRankHeadData.Category newItem = (CategoryOrRankHeadData.Category) data;
                    newItem.isSelected = item.categoryId.equals(newItem.categoryId);
                }
            }
            categoryAdapter.notifyDataSetChanged();
            mayBeScroll(position, isSmoothScrollTo);
            updateFloatFilterContent();
        }

        /**
         * Acts as a toggle within one parentId group. Tapping an unselected item selects it alone
         * in its group, while tapping the selected one leaves the whole group unselected. Groups
         * with other parent ids are untouched.
         */
        final void selectFilterItem(int position, CategoryOrRankHeadData.FilterItem item, boolean isSmoothScrollTo) {
            for (Object data : categoryList) {
                if (data instanceof CategoryOrRankHeadData.FilterItem) {
                    CategoryOrRankHeadData.FilterItem newItem = (CategoryOrRankHeadData.FilterItem) data;
                    if (newItem.parentId.equals(item.parentId)) {
                        newItem.isSelected = item.id.equals(newItem.id)
                                && !item.isSelected;
                    }
                }
            }
            categoryAdapter.notifyDataSetChanged();
            mayBeScroll(position, isSmoothScrollTo);
            updateFloatFilterContent();
        }

        /**
         * Every row uses the same layout, whose id doubles as the single view type.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.lite_category_item_view;
        }

    }

    /**
     * The old count is read before the field is replaced, because getItemCount reads the list. The
     * whole range is then reported as removed and reinserted before the arrow and float content
     * are refreshed.
     */
    public void setCategoryList(List categoryList) {
        int oldCount = categoryAdapter.getItemCount();
        this.categoryList = categoryList;
        categoryAdapter.notifyItemRangeRemoved(0, oldCount);
        categoryAdapter.notifyItemRangeInserted(0, categoryAdapter.getItemCount());
        updateCategoryArrowGroup();
        updateFloatFilterContent();
    }

    public void setViewPager(ViewPager mViewpager) {
        this.mViewpager = mViewpager;
    }

    public void setIsShowExpandAnim(boolean isShowExpandAnim) {
        this.isShowExpandAnim = isShowExpandAnim;
    }
    /**
     * Colors are applied only when the flag is true; setting it false leaves colors set earlier
     * unchanged.
     */
    public void setIs3Category(boolean is3Category) {
        this.is3Category = is3Category;
        if (is3Category) {
            outRelativeLayout.setBackgroundColor(getResources().getColor(R.color.color_0D999999));
            rightShadowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_gradient_f7f7f7));
        }

    }
    private int getMaxHeight() {
      return   is3Category ? MAX3_HEIGHT : MAX_HEIGHT;
    }
    private void updateFloatFilterContent(){
        if(onFloatContentChangedListener == null)return;
        onFloatContentChangedListener.onChanged();
    }

    /**
     * The result always comes from the superclass. The only effect here is asking ancestors not to
     * intercept while some item is not completely visible: the direct parent when expanded, the
     * ViewPager for the single row. For example, with 12 items and last completely visible index
     * 7, 7 < 11 triggers the request.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (categoryRecyclerView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (categoryRecyclerView.getLayoutManager() instanceof FlexboxLayoutManager) {
            // 多行模式 兼容viewpager和recyclerview的横向滑动
            if (expandCategoryLayoutManager.findFirstCompletelyVisibleItemPosition() > 0 ||
                    expandCategoryLayoutManager.findLastCompletelyVisibleItemPosition() < categoryList.size() - 1) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {  // 单行模式 解决viewpager和recyclerview的横向滑动冲突
            if (mViewpager == null || categoryList == null) {
                return super.onInterceptTouchEvent(ev);
            }
            // 分类区滑动
            if (categoryLayoutManager.findFirstCompletelyVisibleItemPosition() > 0 ||
                    categoryLayoutManager.findLastCompletelyVisibleItemPosition() < categoryList.size() - 1) {
                mViewpager.requestDisallowInterceptTouchEvent(true);
            }
        }
       return super.onInterceptTouchEvent(ev);
    }

}
