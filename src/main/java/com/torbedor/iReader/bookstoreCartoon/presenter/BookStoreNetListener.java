/*
 * Passes the first-page channel result to the presenter's view. A result with a non-empty list is
 * shown, and anything else, including a request failure, shows the error view.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.iReader.bookstoreCartoon.model.NetListener;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;

final class BookStoreNetListener implements NetListener<BookStoreData> {
    private BookStorePresenter presenter;

    BookStoreNetListener(BookStorePresenter view) {
        presenter = view;
    }

    @Override
    public void onSuccess(BookStoreData data) {
        // The callback does nothing while presenter.view is null.
        if (presenter.view != null) {
            // Null data, a null list and an empty list all count as failure.
            if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                presenter.view.showView(data);
            } else {
                presenter.view.showErrorView();
            }
        }
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        if (presenter.view != null) {
            presenter.view.showErrorView();
        }
    }
}
