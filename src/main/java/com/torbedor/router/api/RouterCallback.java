package com.torbedor.router.api;

/**
 * Told by Postcard.navigation when no route is registered for its path.
 */
public interface RouterCallback {
    void onLost(Postcard postcard);
}
