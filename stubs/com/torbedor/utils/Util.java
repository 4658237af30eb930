package com.torbedor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;

import com.torbedor.base.APP;

/**
 * Stands in for the reading app's general helpers (com.torbedor.utils.Util): dp to pixel,
 * colour blending, rounded backgrounds and the quick-click guard.
 */
public class Util {
    /** A second tap within this many milliseconds counts as a quick click. */
    private static final long QUICK_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    public static int dipToPixel(Context context, float dip) {
        return dipToPixel(context.getResources(), dip);
    }

    public static int dipToPixel(Resources resources, float dip) {
        return (int) (dip * resources.getDisplayMetrics().density + 0.5f);
    }

    /** The same as dipToPixel, against the app's own resources when no context is given. */
    public static int dipToPixel2(float dip) {
        return dipToPixel(APP.getAppContext(), dip);
    }

    public static int dipToPixel2(Context context, float dip) {
        return dipToPixel(context, dip);
    }

    /** The colour a fraction of the way from fromColor to toColor, channel by channel (ARGB). */
    public static int getColor(float fraction, int fromColor, int toColor) {
        int a = blend(fraction, Color.alpha(fromColor), Color.alpha(toColor));
        int r = blend(fraction, Color.red(fromColor), Color.red(toColor));
        int g = blend(fraction, Color.green(fromColor), Color.green(toColor));
        int b = blend(fraction, Color.blue(fromColor), Color.blue(toColor));
        return Color.argb(a, r, g, b);
    }

    private static int blend(float fraction, int from, int to) {
        return Math.round(from + (to - from) * fraction);
    }

    /** The colour with its alpha set to alpha (0 to 1). */
    public static int getAlphaColor(float alpha, int color) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }

    public static Drawable getShapeRoundBg(int strokeWidth, int strokeColor, int radius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** True when the previous call came less than QUICK_CLICK_INTERVAL ago. */
    public static synchronized boolean inQuickClick() {
        long now = SystemClock.elapsedRealtime();
        boolean quick = sLastClickTime != 0 && now - sLastClickTime < QUICK_CLICK_INTERVAL;
        sLastClickTime = now;
        return quick;
    }
}
