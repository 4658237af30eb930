// Stands in for GaiaX's render config listener: tells the engine whether templates come from a
// plug-in, and the plug-in's class loader and package name.
package com.alibaba.gaiax.render;

public interface GXRenderConfigListener {
    boolean isPlugin();

    ClassLoader pluginClassLoader();

    String pluginPackageName();
}
