package com.torbedor.network.net;

import android.os.Bundle;

import com.torbedor.net.AbsHttpChannel;
import com.torbedor.network.NetWorkUtil;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.LOG;
import com.torbedor.utils.threadpool.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the reading app's HTTP channel (com.torbedor.network.net.HttpChannel): an HTTP GET
 * with HttpURLConnection on a pool thread; it fails at once while the device has no network
 * (NetWorkUtil). A com.torbedor.net.OnHttpEventListener hears the result on that thread (type 5
 * with the body on status 200, else type 0); an HttpChannel.OnHttpEventListener hears
 * onPreExecute on the calling thread, the onIntercept* calls on the pool thread and onPostExecute
 * on the main thread.
 */
public class HttpChannel extends AbsHttpChannel {
    public static final int STATE_SUCCESS = 0;
    private static final int STATE_FAIL = -1;
    private static final int TIMEOUT_MS = 15000;

    /** The request's steps, in the manner of an AsyncTask. */
    public interface OnHttpEventListener {
        void onPreExecute();

        /** On the main thread: state is STATE_SUCCESS with the body String, or -1 with null. */
        void onPostExecute(int state, String url, Object body, Bundle param);

        /** Not called here: this channel has no step that reads a body from a URL object. */
        void onInterceptInConnected(com.torbedor.network.URL url, Object body);

        /** On the pool thread, before onPostExecute is posted. */
        void onInterceptPostExecute(int state, String url, Object body, Bundle param);

        /** On the pool thread, once the connection is open. */
        void onInterceptConnected(String url, URLConnection conn);
    }

    private OnHttpEventListener mTaskListener;

    public void setOnHttpEventListener(OnHttpEventListener listener) {
        mTaskListener = listener;
    }

    @Override
    public void getUrlString(final String url) {
        final com.torbedor.net.OnHttpEventListener eventListener = mOnHttpEventListener;
        final OnHttpEventListener taskListener = mTaskListener;
        if (taskListener != null) {
            taskListener.onPreExecute();
        }
        final boolean online = NetWorkUtil.isNetworkConnected();
        ThreadPool.submit(() -> {
            String body = null;
            try {
                if (!online) {
                    throw new IOException("the device has no network");
                }
                HttpURLConnection conn = (HttpURLConnection) new java.net.URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                try {
                    conn.connect();
                    if (taskListener != null) {
                        taskListener.onInterceptConnected(url, conn);
                    }
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        body = read(conn.getInputStream());
                    }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                LOG.e(e);
            }
            if (eventListener != null) {
                eventListener.onHttpEvent(this, body != null ? 5 : 0, body);
            }
            if (taskListener != null) {
                final int state = body != null ? STATE_SUCCESS : STATE_FAIL;
                final String result = body;
                taskListener.onInterceptPostExecute(state, url, result, null);
                HandlerUtil.getCurrHandler().post(() -> taskListener.onPostExecute(state, url, result, null));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
