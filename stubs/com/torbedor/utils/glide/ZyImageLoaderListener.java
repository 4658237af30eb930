package com.torbedor.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Stands in for the reading app's Glide callback (com.torbedor.utils.glide.ZyImageLoaderListener).
 */
public interface ZyImageLoaderListener {
    /** isCache: the bitmap came from Glide's memory or disk cache, not from the network. */
    void onResponse(Bitmap bitmap, String url, boolean isCache);

    void onError(Exception e, String url, Drawable errorDrawable);
}
