/*
 * Holds the header selection state for a category or ranking page. fastjson fills the lists from
 * named JSON keys, and each entry carries an isSelected flag that the view toggles. Position
 * getters scan those flags and return the last selected index or 0, update methods rewrite the
 * flags so only the chosen index stays selected, and name or id getters turn a missing selection
 * into "". The newer category and sort choices are also kept in one-entry SparseArrays keyed by
 * position, beside readers that use the isSelected flags instead. Custom writeObject and
 * readObject carry those transient SparseArrays through Java serialization.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.utils.LOG;
import com.torbedor.utils.STR;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类别页面，头部view数据，总数据类
 */
public class CategoryOrRankHeadData implements Serializable {

    /**
     * Filter groups from "filter"; getSelectedFilterInfoByField reads them through each option's
     * isSelected flag.
     */
    @JSONField(name = "filter")
    public ArrayList<FilterEntity> filterList;
    @JSONField(name = "order")
    public ArrayList<Order> orders;
    @JSONField(name = "status_filter")
    public ArrayList<Filter> filters;
    @JSONField(name = "childCategoryList")
    public ArrayList<ChildCategory> categories;
    @JSONField(name = "rankTab")
    public List<RankTab> rankTabs;
    public boolean isSelected;// 是否选中，一级目录处使用
    @JSONField(name = "category")
    public ArrayList<Category> newCategories;
    @JSONField(name = "sort")
    public ArrayList<Sort> sorts;
    @JSONField(name = "categoryId")
    public String categoryId;       // 类别，一级目录处使用
    @JSONField(name = "name")
    public String name;          // 类别名称，一级目录处使用

    /**
     * One option in a filter group; getSelectedFilterInfoByField emits its id under the group id
     * when isSelected is set.
     */
    public static class FilterItem implements Serializable {
        @JSONField(name = "id")
        public String id; // 选项id

        @JSONField(name = "name")
        public String name; // 选项名称

        public String parentId = ""; // 所属类型的id

        public boolean isSelected = false; // 是否选中
    }

    /**
     * A filter group; its id becomes the JSON key, and the id of its last selected option becomes
     * the value.
     */
    public static class FilterEntity implements Serializable {
        @JSONField(name = "id")
        public String id; // 类型id

        @JSONField(name = "name")
        public String name; // 类型名称

        @JSONField(name = "options")
        public ArrayList<FilterItem> options; // 选项数组
    }

    /**
     * 一级类别（TAB）
     */
    public class ChildCategory implements Serializable {
        public String name;       // 类别名称
        public String categoryId;     // 类别id
        public boolean isSelected;       // 是否选中
    }

    /**
     * Entry of the older order list; parm is what getSelectedOrderParm returns and what
     * updateOrder(String) matches against.
     */
    public class Order implements Serializable {
        public String name;       // 排序名称
        public String parm;       // 排序参数
        public boolean isSelected; // 是否选中
    }

    /**
     * 三级类别
     */
    public static class Category implements Serializable {
        @JSONField(name = "name")
        public String name; // 标签名称

        @JSONField(name = "categoryId")
        public String categoryId; // 标签id

        public boolean isSelected = false; // 是否选中
    }

    /**
     * Sort option from "sort"; its JSON "id" lands in value, which setSelectedSortId stores and
     * getSelectedSortName matches.
     */
    public static class Sort implements Serializable {
        @JSONField(name = "name")
        public String name; // 类型名称

        @JSONField(name = "id")
        public String value; // 类型id

        public boolean isSelected = false; // 是否选中
    }

    /**
     * Book-status filter; getSelectedFilterStatus returns book_status as a decimal string, so 2
     * becomes "2".
     */
    public class Filter implements Serializable {
        public String name;        // 过滤名称
        public int book_status;    // 过滤值
        public boolean isSelected; // 是否选中
    }

