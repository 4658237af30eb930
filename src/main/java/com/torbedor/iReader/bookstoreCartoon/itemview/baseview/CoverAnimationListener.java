package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.animation.ValueAnimator;

/**
 * Copies the animator's fraction into the drawable each frame without invalidating it.
 */
final class CoverAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private BitmapCoverDrawable drawable;

    CoverAnimationListener(BitmapCoverDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator coverAnimation) {
        drawable.animationFraction = coverAnimation.getAnimatedFraction();
    }
}
