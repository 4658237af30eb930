package com.torbedor.router.stub;

import com.torbedor.base.router.IBookShelfProvider;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;
import com.torbedor.stub.bookshelf.BookShelfProviderImpl;

/**
 * Stand-in for the route table of the app's short-story bookshelf plug-in, which Router loads for
 * "/plugin/pluginwebdiff_bookshelf_shortstory/...": the bookshelf service and its provider class
 * under "bookshelf".
 */
public class TorbedorRouterMapping_pluginwebdiff_bookshelf_shortstory implements IBinder {
    private static final String PATH = "/plugin/pluginwebdiff_bookshelf_shortstory/bookshelf";

    @Override
    public void map() {
        Router.getInstance().addPath(IBookShelfProvider.class.getName(), PATH);
        Router.getInstance().addProvider(PATH, BookShelfProviderImpl.class);
    }
}
