/*
 * Callback that receives a typed result, or a failure code and message.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

public interface NetListener<T> {

    public void onSuccess(T result);

    public void onFailed(int code, String msg);
}
