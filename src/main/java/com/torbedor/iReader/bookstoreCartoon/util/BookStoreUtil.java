package com.torbedor.iReader.bookstoreCartoon.util;

import android.view.View;
import android.widget.TextView;

/**
 * The store's name for view and number helpers that CartoonUtil holds; each hands on to it.
 */
public final class BookStoreUtil {

    public static void hideView(View... views) {
        CartoonUtil.hideView(views);
    }

    public static String getSpecificationNum(int clickCount, TextView textView) {
        return CartoonUtil.getSpecificationNum(clickCount, textView);
    }
}
