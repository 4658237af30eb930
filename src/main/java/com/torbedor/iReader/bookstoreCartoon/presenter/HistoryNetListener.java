/*
 * Forwards the reading-history response to the fragment's getHistoryResult and shows no error view
 * on either path.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.iReader.bookstoreCartoon.model.NetListener;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

final class HistoryNetListener implements NetListener<ChannelData.ChannelHistory> {
    private BookStorePresenter presenter;

    HistoryNetListener(BookStorePresenter view) {
        presenter = view;
    }

    @Override
    public void onSuccess(ChannelData.ChannelHistory data) {
        if (presenter.view != null) {
            presenter.view.getHistoryResult(data);
        }
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        if (presenter.view != null) {
            // A failure arrives as a null result, so the view can't tell it apart from a success
            // that carried null.
            presenter.view.getHistoryResult(null);
        }
    }
}
