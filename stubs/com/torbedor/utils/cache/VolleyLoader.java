package com.torbedor.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.torbedor.base.APP;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.threadpool.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stands in for the reading app's picture loader (com.torbedor.utils.cache.VolleyLoader): a
 * resource's bitmap, and a picture fetched by Glide into a cache file.
 */
public class VolleyLoader {
    private static final VolleyLoader INSTANCE = new VolleyLoader();

    public static VolleyLoader getInstance() {
        return INSTANCE;
    }

    /** The drawable resource as a bitmap (a shape is drawn at its own size, at least 1x1). */
    public Bitmap get(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fetches url off the main thread and writes it as a PNG to cachePath; the listener (may be
     * null) hears the result on the main thread. config, when not null, is the bitmap's format.
     */
    public void get(final String url, final String cachePath, final ImageListener listener, final Bitmap.Config config) {
        ThreadPool.submit(() -> {
            try {
                Bitmap bitmap = Glide.with(APP.getAppContext()).asBitmap().load(url).submit().get();
                if (config != null && bitmap.getConfig() != config) {
                    bitmap = bitmap.copy(config, false);
                }
                try (OutputStream out = new FileOutputStream(new File(cachePath))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                final Bitmap result = bitmap;
                HandlerUtil.getCurrHandler().post(() -> {
                    if (listener != null) {
                        listener.onResponse(result, url, false);
                    }
                });
            } catch (Exception e) {
                HandlerUtil.getCurrHandler().post(() -> {
                    if (listener != null) {
                        listener.onError(e, url);
                    }
                });
            }
        });
    }
}
