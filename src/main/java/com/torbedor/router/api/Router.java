/*
 * Process-wide registry mapping route paths to activity, fragment and provider classes, and
 * service class names to their paths. Entries come from generated mapping classes: init runs
 * TorbedorRouterInit once, and a lookup that misses on a /plugin/<name>/... path loads
 * TorbedorRouterMapping_<name> through the class loader given to initPlugin, first asking the
 * callback to install the module if that class is absent. build wraps a resolved path in a
 * Postcard, getFragment and getProvider create fresh instances by reflection, and navigation
 * returns a provider only when the service's registered path matches the requested one.
 */
package com.torbedor.router.api;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.torbedor.router.stub.TorbedorRouterInit;

import java.util.HashMap;
import java.util.Map;

public class Router {

    public static final String PLUGIN = "plugin";
    public static final String MAIN = "main";
    private static final String ROUTE_CLASS_PACKAGE = "com.torbedor.router.stub";
    private Map<String, Class<? extends Activity>> routeMap;
    private Map<String, Class<? extends Fragment>> routeFragmentMap;
    private Map<String, Class<? extends IProvider>> providerMap;
    /**
     * Keyed by a service class's name, valued by the path its provider is registered under.
     */
    private Map<String,String> pathMap;
    private static final Router instance = new Router();
    /**
     * Created in init; runInMainThread posts to it from other threads.
     */
    private static Handler mHandler;
    private boolean loaded;
    private static final String TAG = "ARouter";
    /**
     * Set by initPlugin(ClassLoader, ...), and needed before any lookup misses on a /plugin/ path,
     * since plugin loading calls loadClass on it.
     */
    private ClassLoader classLoader;
    private RouterInitCallback routerInitCallback;
    static Application mContext;

    public static Router getInstance() {
        return instance;
    }

    private Router() {
        routeMap = new HashMap<>();
        routeFragmentMap = new HashMap<>();
        providerMap = new HashMap<>();
        pathMap = new HashMap<>();
    }

    public void init(Application context) {
        // Later calls are ignored, so the first application passed stays in place.
        if (!loaded) {
            mContext = context;
            mHandler = new Handler(Looper.getMainLooper());
            TorbedorRouterInit.init();
            loaded = true;
        }
    }
    public static Application getApplication() {
        return mContext;
    }

