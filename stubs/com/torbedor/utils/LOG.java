package com.torbedor.utils;

import android.util.Log;

/**
 * Stands in for the reading app's logger (com.torbedor.utils.LOG); hands on to android.util.Log.
 */
public class LOG {
    private static final String TAG = "LOG";

    public static void D(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
