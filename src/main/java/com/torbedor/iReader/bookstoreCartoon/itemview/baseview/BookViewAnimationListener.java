/*
 * Copies each frame's animated fraction, from 0 to 1, into the BookView's guideAlpha field, then
 * asks that view to refresh.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.baseview;

import android.animation.ValueAnimator;

final class BookViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private BookView view;

    BookViewAnimationListener(BookView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.guideAlpha = valueAnimator.getAnimatedFraction();
        view.refreshView();
    }
}
