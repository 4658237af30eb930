package com.torbedor.iReader.bookstoreCartoon.model;

import com.torbedor.iReader.bookstoreCartoon.itemview.callback.StringCallback;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;

/**
 * Parses a channel page of the store: the rows by wf_type as BookRankDataFetcher parses them for
 * the same style, with the page's paging (hasMore and the current page) on the result, which the
 * feed's load more reads. The brand title reaches the callback's onSuccess as one joined string.
 */
public class BookstoreDataFetcher extends BookRankDataFetcher {

    public BookstoreDataFetcher(int style) {
        super(style);
    }

    @Override
    public BookStoreData parseData(String json, final StringCallback callback) {
        BookStoreData data = super.parseData(json, callback == null ? null : new StringCallback() {
            @Override
            public void onSuccess(String tag) {
                callback.onSuccess(tag);
            }

            @Override
            public void onFail(String tag) {
                callback.onFail(tag);
            }

            @Override
            public void onProcess(String title, String channelName, String channelId, String adPos) {
                new JoinedValuesRunnable(BookstoreDataFetcher.this, callback, title, channelName, channelId, adPos).run();
            }
        });
        if (data != null) {
            data.setCurrentPage(getCurrentPage());
        }
        return data;
    }

    /**
     * Queued to hand four values to the listener as one joined string on whatever thread runs it.
     */
    private static class JoinedValuesRunnable implements Runnable {
        final BookstoreDataFetcher fetcher;
        final StringCallback listener;
        final String title;
        final String channelName;
        final String channelId;
        final String adPos;

        JoinedValuesRunnable(BookstoreDataFetcher fetcher, StringCallback listener, String title, String channelName, String channelId, String adPos) {
            this.fetcher = fetcher;
            this.listener = listener;
            this.title = title;
            this.channelName = channelName;
            this.channelId = channelId;
            this.adPos = adPos;
        }

        @Override
        public void run() {
            // Joined with bare commas, so a comma inside a value is indistinguishable from a separator;
            // null values become "null".
            this.listener.onSuccess(this.title + "," + this.channelName + "," + this.channelId + "," + this.adPos);
        }
    }
}
