/*
 * Renders templates through the TemplateRenderer base and wires in a DynamicEventListener for
 * click and exposure events. The view registers itself as the render config listener before the
 * engine starts. It reports itself as a plugin and supplies the plugin package name and the plugin
 * class loader, which it looks up from the application context's class loader.
 */
package com.torbedor.iReader.bookstoreCartoon.dynamic;

import android.content.Context;

import com.alibaba.gaiax.render.GXRenderConfigListener;
import com.torbedor.plugin.plugin.IreaderClassLoader;
import com.torbedor.plugin.plugin.PluginClassLoader;
import com.torbedor.utils.ContextUtils;
import com.zy.orangeui.TemplateRenderer;

public final class CartoonDynamicView extends TemplateRenderer implements GXRenderConfigListener {

    public CartoonDynamicView(Context context) {
        super(context, new DynamicEventListener());
        setRenderListener(this);

        // 初始化GaiaX
        initEngine();
    }

    @Override
    public boolean isPlugin() {
        return true;
    }

    @Override
    public ClassLoader pluginClassLoader() {
        return getPluginClassLoader("pluginwebdiff_ctbookstore");
    }

    @Override
    public String pluginPackageName() {
        return "com.torbedor.iReader.bookstore_cartoon";
    }

    public static PluginClassLoader getPluginClassLoader(String loaderFlag) {
        ClassLoader classLoader = ContextUtils.getContext().getClassLoader();
        // Casts the context class loader to IreaderClassLoader and asks it for the loader with the
        // given flag; returns null when the context has no class loader.
        return classLoader != null ? ((IreaderClassLoader) classLoader).getPluginClassLoader(loaderFlag) : null;
    }
}
