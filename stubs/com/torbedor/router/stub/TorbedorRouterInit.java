package com.torbedor.router.stub;

/**
 * Stand-in for the reading app's route table, which Router.init loads. The app is not here and
 * adds no route of its own: this plug-in's routes come from its own table through Router.initPlugin.
 */
public class TorbedorRouterInit {
    public static void init() {
    }
}
