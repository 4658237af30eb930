/*
 * Base for bookstore responses of type T: subclasses supply emptiness, code, the more-pages flag
 * and the list, and merge further data through addAll. The base adds size, cache and shown flags,
 * and saved graphic-list, list and soft-page positions, all starting at -1.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import java.io.Serializable;
import java.util.List;

public abstract class BookStoreData<T> implements Serializable {
    /**
     * A plain field defaulting to true, separate from the abstract hasMore() method.
     */
    public boolean hasMore = true;
    public String id;
    public int style;
    public String originJson;
    public boolean isNeedPreHolderView;
    public boolean isCache;
    public boolean isShown = false;//卡片是否show过
    private int graphicCurrentPosition = -1;//全图列表当前位置
    private int listCurrentPosition = -1;//列表页当前位置
    private int currentPage = -1;//软分页下当前是第几页

    public abstract boolean isEmpty();

    public abstract int getCode();

    public abstract boolean hasMore();

    public abstract List getList();

    public int size() {
        // A null list counts as size 0 rather than throwing.
        return getList() == null ? 0 : getList().size();
    }

    public abstract void addAll(T data);

    public abstract void addAll(int index, T data);

    /**
     * 非缓存数据,或缓存数据已show过时,才可上报show事件
     */
    public boolean canAddShowEvent() {
        // Same as !isCache || isShown: cached data may report a show event only once isShown is
        // true.
        return !isCache || (isCache && isShown);
    }

    public void setGraphicCurrentPosition(int position) {
        graphicCurrentPosition = position;
    }

    public void setListCurrentPosition(int position) {
        listCurrentPosition = position;
    }

    public void setCurrentPage(int page) {
        currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getGraphicCurrentPosition() {
        return graphicCurrentPosition;
    }

    public int getListCurrentPosition() {
        return listCurrentPosition;
    }

}
