// Stands in for the reading app's own class loader, which keeps a class loader for each plug-in.
// It finds every class through the loader it wraps, and a plug-in's loader through it.
package com.torbedor.plugin.plugin;

import java.util.HashMap;
import java.util.Map;

public class IreaderClassLoader extends ClassLoader {
    private final Map<String, PluginClassLoader> pluginLoaders = new HashMap<>();

    public IreaderClassLoader(ClassLoader parent) {
        super(parent);
    }

    public synchronized PluginClassLoader getPluginClassLoader(String loaderFlag) {
        PluginClassLoader loader = pluginLoaders.get(loaderFlag);
        if (loader == null) {
            loader = new PluginClassLoader(this);
            pluginLoaders.put(loaderFlag, loader);
        }
        return loader;
    }
}
