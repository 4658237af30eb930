/*
 * Hides the given recommend view when run; MagicBookRecommendView posts it as its delayed
 * auto-hide.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview;

import android.view.View;

final class HideViewRunnable implements Runnable {

    private MagicBookRecommendView view;
    
    HideViewRunnable(MagicBookRecommendView view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
    
}
