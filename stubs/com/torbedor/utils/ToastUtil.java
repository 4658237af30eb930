package com.torbedor.utils;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.torbedor.base.APP;

/**
 * Stands in for the reading app's toasts (com.torbedor.utils.ToastUtil): Android toasts, shown
 * from the main thread.
 */
public class ToastUtil {
    public static void showShort(String text) {
        show(text, false);
    }

    /** A short toast in the middle of the screen. */
    public static void centerShow(String text) {
        show(text, true);
    }

    private static void show(final String text, final boolean center) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerUtil.getCurrHandler().post(() -> show(text, center));
            return;
        }
        Toast toast = Toast.makeText(APP.getAppContext(), text, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