    public void initPlugin(ClassLoader classLoader,RouterInitCallback routerInitCallback) {
        this.classLoader = classLoader;
        this.routerInitCallback = routerInitCallback;
    }
    public void addPath(String className,String path){
        // A repeated class name replaces the earlier path.
        pathMap.put(className,path);
    }
    public void add(String path, Class<? extends Activity> clazz) {
        routeMap.put(path, clazz);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    public void addFragment(String path, Class<? extends Fragment> clazz) {
        routeFragmentMap.put(path, clazz);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    public void addProvider(String path, Class<? extends IProvider> clazz) {
        providerMap.put(path, clazz);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    public void add(Map<String, Class<? extends Activity>> routes) {
        // A null map is ignored; keys already present are overwritten.
        if (routes != null) {
            routeMap.putAll(routes);
        }
    }

    /**
     * Returns the live internal map, so changes made through it affect routing.
     */
    public Map<String, Class<? extends Activity>> getMap() {
        return routeMap;
    }

    public Map<String, Class<? extends IProvider>> getProviderMap() {
        return providerMap;
    }

    public Postcard build(String path) {
        return build(path, null);
    }

    public Postcard build(String path, RouterCallback callback) {
        // A miss in both maps triggers a plugin load, and the lookups below then read the
        // refreshed maps.
        if (routeMap.get(path) == null && routeFragmentMap.get(path) == null) {
            initPlugin(path);
        }
        String className = "";
        int type = 0;
        // Activity routes win over fragment routes for the same path; type is 1 for an activity, 2
        // for a fragment, 0 when unresolved.
        if (routeMap.get(path) != null) {
            className = routeMap.get(path).getName();
            type = 1;
        } else if (routeFragmentMap.get(path) != null) {
            className = routeFragmentMap.get(path).getName();
            type = 2;
        }
        if (TextUtils.isEmpty(className)) {
            // An unresolved path still yields a Postcard, only without a class name.
            return new Postcard(Uri.parse(path), null, callback);
        }
        return new Postcard(Uri.parse(path), className, callback, type);
    }

    public Object getProvider(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        Map<String,Class<? extends IProvider>> map = Router.getInstance().getProviderMap();
        Class clazz = map.get(path);
        if(clazz==null){
            initPlugin(path);
            clazz = map.get(path);
        }
        if(clazz!=null){
            try {
                // Each call creates a new instance, which needs an accessible no-argument
                // constructor; failures are printed and give null.
                Object obj = clazz.newInstance();
                return obj;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Expects "/plugin/<name>/...". For "/plugin/book/detail", sub is ["plugin","book","detail"],
     * and the class com.torbedor.router.stub.TorbedorRouterMapping_book is loaded and its map()
     * run. Other first segments do nothing. Only the three listed exceptions are swallowed.
     */
    private void initPlugin(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Splits after dropping the leading character, so a path like /main/home gives type
            // main and loads nothing.
            String[] sub = path.substring(1).split("/");
            String type = sub[0];
            String pluginName = sub.length > 1 ? sub[1] : null;
            if (TextUtils.equals(type, PLUGIN) && pluginName != null) {
                Class clazz;
                try {
                    clazz = classLoader.loadClass(ROUTE_CLASS_PACKAGE + ".TorbedorRouterMapping_" + pluginName);
                } catch (ClassNotFoundException e) {
                    clazz = null;
                }
                if (clazz == null) {
                    if (routerInitCallback != null) {
                        // The callback is given the module name, then the load is retried; a
                        // second ClassNotFoundException ends in the outer catch.
                        routerInitCallback.initPlugin(pluginName);
                        clazz = classLoader.loadClass(ROUTE_CLASS_PACKAGE + ".TorbedorRouterMapping_" + pluginName);
                    } else {
                        return;
                    }
                }
                if (clazz != null) {
                    // The mapping class must implement IBinder; callers re-read their maps after
                    // this returns, so a hit depends on map() registering the path.
                    IBinder binder = (IBinder) clazz.newInstance();
                    binder.map();
                }
            }
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
        }
    }

    public Fragment getFragment(String path) {
        // Each call returns a new fragment instance, never a cached one.
        Class<? extends Fragment> clazz = routeFragmentMap.get(path);
        if (clazz == null) {
            initPlugin(path);
            clazz = routeFragmentMap.get(path);
        }
        if (clazz != null) {
            try {
                Fragment fragment = clazz.newInstance();
                return fragment;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null instead of throwing in three cases: no path is registered for the service even
     * after a plugin load, the registered path differs from the requested one, or no provider is found.
     */
    public <T> T navigation(Class<? extends T> service,String path) throws NoRouteFoundException {
        String providerPath = pathMap.get(service.getName());
        if(TextUtils.isEmpty(providerPath)){
            // The plugin to load is taken from the requested path, not from the service class.
            initPlugin(path);
            providerPath = pathMap.get(service.getName());
            if(TextUtils.isEmpty(providerPath)){
                runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "navigation", new Exception("error:"+service.getName()));
                    }
                });
                return null;
            }
        }
        // For example, a service registered under /plugin/book/service but requested with
        // /plugin/book/other returns null here.
        if(!TextUtils.equals(providerPath,path)){
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "navigation", new Exception("error service class name:"+service.getName()+" path:"+path));
                }
            });
            return null;
        }
        Object post = getProvider(path);
        if(post==null){
            runInMainThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "navigation", new Exception("no route found of path:"+path));
                }
            });
        }
        // An unchecked cast: a provider of another type fails only where the caller uses it as T.
        return post==null?(T)null:(T)post;
    }

    private void runInMainThread(Runnable runnable) {
        // Off the main thread the runnable goes through mHandler, which exists only after init; on
        // the main thread it runs inline.
        if(Looper.getMainLooper().getThread()!=Thread.currentThread()){
            mHandler.post(runnable);
        }else{
            runnable.run();
        }
    }
}
