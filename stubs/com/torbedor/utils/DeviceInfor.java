package com.torbedor.utils;

import com.torbedor.base.APP;

/**
 * Stands in for the reading app's device facts (com.torbedor.utils.DeviceInfor), read from the
 * app's display metrics.
 */
public class DeviceInfor {
    /** The screen's density in dpi, which the app sends so the server can size pictures. */
    public static int getLCDType() {
        return APP.getAppContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static int DisplayHeight() {
        return APP.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
