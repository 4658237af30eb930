package com.torbedor.network;

import android.os.Build;

/**
 * Stands in for the reading app's server addresses (com.torbedor.network.URL). The base comes from
 * the system property "bookstore.server" (for example http://127.0.0.1:8080), read when the class
 * loads.
 */
public class URL {
    public static String URL_BASE_PHP = System.getProperty("bookstore.server", "http://localhost:8080");
    public static String URL_COVER_DOWNLOAD = URL_BASE_PHP + "/cover/";

    /**
     * The url with the app's common query parameters (the platform and its SDK level), after "?"
     * or "&" as the url needs, so that further "&k=v" can follow.
     */
    public static String appendURLParam(String url) {
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "os=android&sdk=" + Build.VERSION.SDK_INT;
    }
}
