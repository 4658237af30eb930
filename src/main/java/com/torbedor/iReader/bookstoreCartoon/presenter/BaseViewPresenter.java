/*
 * Keeps the view a presenter works on; once destroyUI clears it, isViewAttached returns false and
 * getView returns null, so callers check before use.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.iReader.bookstoreCartoon.fragment.IBaseView;

public abstract class BaseViewPresenter<V extends IBaseView> {

    public BaseViewPresenter(V view) {
        this.view = view;
    }

    protected V view;

    public boolean isViewAttached() {
        return this.view != null;
    }

    public final void destroyUI() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
