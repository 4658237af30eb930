package com.torbedor.base.router;

import android.app.Activity;
import android.os.Bundle;

import com.torbedor.router.api.IProvider;

/**
 * Stand-in for the reading app's reader service interface, which the reader plug-in implements
 * and the router hands out.
 */
public interface IReaderProvider extends IProvider {
    void openBook(Activity activity, int bookId, int chapterId, String from, Bundle bundle);
}