    /**
     * 书城栏目排行榜参数
     */
    public static class RankTab implements Serializable {
        @JSONField(name = "id")
        public String rkid;             // 排行榜Id
        @JSONField(name = "name")
        public String rkname;           // 排行榜名称
        public boolean isSelected;      // 是否选中TAB
    }

    /**
     * Treats the data as a ranking header whenever at least one rank tab came back; a null or
     * empty list means a category header.
     */
    public boolean isRank() {
        if (rankTabs != null && rankTabs.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Creates the list on first access so callers can add to it, and stores it so the same
     * instance is returned afterwards.
     */
    public ArrayList<ChildCategory> getCategories() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        return categories;
    }

    public ArrayList<Order> getOrders() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        return orders;
    }

    /**
     * Scans every filter and keeps the last selected index, so flags [false, true, true] give 2;
     * no selection or no list gives 0.
     */
    public int getFilterPosition() {
        int totalCount = filters == null ? 0 : filters.size();
        int position = 0;
        for (int i = 0; i < totalCount; i++) {
            if (filters.get(i).isSelected) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Same last-selected scan as getFilterPosition, over orders.
     */
    public int getOrderPosition() {
        int totalCount = orders == null ? 0 : orders.size();
        int position = 0;
        for (int i = 0; i < totalCount; i++) {
            if (orders.get(i).isSelected) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Same last-selected scan as getFilterPosition, over the child categories.
     */
    public int getCategoryPosition() {
        int totalCount = categories == null ? 0 : categories.size();
        int position = 0;
        for (int i = 0; i < totalCount; i++) {
            if (categories.get(i).isSelected) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Falls back to the first order when none is flagged, because getOrderPosition returns 0;
     * returns null only when the list is null or empty.
     */
    public Order getSelectedOrder() {
        if (orders != null && orders.size() > 0) {
            return orders.get(getOrderPosition());
        }
        return null;
    }

    /**
     * 为了处理空数据情况
     */
    public String getSelectedOrderName() {
        // An empty or missing list gives "", but an order that is present with a null name still
        // yields null.
        return getSelectedOrder() == null ? "" : getSelectedOrder().name;
    }

    public Filter getSelectedFilter() {
        if (filters != null && filters.size() > 0) {
            return filters.get(getFilterPosition());
        }
        return null;
    }

    /**
     * 为了处理空数据情况
     */
    public String getSelectedFilterName() {
        // A selected filter whose name contains 全部 is reported as "", so that choice adds no
        // label; any other name is returned as is.
        if (getSelectedFilter() == null) {
            return "";
        } else if (getSelectedFilter().name != null && getSelectedFilter().name.contains("全部")) {
            return "";
        } else {
            return getSelectedFilter().name;
        }
    }

    public ChildCategory getSelectedCategory() {
        if (categories != null && categories.size() > 0) {
            return categories.get(getCategoryPosition());
        }
        return null;
    }

    /**
     * Reads the SparseArray-based newCategories selection, not the ChildCategory flags.
     */
    public String getSelectedCategoryName() {
        return getNewSelectedCategoryName();
    }

    /**
     * Reads the SparseArray-based newCategories selection, not the ChildCategory flags.
     */
    public String getSelectedCategoryId() {
        return getNewSelectedCategoryId();
    }

    /**
     * 为了处理空数据情况
     */
    public String getSelectedFilterStatus() {
        if (getSelectedFilter() == null) {
            return "";
        }
        return String.valueOf(getSelectedFilter().book_status);
    }

    /**
     * 为了处理空数据情况
     */
    public String getSelectedOrderParm() {
        if (getSelectedOrder() == null) {
            return "";
        }
        return getSelectedOrder().parm;
    }

    /**
     * Marks only the entry at index as selected and clears all others; an out-of-range index
     * clears every flag, and getOrderPosition then falls back to 0.
     */
    public void updateOrder(int index) {
        int totalCount = orders == null ? 0 : orders.size();
        for (int i = 0; i < totalCount; i++) {
            orders.get(i).isSelected = (i == index);
        }
    }

    /**
     * Selects each order whose non-empty parm equals orderParm and clears the rest. If two orders
     * share the parm, both are flagged and getOrderPosition reports the later one; a null or
     * unmatched orderParm leaves nothing selected.
     */
    public void updateOrder(String orderParm) {
        int totalCount = orders == null ? 0 : orders.size();
        for (int i = 0; i < totalCount; i++) {
            Order order = orders.get(i);
            if (!TextUtils.isEmpty(order.parm) && order.parm.equals(orderParm)) {
                orders.get(i).isSelected = (true);
            } else {
                orders.get(i).isSelected = false;
            }
        }
    }

    public void updateFilter(int index) {
        int totalCount = filters == null ? 0 : filters.size();
        for (int i = 0; i < totalCount; i++) {
            filters.get(i).isSelected = (i == index);
        }
    }

    public void updateCategory(int index) {
        int totalCount = categories == null ? 0 : categories.size();
        for (int i = 0; i < totalCount; i++) {
            categories.get(i).isSelected = (i == index);
        }
    }

    /**
     * Index of the tab that updateRank last selected; it is not recomputed from the flags the way
     * getRankPosition is, and as a non-transient field Java serialization keeps it.
     */
    private int mSelectedPosition;

    /**
     * 获取当前排行位置
     */
    public int getRankPosition() {
        int totalCount = rankTabs == null ? 0 : rankTabs.size();
        int position = 0;
        for (int i = 0; i < totalCount; i++) {
            if (rankTabs.get(i).isSelected) {
                position = i;
            }
        }
        return position;
    }

    /**
     * 获取当前排行信息
     */
    public RankTab getSelectedRank() {
        if (rankTabs != null && rankTabs.size() > 0) {
            return rankTabs.get(getRankPosition());
        }
        return null;
    }

    /**
     * 为了处理空数据情况
     */
    public String getSelectRankId() {
        return getSelectedRank() == null ? "" : getSelectedRank().rkid;
    }

    /**
     * 为了处理空数据情况
     */
    public String getSelectRankName() {
        return getSelectedRank() == null ? "" : getSelectedRank().rkname;
    }

    /**
     * 通过ID定位到相应的rank位置
     */
    public int selectPosition(String rkid) {
        // Returns the index of the first tab whose rkid equals the argument, without changing any
        // selection; an empty id or no match returns 0, the same as a match on the first tab.
        int totalCount = rankTabs == null ? 0 : rankTabs.size();

        if (!TextUtils.isEmpty(rkid)) {
            for (int i = 0; i < totalCount; i++) {
                if (rkid.equals(rankTabs.get(i).rkid)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Flags only the tab at index and records it in mSelectedPosition; an out-of-range index
     * clears every flag but leaves mSelectedPosition at its previous value.
     */
    public void updateRank(int index) {
        int totalCount = rankTabs == null ? 0 : rankTabs.size();
        for (int i = 0; i < totalCount; i++) {
            rankTabs.get(i).isSelected = (i == index);
            if (rankTabs.get(i).isSelected) {
                mSelectedPosition = i;
            }
        }
    }

    /**
     * Holds at most one entry, with the position in newCategories as key and that category's id as
     * value; it is transient, so writeObject writes it by hand.
     */
    @JSONField(serialize = false)
    private transient SparseArray<String> mNewSelectedCategoryMap = new SparseArray<>(1);

    // 新二级类别筛选
    // 设置选中的标签id
    public void setNewSelectedCategoryId(int index) {
        // An index at or beyond the list size, or a null entry, leaves the previous selection
        // untouched; otherwise the map is cleared first so it keeps a single pair.
        if (newCategories != null && newCategories.size() > index && newCategories.get(index) != null) {
            mNewSelectedCategoryMap.clear();
            mNewSelectedCategoryMap.put(index, newCategories.get(index).categoryId);
        }
    }

    /**
     * Reads the value in slot 0 of the one-entry map; any exception from reading it is logged and
     * "" is returned.
     */
    public String getNewSelectedCategoryId() {
        String selectedCategoryId = "";
        try {
            selectedCategoryId = mNewSelectedCategoryMap.valueAt(0);
        } catch (Exception e) {
            LOG.e(e);
        }
        return selectedCategoryId;
    }

    /**
     * Reads the isSelected flags on newCategories instead of the map and returns the first flagged
     * id or "", so this result and the map can disagree.
     */
    public String getNewCategoryIdByField() {
        if (newCategories != null) {
            for (Category c : newCategories) {
                if (c.isSelected) {
                    return c.categoryId;
                }
            }
        }
        return "";
    }

    // 获取当前选中的标签名
    public String getNewSelectedCategoryName() {
        // Looks up the name by id, and the first category whose categoryId equals the stored id
        // wins: stored "12" with entries (A,"7") and (B,"12") gives B.
        if (newCategories != null && newCategories.size() > 0) {
            for (Category c : newCategories) {
                if (c.categoryId != null && c.categoryId.equals(getNewSelectedCategoryId())) {
                    return c.name;
                }
            }
        }
        return "";
    }

    // 获取选中标签的位置
    public int getNewSelectedCategoryPosition() {
        // Returns the stored position key, or 0 after logging when reading slot 0 fails.
        int position = 0;
        try {
            position = mNewSelectedCategoryMap.keyAt(0);
        } catch (Exception e) {
            LOG.e(e);
        }
        return position;
    }

    // key => 筛选名 value => 筛选值
    @JSONField(serialize = false)
    private Map<String, List<String>> mSelectedFilterInfos;

    /**
     * Stores a copy: each non-empty value list goes into a new ArrayList, and keys with null or
     * empty lists are dropped. A null or empty argument resets the field to null, and later edits
     * to the caller's lists do not reach this map.
     */
    public void setSelectedFilterInfos(Map<String, List<String>> map) {
        if (map != null && map.size() > 0) {
            mSelectedFilterInfos = new HashMap<>();
            for (String key : map.keySet()) {
                List<String> list = new ArrayList<>();
                List<String> values = map.get(key);
                if (values != null && values.size() > 0) {
                    list.addAll(values);
                    mSelectedFilterInfos.put(key, list);
                }
            }
        } else {
            mSelectedFilterInfos = null;
        }
    }

    public Map<String, List<String>> getSelectedFilterInfoMap() {
        // Returns a new empty map when nothing is stored, so anything added to that map is not
        // kept.
        return mSelectedFilterInfos == null ? new HashMap<String, List<String>>() : mSelectedFilterInfos;
    }

    /**
     * Emits only the first value of each key and skips empty ones, so {"a":["1","2"],"b":["3"]}
     * becomes a JSON object with a=1 and b=3. Returns "" when no key survives, and key order
     * follows the HashMap.
     */
    public String getSelectedFilterInfoString() {
        JSONObject filterInfo = new JSONObject();
        if (mSelectedFilterInfos != null && mSelectedFilterInfos.size() > 0) {
            Set<String> it = mSelectedFilterInfos.keySet();
            for (String key : it) {
                List<String> list = mSelectedFilterInfos.get(key);
                if (list != null && list.size() > 0) {
                    if (!STR.isEmptyNull(list.get(0))) {
                        filterInfo.put(key, list.get(0));
                    }
                }
            }
            if (!filterInfo.isEmpty()) {
                return filterInfo.toJSONString();
            }
        }
        return "";
    }

    /**
     * Builds a JSON object from the parsed groups' isSelected flags, mapping each group id to the
     * id of its last selected option. Group "g" with options x and y both selected gives g=y;
     * groups with no selection are left out, and an empty result becomes "".
     */
    public String getSelectedFilterInfoByField() {
        JSONObject filterInfo = new JSONObject();
        if (filterList != null) {
            for (FilterEntity filterEntity : filterList) {
                String key = filterEntity.id;

                String selectedItemId = null;
                if (filterEntity.options != null) {
                    for (FilterItem item : filterEntity.options) {
                        if (item.isSelected) {
                            selectedItemId = item.id;
                        }
                    }
                }

                if (selectedItemId != null) {
                    filterInfo.put(key, selectedItemId);
                }
            }
        }

        if (!filterInfo.isEmpty()) {
            return filterInfo.toJSONString();
        } else {
            return "";
        }
    }

    /**
     * Same one-entry position-to-value scheme as mNewSelectedCategoryMap, used for sorts.
     */
    @JSONField(serialize = false)
    private transient SparseArray<String> mSelectedSortMap = new SparseArray<>(1);

    // 设置选中的排序id
    public void setSelectedSortId(int index) {
        if (sorts != null && sorts.size() > index && sorts.get(index) != null) {
            mSelectedSortMap.clear();
            mSelectedSortMap.put(index, sorts.get(index).value);
        }
    }

    /**
     * Falls back to the first sort's value when no id was stored or the stored id is empty, so the
     * default sort is reported instead of "".
     */
    public String getSelectedSortId() {
        String selectedSortId = "";
        try {
            selectedSortId = mSelectedSortMap.valueAt(0);
        } catch (Exception e) {
            LOG.e(e);
        }
        if (TextUtils.isEmpty(selectedSortId) && sorts != null && sorts.size() > 0) {
            selectedSortId = sorts.get(0).value;
        }
        return selectedSortId;
    }

    // 获取排序参数
    public String getSelectedSortValue() {
        // Uses the isSelected flags rather than the map and returns the first flagged value, or
        // the literal "0" when none is flagged or the list is null.
        if (sorts != null) {
            for (Sort s : sorts) {
                if (s.isSelected) {
                    return s.value;
                }
            }
        }
        return "0";
    }

    /**
     * 获取当前选中的排序名
     */
    public String getSelectedSortName() {
        // getSelectedSortId is evaluated again for every entry and the first matching value gives
        // the name; through its fallback, that is the first sort's name when nothing was set.
        if (sorts != null && sorts.size() > 0) {
            for (Sort s : sorts) {
                if (s.value != null && s.value.equals(getSelectedSortId())) {
                    return s.name;
                }
            }
        }
        return "";
    }

    /**
     * 获取选中排序的位置
     */
    public int getSelectedSortPosition() {
        int position = 0;
        try {
            position = mSelectedSortMap.keyAt(0);
        } catch (Exception e) {
            LOG.e(e);
        }
        return position;
    }

    /**
     * Writes the default fields first, then the category map, then the sort map; readObject must
     * read them back in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        writeSparseArray(out, mNewSelectedCategoryMap);
        writeSparseArray(out, mSelectedSortMap);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mNewSelectedCategoryMap = readSparseArray(in);
        mSelectedSortMap = readSparseArray(in);
    }

    /**
     * Writes the entry count followed by key and value pairs, the layout readSparseArray reads
     * back.
     */
    private static void writeSparseArray(ObjectOutputStream out, SparseArray<String> array) throws IOException {
        out.writeInt(array.size());
        for (int i = 0; i < array.size(); i++) {
            out.writeInt(array.keyAt(i));
            out.writeObject(array.valueAt(i));
        }
    }

    private static SparseArray<String> readSparseArray(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int size = in.readInt();
        // Capacity is at least 1, so a stored count of 0 still produces a usable map rather than
        // null.
        SparseArray<String> array = new SparseArray<>(Math.max(size, 1));
        for (int i = 0; i < size; i++) {
            array.put(in.readInt(), (String) in.readObject());
        }
        return array;
    }
}
