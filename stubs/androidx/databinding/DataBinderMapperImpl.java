// Stands in for the androidx.databinding.DataBinderMapperImpl that the app's build generates: it
// merges the mappers of the app's modules with the mappers they depend on, and asks each in turn.
// The plug-in is not linked into the app, so its mapper is named by class and loaded when first
// needed, as the runtime does for a module installed apart from the app.
package androidx.databinding;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class DataBinderMapperImpl extends DataBinderMapper {
    private static final String PLUGIN_MAPPER = "com.torbedor.iReader.bookstore_cartoon.DataBinderMapperImpl";
    private final List<DataBinderMapper> mMappers = new ArrayList<>();
    private boolean mPluginLoaded;

    private synchronized List<DataBinderMapper> mappers() {
        if (!mPluginLoaded) {
            mPluginLoaded = true;
            try {
                addMapper((DataBinderMapper) Class.forName(PLUGIN_MAPPER).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                Log.e("DataBinderMapperImpl", "unable to add the mapper " + PLUGIN_MAPPER, e);
            }
        }
        return mMappers;
    }

    private void addMapper(DataBinderMapper mapper) {
        for (DataBinderMapper added : mMappers) {
            if (added.getClass() == mapper.getClass()) {
                return;
            }
        }
        mMappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding binding = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }
}
