// Stands in for the reading app's class loader of one plug-in. Here the plug-in's classes live in
// the app's own class loader, so it finds every class through its parent.
package com.torbedor.plugin.plugin;

public class PluginClassLoader extends ClassLoader {
    public PluginClassLoader(ClassLoader parent) {
        super(parent);
    }
}
