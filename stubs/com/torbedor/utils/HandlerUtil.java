package com.torbedor.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the reading app's shared handler (com.torbedor.utils.HandlerUtil): one handler on
 * the main looper, so that work posted from pool and HTTP threads runs on the main thread, and
 * removeCallbacks finds what post added.
 */
public class HandlerUtil {
    private static Handler sHandler;

    public static synchronized Handler getCurrHandler() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
