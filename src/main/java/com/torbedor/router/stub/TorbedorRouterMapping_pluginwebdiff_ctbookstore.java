package com.torbedor.router.stub;

import com.torbedor.router.api.IBinder;

/**
 * This plug-in's route table, loaded by Router for "/plugin/pluginwebdiff_ctbookstore/...".
 */
public class TorbedorRouterMapping_pluginwebdiff_ctbookstore implements IBinder {
    private static final String PREFIX = "/plugin/pluginwebdiff_ctbookstore/";

    @Override
    public void map() {
    }
}
