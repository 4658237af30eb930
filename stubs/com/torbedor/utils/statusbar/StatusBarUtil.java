package com.torbedor.utils.statusbar;

import android.content.Context;
import android.os.Build;

/**
 * Stands in for the reading app's status bar helpers (com.torbedor.utils.statusbar.StatusBarUtil).
 */
public class StatusBarUtil {
    /** A translucent black, drawn under the status bar where its icons cannot turn dark. */
    private static final int STATUS_BAR_COVER_COLOR = 0x33000000;

    /** The framework's status bar height, 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarCoverColor() {
        return STATUS_BAR_COVER_COLOR;
    }

    /** Before Android 6 the status bar's icons stay light, so light pages need a dark cover. */
    public static boolean needDrawStatusBarCover() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
