package com.torbedor.iReader.bookstoreCartoon.itemview.callback;

/**
 * Result callback that passes a string tag on both success and failure.
 */
public interface StringCallback {
    public void onSuccess(String tag);

    public void onFail(String tag);

    /**
     * A channel's brand title (name, period, id, ad position), handed on as one comma-joined
     * onSuccess tag, the form RankTitleTagTask sends.
     */
    default void onProcess(String name, String period, String id, String adPos) {
        onSuccess(name + "," + period + "," + id + "," + adPos);
    }
}
