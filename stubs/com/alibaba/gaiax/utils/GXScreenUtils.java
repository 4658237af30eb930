// Stands in for GaiaX's screen utilities: the screen width in pixels.
package com.alibaba.gaiax.utils;

import android.content.Context;

public final class GXScreenUtils {
    public static float getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
