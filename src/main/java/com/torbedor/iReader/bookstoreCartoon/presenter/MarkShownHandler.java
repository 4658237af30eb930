/*
 * Runs on the main looper and, for a message with what 1 whose payload is a BookStoreData, sets
 * that data's isShown flag; it ignores other messages and payloads. BookRankPresenter creates it
 * and removes pending what-1 messages in onDestroy.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;

final class MarkShownHandler extends Handler {
    private BookRankPresenter presenter;

    MarkShownHandler(BookRankPresenter presenter, Looper mainLooper) {
        super(mainLooper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof BookStoreData) {
                    BookStoreData data = (BookStoreData) msg.obj;
                    data.isShown = true;
                }
                break;
            default:
                break;
        }
    }
}
