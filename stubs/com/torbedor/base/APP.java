package com.torbedor.base;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torbedor.plugin.plugin.HostContext;

/**
 * Stand-in for the reading app's application holder: the app's context and its current activity.
 * Here the app is the running Android application (under Robolectric, the test application), seen
 * through HostContext as a plug-in sees it, and the current activity is the last one resumed.
 */
public class APP {

    private static Context sContext;
    private static Activity sCurrActivity;

    public static Context getAppContext() {
        if (sContext == null) {
            Application application = ActivityThread.currentApplication();
            sContext = new HostContext(application);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle state) {
                    sCurrActivity = activity;
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    sCurrActivity = activity;
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                public void onActivityDestroyed(Activity activity) {
                    if (sCurrActivity == activity) {
                        sCurrActivity = null;
                    }
                }
            });
        }
        return sContext;
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    public static Activity getCurrActivity() {
        getAppContext();
        return sCurrActivity;
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
