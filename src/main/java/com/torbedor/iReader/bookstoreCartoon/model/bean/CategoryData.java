/*
 * Holds a category response parsed by fastjson, whose JSONField names map the children, msg, code,
 * sort and filter keys onto fields. Each nested CategoryItem carries icon, id, url, name, covers
 * and its own filter and sort lists. The BookStoreData contract is met with constants: isEmpty and
 * hasMore always return false, and getCode returns 0 whatever code was parsed. getList returns the
 * children list, and both addAll methods leave the object unchanged. Nav is a plain holder for a
 * navigation entry with a selection flag.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.bookstoreCartoon.model.IViewModelItem;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.FragmentClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryData extends BookStoreData<CategoryData> implements Serializable {

    @JSONField(name = "children")
    public ArrayList<CategoryItem>                categoryList;

    @JSONField(name = "msg")
    public String msg;

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "sort")
    public ArrayList<CategoryOrRankHeadData.Sort> sorts;

    @JSONField(name = "filter")
    public ArrayList<CategoryOrRankHeadData.FilterEntity> filterList;

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List getList() {
        // Null when no children were set, in which case the inherited size() gives 0.
        return categoryList;
    }

    @Override
    public void addAll(CategoryData data) {

    }

    @Override
    public void addAll(int index, CategoryData data) {

    }

    public static class Nav implements Serializable {
        public String  category;
        public String  id;
        public String  name;
        public int     preference;
        public boolean isSelected;
    }

    /**
     * A category entry used as a view model item; getModelType always reports 3.
     */
    public static class CategoryItem extends IViewModelItem implements Serializable {
        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "url")
        public String url;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "operationType")
        @Deprecated
        public int operationType;


        @JSONField(name = "pic")
        @Deprecated
        public String pic; //作品封面

        /**
         * List of covers, next to the single pic field that is marked deprecated.
         */
        @JSONField(name = "pics")
        public List<String> pics;//作品封面列表

        @JSONField(name = "filter")
        public ArrayList<CategoryOrRankHeadData.FilterEntity> filterList;

        @JSONField(name = "sort")
        public ArrayList<CategoryOrRankHeadData.Sort> sorts;

        /**
         * Fields from here to mSelectedPage carry no JSONField name and are filled by the app.
         */
        public boolean isSelected;

        public String blockId;

        public String blockPos;
        public String blockName;

        public String cli_res_pos;

        public FragmentClient mFragmentClient;

        /**
         * Starts at -1 until setSelectedPage stores a page.
         */
        public int mSelectedPage = -1;

        @Override
        public int getModelType() {
            return 3;
        }

        /**
         * Reports the parsed id, not the blockId field.
         */
        @Override
        public String getBlockId() {
            return id;
        }

        @Override
        public String getBlockPos() {
            return blockPos;
        }

        @Override
        public String getBlockName() {
            return blockName;
        }

        public int getSelectedPage() {
            return  mSelectedPage;
        }

        public void setSelectedPage(int position) {
            this.mSelectedPage = position;
        }

    }
}
