package com.torbedor.net;

/**
 * Stands in for the reading app's HTTP channel base (com.torbedor.net.AbsHttpChannel): holds the
 * listener that hears each request's result.
 */
public abstract class AbsHttpChannel {
    protected OnHttpEventListener mOnHttpEventListener;

    public void setOnHttpEventListener(OnHttpEventListener listener) {
        mOnHttpEventListener = listener;
    }

    public abstract void getUrlString(String url);
}
