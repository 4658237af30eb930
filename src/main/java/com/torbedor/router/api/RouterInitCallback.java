/*
 * Lets the router ask the host to install a missing plugin module.
 */
package com.torbedor.router.api;

public interface RouterInitCallback {
    void initPlugin(String moduleName);
}
