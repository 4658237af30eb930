/*
 * Passes a next-page response to the fragment's loadNextPageResult and turns any failure into the
 * same full error view the first load uses.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.iReader.bookstoreCartoon.model.NetListener;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

final class ChannelPageNetListener implements NetListener<ChannelData.SectionModule> {
    private BookStorePresenter presenter;

    ChannelPageNetListener(BookStorePresenter view) {
        presenter = view;
    }

    @Override
    public void onSuccess(ChannelData.SectionModule data) {
        if (presenter.view != null) {
            // Unlike the first-page listener, this passes the section on unchecked, even when it
            // is null or empty.
            presenter.view.loadNextPageResult(data);
        }
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        if (presenter.view != null) {
            presenter.view.showErrorView();
        }
    }
}
