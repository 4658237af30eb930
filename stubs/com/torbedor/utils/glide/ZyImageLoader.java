/*
 * Loads a bitmap through Glide with the application context, using one object as both request
 * listener and target: Glide calls the listener callbacks first, so the cache flag or error they
 * record is set before the target callbacks pass the result to the ZyImageLoaderListener.
 */
package com.torbedor.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.torbedor.base.APP;

/**
 * Stands in for the reading app's Glide wrapper (com.torbedor.utils.glide.ZyImageLoader): loads a
 * picture with Glide (the application's request manager) and hands the bitmap or the failure to
 * the listener. Call on the main thread.
 */
public class ZyImageLoader {
    private static final ZyImageLoader INSTANCE = new ZyImageLoader();

    public static ZyImageLoader getInstance() {
        return INSTANCE;
    }

    /** width or height 0 (or less) loads the picture at its own size. */
    public void get(String url, ZyImageLoaderListener listener, int width, int height) {
        ListenerTarget target = new ListenerTarget(url, listener, width, height);
        Glide.with(APP.getAppContext()).asBitmap().load(url).listener(target).into(target);
    }

    private static class ListenerTarget extends CustomTarget<Bitmap> implements RequestListener<Bitmap> {
        private final String mUrl;
        private final ZyImageLoaderListener mListener;
        private boolean mFromCache;
        private Exception mError;

        ListenerTarget(String url, ZyImageLoaderListener listener, int width, int height) {
            super(width > 0 ? width : Target.SIZE_ORIGINAL, height > 0 ? height : Target.SIZE_ORIGINAL);
            mUrl = url;
            mListener = listener;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            mError = e;
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            mFromCache = dataSource != DataSource.REMOTE;
            return false;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            mListener.onResponse(resource, mUrl, mFromCache);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            mListener.onError(mError != null ? mError : new Exception("No picture for " + mUrl), mUrl, errorDrawable);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }
}
