package com.torbedor.router.api;

/**
 * A route table: map() adds its routes to Router.
 */
public interface IBinder {
    void map();
}
