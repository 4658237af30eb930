package com.torbedor.utils;

import com.torbedor.base.APP;

/**
 * Stands in for the reading app's storage paths (com.torbedor.utils.PATH).
 */
public class PATH {
    /** The app's cache folder, ending with "/". */
    public static String getCacheDir() {
        return APP.getAppContext().getCacheDir().getAbsolutePath() + "/";
    }
}
