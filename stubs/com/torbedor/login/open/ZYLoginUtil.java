package com.torbedor.login.open;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the reading app's sign-in service. The device signs in as a visitor: the first
 * tryToGetVisitorId() registers it, and every registered callback hears onRegister (on the main
 * thread) once a visitor id exists, also when it existed before the callback was registered.
 */
public class ZYLoginUtil {

    /** The account name of the visitor that this device signs in as. */
    public static final String VISITOR_NAME = "visitor_1";

    public interface VisitorCallback {
        void onRegister();
    }

    public interface VisitorListener extends VisitorCallback {
        void onError();
    }

    private static final List<VisitorCallback> sCallbacks = new ArrayList<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static String sVisitorId;

    public static void registerVisitor(VisitorCallback callback) {
        sCallbacks.add(callback);
        if (sVisitorId != null) {
            notifyRegistered(callback);
        }
    }

    public static void unregisterVisitor(VisitorCallback callback) {
        sCallbacks.remove(callback);
    }

    public static void tryToGetVisitorId() {
        if (sVisitorId == null) {
            sVisitorId = VISITOR_NAME;
            for (VisitorCallback callback : new ArrayList<>(sCallbacks)) {
                notifyRegistered(callback);
            }
        }
    }

    public static String getVisitorId() {
        return sVisitorId;
    }

    public static String getUserName() {
        return sVisitorId;
    }

    private static void notifyRegistered(final VisitorCallback callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sCallbacks.contains(callback)) {
                    callback.onRegister();
                }
            }
        });
    }
}
