package com.torbedor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbedor.base.APP;

/**
 * Stands in for the reading app's network check (com.torbedor.network.NetWorkUtil), from Android's
 * connectivity service.
 */
public class NetWorkUtil {
    public static boolean isNetworkConnected() {
        return isNetworkAvailable(APP.getAppContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
