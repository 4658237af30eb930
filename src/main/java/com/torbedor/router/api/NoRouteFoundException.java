package com.torbedor.router.api;

/**
 * No route is registered for a path.
 */
public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String message) {
        super(message);
    }
}
