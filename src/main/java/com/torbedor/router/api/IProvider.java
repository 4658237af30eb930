package com.torbedor.router.api;

/**
 * A service that Router builds from a provider route.
 */
public interface IProvider {
}
