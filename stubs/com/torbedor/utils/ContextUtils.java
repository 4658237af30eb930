package com.torbedor.utils;

import android.content.Context;

import com.torbedor.base.APP;

/**
 * Stands in for the reading app's context holder (com.torbedor.utils.ContextUtils).
 */
public class ContextUtils {
    public static Context getContext() {
        return APP.getAppContext();
    }
}
