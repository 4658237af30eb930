package com.torbedor.router.stub;

import com.torbedor.iReader.bookstoreCartoon.fragment.BookLibraryFragment;
import com.torbedor.iReader.bookstoreCartoon.fragment.BookRankFragment;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;

/**
 * This plug-in's route table, loaded by Router for "/plugin/pluginwebdiff_ctbookstore/...": the
 * store, which the app opens, and the rank and category screen, which the server's data links to.
 */
public class TorbedorRouterMapping_pluginwebdiff_ctbookstore implements IBinder {
    private static final String PREFIX = "/plugin/pluginwebdiff_ctbookstore/";

    @Override
    public void map() {
        Router.getInstance().addFragment(PREFIX + BookLibraryFragment.class.getSimpleName(), BookLibraryFragment.class);
        Router.getInstance().addFragment(PREFIX + BookRankFragment.class.getSimpleName(), BookRankFragment.class);
    }
}
