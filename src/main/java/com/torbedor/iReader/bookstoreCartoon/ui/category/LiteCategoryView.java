/*
 * Builds a category panel from an inflated layout: a top list of second-level categories
 * (topCategoryRl) above a vertical group that receives one LiteRecyclerview row for the category
 * list, one per filter entity and one for the sort list. setFilterInfo rebuilds those rows, and
 * each new row copies the listeners and ViewPager held by this view at creation time, so setters
 * and setLiteSlidebar must run before it. The getters walk the rows' categoryList to find selected
 * items and join them into a "·"-separated floating label. Arrow clicks on the top list and on the
 * third-category row each collapse the other list when it is expanded.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.category;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.STR;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类视图容器
 * 包括顶部分类列表以及之下的筛选和标签容器
 */
public class LiteCategoryView extends FrameLayout {

    //隐藏或展现动画时长
    public static final int ANIMATION_DURATION = 200;

    /**
     * 分类或者筛选的点击事件
     */
    LiteCategoryContainerView.OnFilterClickListener filterClickListener;

    /**
     * 分类或者标签展开收起的监听
     */
    LiteCategoryContainerView.OnCategoryExpandChangedListener onCategoryExpandChangedListener;

    /**
     * 浮动内容变化的监听
     */
    LiteCategoryContainerView.OnFloatContentChangedListener onFloatContentChangedListener;

    //是否拦截父容器的touch事件
    private boolean isIntercept = false;

    public RelativeLayout contentGroup;
    /**
     * Optional; while null, new rows get no ViewPager and the floating label has no page-title
     * prefix.
     */
    private LiteSlidingTabStrip mLiteSlidebar;
    /**
     * Its categoryList, filled by setCategoryList, is where the selected second-level category is
     * looked up.
     */
    final LiteRecyclerview topCategoryRl;
    /**
     * The getters cast every child to LiteRecyclerview, so this group must hold only rows added by
     * actionAddFilterOrTag.
     */
    final LinearLayout filterAndTagGroup;

    public LiteCategoryView(Context context) {
        this(context, null);
    }

