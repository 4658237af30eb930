// Stands in for the reading app's application context as a plug-in sees it: the running app's
// context, whose class loader is the app's IreaderClassLoader.
package com.torbedor.plugin.plugin;

import android.content.Context;
import android.content.ContextWrapper;

public class HostContext extends ContextWrapper {
    private final IreaderClassLoader classLoader;

    public HostContext(Context base) {
        super(base);
        classLoader = new IreaderClassLoader(base.getClassLoader());
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
