/*
 * Hands a book loaded by the model to the presenter's view while one is attached. On failure the
 * view gets no callback at all.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.iReader.bookstoreCartoon.model.NetListener;
import com.torbedor.utils.dao.BookItem;

final class LocalBookListener implements NetListener<BookItem> {

    private BookLibraryPresenter presenter;

    LocalBookListener(BookLibraryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(BookItem item) {
        if (presenter.view != null) {
            presenter.view.onGetLocalBookSuccess(item);
        }
    }

    @Override
    public final void onFailed(int code, String msg) {

    }
}
