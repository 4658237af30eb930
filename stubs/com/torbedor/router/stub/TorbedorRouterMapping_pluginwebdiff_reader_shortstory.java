package com.torbedor.router.stub;

import com.torbedor.base.router.IReaderProvider;
import com.torbedor.router.api.IBinder;
import com.torbedor.router.api.Router;
import com.torbedor.stub.reader.ReaderProviderImpl;

/**
 * Stand-in for the route table of the app's short-story reader plug-in, which Router loads for
 * "/plugin/pluginwebdiff_reader_shortstory/...": the reader service and its provider class under
 * the provider's path.
 */
public class TorbedorRouterMapping_pluginwebdiff_reader_shortstory implements IBinder {
    private static final String PATH = "/plugin/pluginwebdiff_reader_shortstory/" + ReaderProviderImpl.class.getSimpleName();

    @Override
    public void map() {
        Router.getInstance().addPath(IReaderProvider.class.getName(), PATH);
        Router.getInstance().addProvider(PATH, ReaderProviderImpl.class);
    }
}
