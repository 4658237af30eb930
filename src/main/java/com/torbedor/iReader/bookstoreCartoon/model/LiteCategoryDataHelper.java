/*
 * Builds request URLs for a cartoon category screen, parses their JSON replies, and keeps the
 * category list and the filter and sort state for each category. It works in two phases. While
 * categoryList is null, getLiteFetchUrl returns the navigation URL, and parseData turns a reply
 * with "children" into categoryList, with a made-up "全部" entry first. Once categoryList exists,
 * fetches use the book-list URL for categoryId, with filter and sort taken from filterMap.
 * parseData then wraps the returned books in a section module on the fetcher and, the first time a
 * category is seen, stores its head data with the first options preselected. categoryList,
 * filterMap and categoryId survive recreation through onSaveInstanceState and onRestoreData, and
 * dataChangeListener is told after each phase.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategorySectionPage;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.network.URL;
import com.torbedor.utils.STR;
import com.torbedor.utils.ZYUrlParamUtil;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiteCategoryDataHelper {
    private static final String categoryUrl = URL.URL_BASE_PHP + "/zybk/api/categoryNew/info?";
    private static final String categoryContentUrl = URL.URL_BASE_PHP + "/zybk/api/categoryNew/index?";

    private String mResoureId;
    public String resourcesId;
    public String categoryId;
    public ConcurrentHashMap<String, CategoryOrRankHeadData> filterMap = new ConcurrentHashMap<>();
    public List<CategoryData.CategoryItem> categoryList;
    public DataChangeListener dataChangeListener;
    public String order = "1";

    /**
     * The null check on categoryList decides the phase: navigation URL until a navigation reply
     * has been parsed, then the book-list URL for the current categoryId.
     */
    String getLiteFetchUrl(int page, boolean loadmore) {
        if(categoryList == null) {
            return getCategoryUrl();
        }
        return getLiteCategoryDetailUrl(page, loadmore);
    }

    /**
     * Returns false only in the detail phase when no category is chosen. Before navigation data
     * exists, loading is always allowed.
     */
    boolean canLoad() {
        //加载详情数据
        if(categoryList != null && categoryId == null) {
            return false;
        }
        return true;
    }

    /**
     * Uses mResoureId, which only setResourcesId writes, not the public resourcesId field.
     * addSignParam runs after resource_id and usr are already in the map.
     */
    private String getCategoryUrl() {
        String url = UrlConst.URL_BASE_URL_PHP + "/bookstore/cartoon/category/nav";
        url = URL.appendURLParam(url);
        HashMap<String, String> params = new HashMap<>(4);
        params.put("resource_id", mResoureId);
        params.put("usr", ZYLoginUtil.getUserName());
        ZYUrlParamUtil.addSignParam(params);
        url = ZYUrlParamUtil.appendUrlQuery(url, params);
        return url;
    }

    /**
     * The page is startId + 1 when loading more, and 1 otherwise. For example, startId 2 with
     * loadMore gives page=3, and a refresh always sends page=1. Size is fixed at 15.
     */
    private String getLiteCategoryDetailUrl(int startId, boolean loadMore) {
        StringBuilder url = new StringBuilder(categoryContentUrl);
        // filterMap is keyed by STR.parseEmpty(categoryId), the same key parseData uses when it
        // stores head data.
        CategoryOrRankHeadData headData = filterMap.get(STR.parseEmpty(categoryId));

        String lastCategoryId = categoryId;
        // Prefers the id chosen through the head data, and falls back to categoryId when that
        // value is empty or null.
        if(null != headData){
            lastCategoryId = headData.getNewCategoryIdByField();
            if(STR.isEmptyNull(lastCategoryId)){
                lastCategoryId = categoryId;
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("usr", ZYLoginUtil.getUserName());
        map.put("resource_id", STR.parseEmpty(resourcesId));
        map.put("category_id", STR.parseEmpty(lastCategoryId));
        map.put("page", "" + (loadMore ? startId + 1 : 1));
        map.put("size", "15");
        ZYUrlParamUtil.addSignParam(map);

        // filter and sort are only sent once head data has been stored for this category, that is,
        // after its first book-list reply.
        if(headData != null) {
            map.put("filter", STR.parseEmpty(headData.getSelectedFilterInfoByField()));
            map.put("sort", STR.parseEmpty(headData.getSelectedSortValue()));
        }

        String urlString = UrlConst.URL_BASE_URL_PHP + "/bookstore/cartoon/category/book";
        urlString = URL.appendURLParam(urlString);
        urlString = ZYUrlParamUtil.appendUrlQuery(urlString, map);
        return urlString;
    }

    /**
     * Returns null when "code" is missing or non-zero. A body with "children" is treated as a
     * navigation reply, and any other body as a book-list reply for categoryId.
     */
    CategorySectionPage parseData(String categoryId, String body, BookRankDataFetcher mFetcher, boolean isAppendData) {
        CategorySectionPage parseData;
        JSONObject json = JSON.parseObject(body);
        Integer code = json.getInteger("code");
        if (null != code && 0 == code) {//成功
            JSONObject data = json.getJSONObject("body");
            // The presence of "children" is the only thing that tells a navigation reply from a
            // book-list reply.
            Object object = data.get("children");
            if(object != null) {
                CategoryData categoryData = new CategoryData();
                // Streams the whole body object into categoryData through fastjson's JSONReader,
                // which fills its sorts, filterList and categoryList.
                new JSONReader(new StringReader(data.toString())).readObject(categoryData);
                // The made-up first entry uses the body's own id, starts selected, and carries the
                // top-level sorts and filters, so it always sits at index 0 ahead of the server's
                // categories.
                CategoryData.CategoryItem allCategory = new CategoryData.CategoryItem();
                allCategory.id = data.getString("id");
                allCategory.name = "全部";
                allCategory.isSelected = true;
                allCategory.sorts = categoryData.sorts;
                allCategory.filterList = categoryData.filterList;
                // Replaces any earlier list instead of adding to it, so a repeated navigation
                // reply does not duplicate entries.
                categoryList = new ArrayList<>();
                categoryList.add(allCategory);
                categoryList.addAll(categoryData.categoryList);
                if(dataChangeListener != null) {
                    dataChangeListener.onCategoryDataLoaded();
                }
                // A navigation reply yields a page with no books and hasMore false. Only the
                // listener learns about the new categories.
                parseData = new CategorySectionPage();
                parseData.code = json.getInteger("code");
                parseData.msg = json.getString("msg");
                parseData.list = new ArrayList<>();
                parseData.hasMore = false;
                parseData.internalIsEmpty = false;
                return parseData;
            }
            parseData = new CategorySectionPage();
            parseData.code = json.getInteger("code");
            parseData.msg = json.getString("msg");
            parseData.list = new ArrayList<>();
            // If "list" is absent, the page keeps its code, msg and empty list, and no section or
            // head data is touched.
            String list = data.getString("list");
            if(list == null) {
                return parseData;
            }
            // Wraps the books in a section module with a fixed wf_type and style name, and hands
            // it to the fetcher through mSectionItem.
            ChannelData.SectionModule entity = new ChannelData.SectionModule();
            entity.wf_type = "2";
            entity.styleName = "new-style157";
            ChannelData.Section section = new ChannelData.Section();
            entity.section = section;
            entity.section.books = new ArrayList<>();
            // parseArray's result replaces the empty list created just above.
            entity.section.books = (ArrayList<ChannelData.Book>) JSON.parseArray(list, ChannelData.Book.class);
            mFetcher.mSectionItem = entity;
            if (entity.section != null && entity.section.books != null) {
                parseData.list.addAll(entity.section.books);
            }
            // More pages are assumed while a reply holds 9 or more books. For example, 12 books
            // gives true and 8 gives false.
            parseData.hasMore = entity.section != null && entity.section.books != null && entity.section.books.size() >= 9;

            // Head data is null when categoryId matches no entry in categoryList, and then nothing
            // is stored or announced.
            CategoryOrRankHeadData headData = getCategoryOrRankHeadData(categoryId);
            // Only the first reply for a category seeds filterMap, so later pages and refreshes
            // keep the user's current selections.
            if (filterMap.get(STR.parseEmpty(categoryId)) == null && headData != null) {
                filterMap.put(STR.parseEmpty(categoryId), headData);
                //默认选中第一个
                List<CategoryOrRankHeadData.Sort> sortEntities = headData.sorts;
                if (sortEntities != null && !sortEntities.isEmpty()) {
                    sortEntities.get(0).isSelected = true;
                }
                ArrayList<CategoryOrRankHeadData.Category> categories = headData.newCategories;
                if (categories != null && !categories.isEmpty()) {
                    categories.get(0).isSelected = true;
                }
                List<CategoryOrRankHeadData.FilterEntity> filterEntities = headData.filterList;
                if (filterEntities != null) {
                    for (CategoryOrRankHeadData.FilterEntity filterEntity : filterEntities) {
                        if (filterEntity.options != null && !filterEntity.options.isEmpty()) {
                            filterEntity.options.get(0).isSelected = true;
                            // Tags each option with its group's id, or "" when that id is null, so
                            // a selected option can be traced back to its filter group.
                            for (CategoryOrRankHeadData.FilterItem filterItem : filterEntity.options) {
                                filterItem.parentId = STR.parseEmpty(filterEntity.id);
                            }
                        }
                    }
                }
                if(dataChangeListener != null) {
                    dataChangeListener.onFilterDataLoaded();
                }
            }
        }else{
            parseData = null;
        }
        return parseData;
    }

    /**
     * Saves only categoryList, filterMap and categoryId. resourcesId, mResoureId, order and the
     * listener must be set again by the owner.
     */
    public void onSaveInstanceState(Bundle outState){
        RestoreDataContainer restoreDataContainer = new RestoreDataContainer();
        restoreDataContainer.categoryList = categoryList;
        restoreDataContainer.filterMap = filterMap;
        restoreDataContainer.categoryId = categoryId;
        outState.putSerializable("LiteCategoryContainer", restoreDataContainer);
    }

    /**
     * Leaves state unchanged when the key is missing or holds another type. A null saved map
     * becomes an empty one, so later filterMap calls still have a map to use.
     */
    public void onRestoreData(Bundle bundle){
        Serializable serializable = bundle.getSerializable("LiteCategoryContainer");
        if(serializable instanceof RestoreDataContainer) {
            RestoreDataContainer restoreDataContainer = (RestoreDataContainer) serializable;
            categoryList = restoreDataContainer.categoryList;
            filterMap = restoreDataContainer.filterMap != null ? restoreDataContainer.filterMap : new ConcurrentHashMap<String, CategoryOrRankHeadData>();
            categoryId = restoreDataContainer.categoryId;
        }
    }

    private static class RestoreDataContainer implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<CategoryData.CategoryItem> categoryList;
        private ConcurrentHashMap<String, CategoryOrRankHeadData> filterMap;
        private String categoryId;
    }

    /**
     * Returns the first entry whose id equals categoryId, with null read through STR.parseEmpty.
     * Returns null for a null or empty list or when nothing matches.
     */
    public CategoryData.CategoryItem findCurrentCategoryItem() {
        if (categoryList == null || categoryList.isEmpty()) {
            return null;
        }
        for (CategoryData.CategoryItem item : categoryList) {
            if (item.id.equals(STR.parseEmpty(categoryId))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Scans the stored head data of categoryId for the selected entry. Returns null if categoryId
     * is empty, no head data is stored, nothing is selected, or any exception occurs.
     */
    public CategoryOrRankHeadData.Category findCurrentCategory3Item(){
        try {
            if (!STR.isEmptyNull(categoryId) && filterMap.containsKey(categoryId)) {
                ArrayList<CategoryOrRankHeadData.Category> cl = filterMap.get(categoryId).newCategories;
                if (null != cl) {
                    for (CategoryOrRankHeadData.Category c : cl) {
                        if (c.isSelected) {
                            return c;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Works like findCurrentCategory3Item, but over the sort options, whose first entry parseData
     * preselects.
     */
    public CategoryOrRankHeadData.Sort findCurrentSortItem(){
        try {
            if (!STR.isEmptyNull(categoryId) && filterMap.containsKey(categoryId)) {
                ArrayList<CategoryOrRankHeadData.Sort> cl = filterMap.get(categoryId).sorts;
                if (null != cl) {
                    for (CategoryOrRankHeadData.Sort c : cl) {
                        if (c.isSelected) {
                            return c;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Collects every selected option across all filter groups. It gives an empty list when
     * categoryId is empty or has no head data, and null only when an exception is caught.
     */
    public List<CategoryOrRankHeadData.FilterItem> findCurrentFilterItem() {
        try {
            List<CategoryOrRankHeadData.FilterItem> list = new ArrayList<>();
            if (!STR.isEmptyNull(categoryId) && filterMap.containsKey(categoryId)) {
                ArrayList<CategoryOrRankHeadData.FilterEntity> cl = filterMap.get(categoryId).filterList;
                if (null != cl) {
                    for (CategoryOrRankHeadData.FilterEntity c : cl) {
                        if(c.options != null) {
                            for(CategoryOrRankHeadData.FilterItem filterItem : c.options) {
                                if(filterItem.isSelected) {
                                    list.add(filterItem);
                                }
                            }
                        }
                    }
                }
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Joins the selected option names with commas and no spaces. For example, options "A" and "B"
     * give "A,B", and none gives "".
     */
    public String getAllSelectedFilterName() {
        StringBuilder sb = new StringBuilder();
        List<CategoryOrRankHeadData.FilterItem> filterItems = findCurrentFilterItem();
        if(filterItems != null && !filterItems.isEmpty()) {
            for(int i = 0; i < filterItems.size(); i++) {
                sb.append(filterItems.get(i).name);
                if(i != filterItems.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds new head data from the matching category's sorts and filterList. These lists are the
     * same objects the category item holds, so selection flags set on one show on both.
     * newCategories starts empty.
     */
    public CategoryOrRankHeadData getCategoryOrRankHeadData(String categoryId){
        if (categoryList == null || categoryList.isEmpty()) {
            return null;
        }
        for (CategoryData.CategoryItem item : categoryList) {
            if (item.id.equals(STR.parseEmpty(categoryId))) {
                CategoryOrRankHeadData categoryOrRankHeadData = new CategoryOrRankHeadData();
                categoryOrRankHeadData.sorts = item.sorts;
                categoryOrRankHeadData.filterList = item.filterList;
                categoryOrRankHeadData.newCategories = new ArrayList<>();
                return categoryOrRankHeadData;
            }
        }
        return null;
    }

    /**
     * Sets only the id used by the navigation URL. The book-list URL reads the public resourcesId
     * instead.
     */
    public void setResourcesId(String resourcesId) {
        this.mResoureId = resourcesId;
    }

    /**
     * parseData calls onCategoryDataLoaded after it rebuilds categoryList, and onFilterDataLoaded
     * after it first stores head data for a category.
     */
    public interface DataChangeListener {
        public void onCategoryDataLoaded();
        public void onFilterDataLoaded();
    }
}
