package com.torbedor.router.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * A route that Router.build resolved: the path, the class registered for it (null when none is)
 * and its type (1 an Activity, 2 a Fragment shown in ActivityContainer).
 */
public class Postcard {

    private final Uri uri;
    private final String className;
    private final RouterCallback callback;
    private final int type;

    public Postcard(Uri uri, String className, RouterCallback callback) {
        this(uri, className, callback, 0);
    }

    public Postcard(Uri uri, String className, RouterCallback callback, int type) {
        this.uri = uri;
        this.className = className;
        this.callback = callback;
        this.type = type;
    }

    public void navigation(Activity activity) {
        if (className == null || activity == null) {
            if (callback != null) {
                callback.onLost(this);
            }
            return;
        }
        Intent intent;
        if (type == 2) {
            intent = new Intent(activity, ActivityContainer.class);
            intent.putExtra("url", uri.toString());
        } else {
            intent = new Intent();
            intent.setClassName(activity, className);
        }
        activity.startActivity(intent);
    }
}
