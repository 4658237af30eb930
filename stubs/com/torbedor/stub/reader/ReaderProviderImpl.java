/*
 * Stands in for the reader service of the app's short-story reader plug-in, which is not here:
 * openBook asks the app to open the story with an Intent that carries its book id, as PluginRely
 * does for the app's other pages.
 */
package com.torbedor.stub.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbedor.base.router.IReaderProvider;
import com.torbedor.ireadercartoon.plugin.PluginRely;

public class ReaderProviderImpl implements IReaderProvider {
    public static final String ACTION_OPEN_BOOK = "com.torbedor.iReader.action.OPEN_BOOK";

    /** The activity is the app's current one, from which PluginRely starts the Intent. */
    @Override
    public void openBook(Activity activity, int bookId, int chapterId, String from, Bundle bundle) {
        PluginRely.startApp(new Intent(ACTION_OPEN_BOOK).putExtra(PluginRely.EXTRA_BOOK_ID, bookId));
    }
}
