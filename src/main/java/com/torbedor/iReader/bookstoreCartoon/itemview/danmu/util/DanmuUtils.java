/*
 * Holds the danmu pixel sizes, converted once from dp when the class loads, plus small timing and
 * ordering helpers.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.danmu.util;

import android.text.TextUtils;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.ui.drawable.CircleAdapterDrawable;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

import java.util.Random;

public final class DanmuUtils {

    /**
     * 30dp converted to pixels with the application context, so it depends on the device density.
     */
    public static final int DEFAULT_ICON_SIZE = CartoonUtil.dipToPixel(APP.getAppContext(), 30);

    /** The height of one danmu row (40dp): it holds the 30dp avatar and the 16dp text. */
    public static final int DEFAULT_SIZE = CartoonUtil.dipToPixel(APP.getAppContext(), 40);

    static {
        CartoonUtil.dipToPixel(APP.getAppContext(), 5);
        CartoonUtil.dipToPixel(APP.getAppContext(), 14);
        CartoonUtil.dipToPixel(APP.getAppContext(), 40);
    }

    public static boolean isOutTimeDelay(long TimeStart, long delay) {
        // Returns true only when strictly more than delay milliseconds have passed since
        // TimeStart; exactly delay returns false.
        long TimeEnd = System.currentTimeMillis();
        return TimeEnd > TimeStart + delay;
    }

    /**
     * Returns the numbers 0 to max-1 in shuffled order, each exactly once; max 0 gives an empty
     * array.
     */
    public static int[] getSequence(int max) {
        int[] sequence = new int[max];
        for (int i = 0; i < max; i++) {
            sequence[i] = i;
        }
        int random = 0, temp = 0;
        Random rd = new Random();
        for (int i = 0; i < max; i++) {
            // Each position swaps with a random index anywhere in the array, so every swap keeps
            // the array a permutation.
            random = rd.nextInt(max);
            temp = sequence[i];
            sequence[i] = sequence[random];
            sequence[random] = temp;
        }
        return sequence;
    }

    public static void setCover(CircleAdapterDrawable drawable, String userId) {
        TextUtils.isEmpty(userId);
    }
}
