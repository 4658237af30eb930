/*
 * Defines integer codes for bookstore page styles, plus helpers that sort a style code or a
 * channel module into a group.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.itemview.ChannelViewTypes;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

public class StyleModel {
    public static final int FLOW = 0;
    public static final int CHANNEL = 1;
    public static final int ALL = 2;
    public static final int BOOK_CLUB = 3;
    public static final int BOOK_CLUB_DETAIL = 4;
    public static final int MAGAZINE_SUB_DETAIL = 5;
    public static final int SECTION = 6;
    public static final int CARTOON_CATEGORY = 7;
    public static final int CATEGORY_OR_RANK_DETAIL = 8;
    public static final int BOOK_CATEGORY = 9;
    public static final int BOOK_RANK = 10;
    /**
     * Code 11 is skipped, and BOOK_RANK_CATEGORY below uses 800001, far outside the 0–16 range of
     * the others.
     */
    public static final int CATEGORY_DETAIL = 12;
    public static final int SECTION_CATEGORY_DETAIL = 13; // section风格分类
    public static final int LITE_BOOK_RANK_CATEGORY = 14; // 极简模式榜单分类
    public static final int BOOKDETAIL_FREE_PAGE = 15;
    public static final int AD_TOPIC_LIST = 16;
    public static final int BOOK_RANK_CATEGORY = 800001;

    /**
     * Only the literal code 5 counts as a rank style, the same value as MAGAZINE_SUB_DETAIL.
     */
    public static boolean isRankStyle(int bookStoreStyle) {
        return bookStoreStyle == 5;
    }

    /**
     * Gives 5000 for a rank style and 0 for every other code. For example, 5 gives 5000 and FLOW
     * (0) gives 0.
     */
    public static int getTotalCount(int bookStoreStyle) {
        if (isRankStyle(bookStoreStyle)) {
            return 5000;
        }
        return 0;
    }

    /**
     * A module counts only when it is non-null and ChannelViewTypes maps it to a view type above
     * zero. Zero or negative results count as not usable.
     */
    public static boolean isEffectStyle(ChannelData.ChannelModule module) {
        return module != null && ChannelViewTypes.getViewType(module) > 0;
    }

    /**
     * True only for ALL, BOOK_CLUB, BOOK_CLUB_DETAIL and SECTION (codes 2, 3, 4 and 6).
     */
    public static boolean isEffiectAd(int bookStoreStyle) {
        return (bookStoreStyle == BOOK_CLUB || bookStoreStyle == ALL || bookStoreStyle == BOOK_CLUB_DETAIL || bookStoreStyle == SECTION);
    }
}
