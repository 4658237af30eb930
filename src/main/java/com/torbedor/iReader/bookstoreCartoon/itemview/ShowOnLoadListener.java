/*
 * Glide request listener that reveals the recommend view once its cover has loaded. Both callbacks
 * return false, so Glide still applies its default handling. A failed load leaves the view hidden,
 * so no banner without a cover ever appears.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ShowOnLoadListener implements RequestListener<Drawable> {
    
    private MagicBookRecommendView view;
    
    ShowOnLoadListener(MagicBookRecommendView view) {
        this.view = view;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        view.setVisibility(View.VISIBLE);
        return false;
    }
}
