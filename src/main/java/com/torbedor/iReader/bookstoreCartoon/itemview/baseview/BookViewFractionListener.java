/*
 * Passes each frame's animated fraction, from 0 to 1, straight to the BookView's applyProgress
 * method and does nothing else.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.animation.ValueAnimator;

final class BookViewFractionListener implements ValueAnimator.AnimatorUpdateListener {
    private BookView view;

    BookViewFractionListener(BookView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.applyProgress(valueAnimator.getAnimatedFraction());
    }
}
