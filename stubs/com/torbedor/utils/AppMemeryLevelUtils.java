package com.torbedor.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stands in for the reading app's memory grading (com.torbedor.utils.AppMemeryLevelUtils): 1 for
 * a small heap, 2 for a middling one, 3 for a large one, from ActivityManager's memory class.
 */
public class AppMemeryLevelUtils {
    public static int getAppMemeryLevel(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        if (memoryClass < 128) {
            return 1;
        }
        return memoryClass < 256 ? 2 : 3;
    }
}
