package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Copies the animator's fraction into the drawable each frame without invalidating it; at the
 * end it redraws the drawable once.
 */
final class CoverAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    private BitmapCoverDrawable drawable;

    CoverAnimationListener(BitmapCoverDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator coverAnimation) {
        drawable.animationFraction = coverAnimation.getAnimatedFraction();
    }

    @Override
    public final void onAnimationEnd(Animator coverAnimation) {
        drawable.invalidateSelf();
    }
}
