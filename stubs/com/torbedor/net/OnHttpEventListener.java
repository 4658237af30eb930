package com.torbedor.net;

/**
 * Stands in for the reading app's HTTP callback (com.torbedor.net.OnHttpEventListener); it is
 * called on the request's own thread.
 */
public interface OnHttpEventListener {
    /**
     * type 5: the body arrived (status 200), data is the body String; type 0: the request failed
     * (no connection, or another status), data is null.
     */
    void onHttpEvent(AbsHttpChannel channel, int type, Object data);
}
