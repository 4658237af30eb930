package com.torbedor.iReader.bookstoreCartoon.itemview.callback;

/**
 * Result callback that passes a string tag on both success and failure.
 */
public interface StringCallback {
    public void onSuccess(String tag);

    public void onFail(String tag);
}
