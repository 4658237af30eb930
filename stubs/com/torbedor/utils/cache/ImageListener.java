package com.torbedor.utils.cache;

import android.graphics.Bitmap;

/**
 * Stands in for the reading app's picture callback (com.torbedor.utils.cache.ImageListener): hears
 * how a VolleyLoader download ended, on the main thread.
 */
public interface ImageListener {
    void onResponse(Bitmap bitmap, String url, boolean isCache);

    void onError(Exception e, String url);
}
