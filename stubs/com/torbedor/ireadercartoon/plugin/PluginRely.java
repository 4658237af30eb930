package com.torbedor.ireadercartoon.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.torbedor.base.APP;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.router.api.ActivityContainer;
import com.torbedor.utils.ZYUrlParamUtil;

import java.util.Map;

/**
 * Stand-in for the reading app's bridge for plug-ins. A url of this plug-in opens its screen
 * through the router in ActivityContainer; the app's own pages (a book, the search, another
 * plug-in, a web page) are asked for with an Intent that carries the book id or the url, since the
 * app that would show them is not here.
 */
public class PluginRely {

    public static final String ACTION_OPEN_CARTOON = "com.torbedor.iReader.action.OPEN_CARTOON";
    public static final String ACTION_SEARCH = "com.torbedor.iReader.action.SEARCH";
    public static final String EXTRA_BOOK_ID = "bookId";
    private static final String PLUGIN_SCHEME = "plugin://";
    private static final String PLUGIN_NAME = "pluginwebdiff_ctbookstore";
    private static final long QUICK_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    public static int getAPIVersion() {
        return 1;
    }

    public static Context getAppContext() {
        return APP.getAppContext();
    }

    public static int getDisplayWidth() {
        return getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True for a second tap within a short interval of the one before.
     */
    public static boolean inQuickClick() {
        long now = SystemClock.uptimeMillis();
        boolean quick = sLastClickTime > 0 && now - sLastClickTime < QUICK_CLICK_INTERVAL;
        sLastClickTime = now;
        return quick;
    }

    public static String getUserName() {
        return ZYLoginUtil.getUserName();
    }

    public static void addSignParam(Map<String, String> map) {
        ZYUrlParamUtil.addSignParam(map);
    }

    public static void openCartoon(String bookId) {
        startApp(new Intent(ACTION_OPEN_CARTOON).putExtra(EXTRA_BOOK_ID, bookId));
    }

    public static void openSearch() {
        startApp(new Intent(ACTION_SEARCH));
    }

    /**
     * "plugin://pluginwebdiff_ctbookstore/Screen?query" opens the route
     * "/plugin/pluginwebdiff_ctbookstore/Screen?query" in ActivityContainer, with the bundle as
     * extras; any other url goes to the app.
     */
    public static void startActivityOrFragment(Activity activity, String url, Bundle bundle) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent;
        if (url.startsWith(PLUGIN_SCHEME + PLUGIN_NAME + "/")) {
            intent = new Intent(activity, ActivityContainer.class)
                    .putExtra("url", "/plugin/" + url.substring(PLUGIN_SCHEME.length()));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /** Asks the app for one of its pages, from the current activity when there is one. */
    public static void startApp(Intent intent) {
        Activity activity = APP.getCurrActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
