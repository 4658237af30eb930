/*
 * Posted by setPullToRefresh with a 300 ms delay, it turns on the fragment's refresh spinner and
 * then asks the presenter to reload.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.iReader.bookstoreCartoon.fragment.BookRankFragment;

final class RefreshRunnable implements Runnable {
    private BookRankPresenter presenter;

    RefreshRunnable(BookRankPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ((BookRankFragment) presenter.getView()).setRefreshing(true);
        presenter.refresh();
    }
}