    public LiteCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated layout must provide contentGroup, top_category_recy and filterAndTagGroup; the
     * two final views are bound once here and reused for the view's lifetime.
     */
    public LiteCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.lite_category_view, this);
        contentGroup = (RelativeLayout) findViewById(R.id.contentGroup);
        topCategoryRl = (LiteRecyclerview) findViewById(R.id.top_category_recy);
        topCategoryRl.setIsHasMaxHeight(true);
        topCategoryRl.setIsNeedFlexAnim(true);
        filterAndTagGroup = (LinearLayout) findViewById(R.id.filterAndTagGroup);
    }

    /**
     * 设置分类或者筛选的数据
     */
    public void setFilterInfo(List<CategoryOrRankHeadData.Category> categoryList,
                              List<CategoryOrRankHeadData.Sort> sorts,
                              List<CategoryOrRankHeadData.FilterEntity> filters,
                              boolean isShowExpandAnim,
                              boolean isHasGuide) {
        // With all three lists null or empty the group is just cleared; otherwise old rows are
        // removed first, so repeated calls replace the rows instead of stacking them.
        if ((categoryList == null || categoryList.isEmpty()) &&
                (filters == null || filters.isEmpty()) &&
                (sorts == null || sorts.isEmpty())) {
            filterAndTagGroup.removeAllViews();
        } else {
            if(filterAndTagGroup.getChildCount()!=0){
                filterAndTagGroup.removeAllViews();
            }
            // isHasGuide travels down as isHasGuid and marks only the category-list row as the
            // third-category row.
            addFilterOrTagView(categoryList, filters, sorts, isShowExpandAnim, isHasGuide);
        }
        // The floating-content listener fires after either branch, including when every row was
        // removed.
        if (onFloatContentChangedListener == null) {
            return;
        }
        onFloatContentChangedListener.onChanged();
    }


    //添加筛选信息的UI
    private void addFilterOrTagView(List<CategoryOrRankHeadData.Category> categoryList,
                                    List<CategoryOrRankHeadData.FilterEntity> filters,
                                    List<CategoryOrRankHeadData.Sort> sorts,
                                    boolean isShowExpandAnim,
                                    boolean isHasGuide) {
        // Rows are added as categories, then each filter entity, then sorts; the getters read
        // children in this order, so it is also the order of names in the floating label. Example:
        // one category list, two filter entities and a sort list give four rows.
        if (categoryList != null && !categoryList.isEmpty()) {
            actionAddFilterOrTag(categoryList, isShowExpandAnim, true);
        }

        if (filters != null && !filters.isEmpty()) {
            for (CategoryOrRankHeadData.FilterEntity filter : filters) {
                // Each filter entity's options become a separate row, without expand animation or
                // guide.
                actionAddFilterOrTag(filter.options, false, false);
            }
        }

        if (sorts != null && !sorts.isEmpty()) {
            actionAddFilterOrTag(sorts, false, false);
        }
    }

    /**
     * Attaches a full-width, wrap-height row, then hands it the list, flags, the slidebar's
     * ViewPager if present, and the three listeners as they are right now.
     */
    private void actionAddFilterOrTag(List list, boolean isShowExpandAnim, boolean isHasGuid) {
        LiteRecyclerview reyclerview = new LiteRecyclerview(getContext());
        filterAndTagGroup.addView(reyclerview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reyclerview.setCategoryList(list);
        reyclerview.setIsShowExpandAnim(isShowExpandAnim);
        reyclerview.setIs3Category(isHasGuid);

        if (mLiteSlidebar != null && mLiteSlidebar.getViewPager() != null) {
            reyclerview.setViewPager(mLiteSlidebar.getViewPager());
        }
        // Listener fields are copied by reference here, so a listener set later never reaches this
        // row.
        reyclerview.onFilterClickListener = filterClickListener;
        reyclerview.onFloatContentChangedListener = onFloatContentChangedListener;
        reyclerview.onCategoryExpandChangedListener = onCategoryExpandChangedListener;
        // Only the category-list row gets the third_category id, which the top list's arrow
        // handler looks up; its own arrow collapses the top list when that list is expanded.
        if (isHasGuid) {
            reyclerview.setIsHasMaxHeight(true);
            reyclerview.setIsNeedFlexAnim(true);
            reyclerview.setId(R.id.third_category);
            reyclerview.onCategoryArrowClickListener = new OnArrowClickListener() {
                @Override
                public void onClick() {
                    if (topCategoryRl == null) {
                        return;
                    }
                    if (topCategoryRl.isExpand()) {
                        topCategoryRl.animFlex(false, null);
                    }
                }
            };
        }
    }

    /**
     * 浮动组件的文字
     * {页签标题}·{二级分类}·{选中的筛选项}
     */
    public String getFloatFilterContent(int position) {
        // Example: page title T, selected second category C and selected filters F1 and F2 give
        // "T·C·F1·F2"; the separator is added only after existing text, so without a slidebar the
        // result is "C·F1·F2".
        StringBuilder buffer = new StringBuilder();
        if(mLiteSlidebar != null&& mLiteSlidebar.getViewPager()!=null ){
            // position indexes the ViewPager adapter's page titles.
            buffer.append(mLiteSlidebar.getViewPager().getAdapter().getPageTitle(position));
        }
        //二级分类
        List<Object> secondLevelCategory = topCategoryRl.categoryList;
        CategoryData.CategoryItem selectedCategory = getSelectedCategory(secondLevelCategory);
        String secondCategory = selectedCategory != null ? selectedCategory.name : null;
        if (!STR.isEmptyNull(secondCategory)) {
            if (buffer.length() > 0) {
                buffer.append("·");
            }
            buffer.append(secondCategory);
        }

        List<String> bra = getSelectedFilter();
        if (bra != null) {
            for (String b : bra) {
                if (buffer.length() > 0) {
                    buffer.append("·");
                }
                buffer.append(b);
            }
        }
        return buffer.toString();
    }

    /**
     * When nothing usable is selected (including only the FILTER entry being selected), falls back
     * to the first top-list entry if it is a CategoryItem; null only when that fallback also
     * fails.
     */
    public String getSecondCategory() {
        List<Object> secondLevelCategory = topCategoryRl.categoryList;
        CategoryData.CategoryItem selectedCategory = getSelectedCategory(secondLevelCategory);
        if (selectedCategory == null && topCategoryRl.categoryList != null && topCategoryRl.categoryList.size() > 0) {
            Object object = topCategoryRl.categoryList.get(0);
            if(object instanceof CategoryData.CategoryItem){
                selectedCategory = (CategoryData.CategoryItem) topCategoryRl.categoryList.get(0);
            }
        }
        return selectedCategory != null ? selectedCategory.name : null;
    }

    /**
     * Same selection and first-entry fallback as getSecondCategory, but returns the item itself.
     */
    public CategoryData.CategoryItem getSecondCategoryItem() {
        List<Object> secondLevelCategory = topCategoryRl.categoryList;
        CategoryData.CategoryItem selectedCategory = getSelectedCategory(secondLevelCategory);
        if (selectedCategory == null && topCategoryRl.categoryList != null && topCategoryRl.categoryList.size() > 0) {
            Object object = topCategoryRl.categoryList.get(0);
            if(object instanceof CategoryData.CategoryItem){
                selectedCategory = (CategoryData.CategoryItem) topCategoryRl.categoryList.get(0);
            }
        }
        return selectedCategory;
    }

    /**
     * Returns the name of the first selected Category across rows in child order; null when there
     * are no rows or all rows are empty, "" when items exist but no Category is selected. Unlike
     * getSelectedFilter, a selected FILTER entry is returned here.
     */
    public String getThirdCategory(){
        List<Object> allList = null;
        if (filterAndTagGroup != null && filterAndTagGroup.getChildCount() > 0) {
            allList = new ArrayList<>();
            for (int i = 0; i < filterAndTagGroup.getChildCount(); i++) {
                allList.addAll(((LiteRecyclerview) filterAndTagGroup.getChildAt(i)).categoryList);
            }
        }
        if (allList == null || allList.isEmpty()) {
            return null;
        }
        for (Object o : allList) {
            if (o instanceof CategoryOrRankHeadData.Category && ((CategoryOrRankHeadData.Category) o).isSelected) {
                return ((CategoryOrRankHeadData.Category) o).name;
            }
        }
        return "";
    }

    /**
     * Same scan and null/"" rules as getThirdCategory, returning categoryId instead of the name.
     */
    public String getThirdCategoryId() {
        List<Object> allList = null;
        if (filterAndTagGroup != null && filterAndTagGroup.getChildCount() > 0) {
            allList = new ArrayList<>();
            for (int i = 0; i < filterAndTagGroup.getChildCount(); i++) {
                allList.addAll(((LiteRecyclerview) filterAndTagGroup.getChildAt(i)).categoryList);
            }
        }
        if (allList == null || allList.isEmpty()) {
            return null;
        }
        for (Object o : allList) {
            if (o instanceof CategoryOrRankHeadData.Category && ((CategoryOrRankHeadData.Category) o).isSelected) {
                return ((CategoryOrRankHeadData.Category) o).categoryId;
            }
        }
        return "";
    }


    /**
     * 获取选中的分类
     */
    private static CategoryData.CategoryItem getSelectedCategory(List<Object> newCat) {
        // Returns the first selected item whose name is not FILTER, skipping null entries; every
        // non-null element must be a CategoryItem because each is cast without a check.
        if (newCat == null) {
            return null;
        }
        CategoryData.CategoryItem category = null;
        for (Object c : newCat) {
            if (c == null) {
                continue;
            }
            CategoryData.CategoryItem item = (CategoryData.CategoryItem) c;
            if (item.isSelected) {
                if (!FILTER.equals(item.name)) {
                    category = item;
                    break;
                }
            }
        }
        return category;
    }

    /**
     * A selected entry with this name counts as no selection: it is left out of the floating label
     * and of getSelectedCategory.
     */
    private static final String FILTER = "全部";

    /**
     * 获取选中的筛选项
     */
    private List<String> getSelectedFilter() {
        // Gathers every row's entries in child order, then keeps names of selected Category,
        // FilterItem and Sort entries other than FILTER.
        List<Object> allList = null;
        if (filterAndTagGroup != null && filterAndTagGroup.getChildCount() > 0) {
            allList = new ArrayList<>();
            for (int i = 0; i < filterAndTagGroup.getChildCount(); i++) {
                allList.addAll(((LiteRecyclerview) filterAndTagGroup.getChildAt(i)).categoryList);
            }
        }
        if (allList == null || allList.isEmpty()) {
            return null;
        }
        List<String> selected = new ArrayList<>();
        for (Object o : allList) {
            if (o instanceof CategoryOrRankHeadData.Category && ((CategoryOrRankHeadData.Category) o).isSelected) {
                if (!FILTER.equals(((CategoryOrRankHeadData.Category) o).name)) {
                    selected.add(((CategoryOrRankHeadData.Category) o).name);
                }
            } else if (o instanceof CategoryOrRankHeadData.FilterItem && ((CategoryOrRankHeadData.FilterItem) o).isSelected) {
                if (!FILTER.equals(((CategoryOrRankHeadData.FilterItem) o).name)) {
                    selected.add(((CategoryOrRankHeadData.FilterItem) o).name);
                }
            } else if (o instanceof CategoryOrRankHeadData.Sort && ((CategoryOrRankHeadData.Sort) o).isSelected) {
                if (!FILTER.equals(((CategoryOrRankHeadData.Sort) o).name)) {
                    selected.add(((CategoryOrRankHeadData.Sort) o).name);
                }
            }
        }
        // An empty result becomes null so callers need only a null check.
        return selected.isEmpty() ? null : selected;
    }

    /**
     * Only the top list gets this listener; filter rows use filterClickListener instead.
     */
    public void setOnCategoryClickListener(LiteCategoryContainerView.OnCategoryClickListener listener) {
        if (topCategoryRl == null) {
            return;
        }
        topCategoryRl.categoryClickListener = listener;
    }

    /**
     * 设置列表
     *
     * @param categoryList
     */
    public void setCategoryList(List categoryList, int flag) {
        if (topCategoryRl == null) {
            return;
        }

        // Replaces the top list's entries, then installs an arrow handler that collapses the
        // third-category row if it is expanded, mirroring the handler set in actionAddFilterOrTag.
        topCategoryRl.setCategoryList(categoryList);
        topCategoryRl.onCategoryArrowClickListener = new OnArrowClickListener() {
            @Override
            public void onClick() {
                if (filterAndTagGroup == null) {
                    return;
                }
                LiteRecyclerview third = filterAndTagGroup.findViewById(R.id.third_category);
                if (third == null) {
                    return;
                }
                if (third.isExpand()) {
                    third.animFlex(false, null);
                }
            }
        };
        // Takes the listener field's current value, so setOnCategoryExpandChangedListener must be
        // called before this to take effect on the top list.
        topCategoryRl.onCategoryExpandChangedListener = onCategoryExpandChangedListener;
    }

    /**
     * 设置是否拦截父容器的touch事件
     */
    public void setIsIntercept(boolean intercept) {
        // Read on every onInterceptTouchEvent call, so the change applies from the next touch
        // event.
        this.isIntercept = intercept;
    }

    /**
     * Only rows created by later setFilterInfo calls pick this up.
     */
    public void setOnFilterClickListener(LiteCategoryContainerView.OnFilterClickListener listener) {
        this.filterClickListener = listener;
    }

    /**
     * Used directly by setFilterInfo on each call, but existing rows keep the listener they were
     * built with.
     */
    public void setOnFloatContentChangedListener(LiteCategoryContainerView.OnFloatContentChangedListener listener) {
        this.onFloatContentChangedListener = listener;
    }

    public void setOnCategoryExpandChangedListener(LiteCategoryContainerView.OnCategoryExpandChangedListener listener) {
        this.onCategoryExpandChangedListener = listener;
    }

    /**
     * When isIntercept is set, asks the parent chain not to intercept the gesture so this view's
     * children keep receiving it; interception by this view itself still follows the FrameLayout
     * default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isIntercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置顶部页签栏
     */
    public void setLiteSlidebar(LiteSlidingTabStrip liteSlidebar) {
        // Only the top list is given the ViewPager now; filter rows receive it when created, so
        // this must precede setFilterInfo for them to get it.
        this.mLiteSlidebar = liteSlidebar;
        if (mLiteSlidebar != null && mLiteSlidebar.getViewPager() != null) {
            topCategoryRl.setViewPager(mLiteSlidebar.getViewPager());
        }
    }

    /**
     * Assigned to a row's onCategoryArrowClickListener; both implementations here collapse the
     * opposite list.
     */
    interface OnArrowClickListener {
        void onClick();
    }

    interface OnCategoryShowGuideListener {
        void onToShow();
    }
}
