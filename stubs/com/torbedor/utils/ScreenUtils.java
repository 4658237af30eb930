package com.torbedor.utils;

import android.content.Context;

/**
 * Stands in for the reading app's screen helpers (com.torbedor.utils.ScreenUtils).
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
