/*
 * Groups constant ids for rank and category list items: model kinds, adapter view types, and
 * string keys for categories.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

public class RankCategoryViewType {
    /**
     * These values run from 0 to 9, while ViewType runs from 5 upward. Values 5 to 9 mean
     * different things in the two groups, so a value from one group must not be checked against
     * the other.
     */
    public static class CategoryModelType {
        public static final int TITLE = 0;
        public static final int TITLE_WITH_MORE = 1;
        public static final int DIVIDER = 2;
        public static final int COMMON = 3;
        public static final int Extend = 4;
        public static final int TAG_SYSTEM = 5;
        public static final int DIVIDER_NOT_LINE = 6;
        public static final int TAG_ENTRANCE = 7;
        public static final int TAG_WEAK_ENTRANCE = 8;
        public static final int TAG_TITLE_WITH_MORE = 9;
    }

    /**
     * View types 5 to 17 cover general list items. The rank types jump to 20, so 18 and 19 are
     * unused here.
     */
    public static class ViewType {
        public static final int TITLE = 5;
        public static final int DIVIDER = 6;
        public static final int COMMON = 7;
        public static final int CARTOON = 8;
        public static final int LISTEN = 9;
        public static final int EXTEND = 10;
        public static final int TITLE_WITH_MORE = 11;
        public static final int LISTEN_EXTEND = 12;
        public static final int TAG_SYSTEM = 13;
        public static final int DIVIDER_NOT_LINE = 14;
        public static final int TAG_ENTRANCE = 15;
        public static final int TAG_WEAK_ENTRANCE = 16;
        public static final int TAG_TITLE_WITH_MORE = 17;
        public static final int RANK_DEFAULT = 20;
        public static final int RANK_AUTHOR = 21;
        public static final int RANK_AD_BANNER = 22;
    }

    /**
     * Lowercase string keys for category groups. A value compared against these must match
     * exactly, case included.
     */
    public static class CategoryName {
        public static final String MAN = "man";
        public static final String WOMEN = "women";
        public static final String PUBLISH = "publish";
        public static final String COMIC = "comic";
        public static final String MAGAZINE = "magazine";
        public static final String LISTEN = "listen";
    }

}
