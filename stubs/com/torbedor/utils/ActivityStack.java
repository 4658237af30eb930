package com.torbedor.utils;

import android.app.Activity;

import com.torbedor.base.APP;

/**
 * Stands in for the reading app's activity stack (com.torbedor.utils.ActivityStack); the top
 * activity is the app's current one.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return APP.getCurrActivity();
    }
}
