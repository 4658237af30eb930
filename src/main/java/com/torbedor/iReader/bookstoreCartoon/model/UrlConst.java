/*
 * Holds the server base address and the relative request paths for cartoon channel navigation and
 * lists, category navigation and books, reading history, section books, and ranking tabs and
 * lists.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.network.URL;

public class UrlConst {
    public static final String URL_BASE_URL_PHP  = URL.URL_BASE_PHP;

    public static final String URL_CHANNEL_LIST  = "/bookstore/cartoon/channel/nav";
    public static final String URL_CHANNEL_LIST_DATA  = "/bookstore/channel/list";
    public static final String URL_CATEGORY_NAV_DATA  = "/bookstore/cartoon/category/nav";
    public static final String URL_CATEGORY_BOOK_DATA  = "/bookstore/cartoon/category/book";
    public static final String URL_CHANNEL_LIST_HISTORY_DATA  = "/usercenter/cartoon/read/list";
    public static final String URL_CHANNEL_LIST_INTERESTING_DATA  = "/bookstore/cartoon/section/book";
    /** 排行榜的tab */
    public static final String URL_RANK_TAB  = "/bookstore/cartoon/rank/nav";
    /** 排行榜的 列表 */
    public static final String URL_RANK_BOOK  = "/bookstore/cartoon/rank/book";

}
