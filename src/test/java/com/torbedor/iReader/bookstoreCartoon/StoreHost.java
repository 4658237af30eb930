package com.torbedor.iReader.bookstoreCartoon;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.base.APP;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.router.api.ActivityContainer;
import com.torbedor.router.api.Router;
import com.torbedor.stub.server.BookStoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the reading app's part, as the app does when it opens this plug-in: the book-store server
 * replacement on loopback, the app's stand-ins, the visitor sign-in and the router, then a route
 * opened in ActivityContainer.
 */
public final class StoreHost {

    public static final String STORE = "/plugin/pluginwebdiff_ctbookstore/BookLibraryFragment";
    public static final String RANK = "/plugin/pluginwebdiff_ctbookstore/BookRankFragment";
    private static String sBaseUrl;

    /**
     * One server per JVM: the plug-in reads bookstore.server once, when its URL class loads.
     */
    public static synchronized String startServer() throws Exception {
        if (sBaseUrl == null) {
            sBaseUrl = new BookStoreServer().start(0);
            System.setProperty("bookstore.server", sBaseUrl);
        }
        return sBaseUrl;
    }

    public static void setUpApp() throws Exception {
        startServer();
        APP.getAppContext();
        Router.getInstance().init(RuntimeEnvironment.getApplication());
        Router.getInstance().initPlugin(StoreHost.class.getClassLoader(), null);
        ZYLoginUtil.tryToGetVisitorId();
    }

    public static ActivityController<ActivityContainer> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityContainer.class).putExtra("url", url);
        return Robolectric.buildActivity(ActivityContainer.class, intent).setup();
    }

    /**
     * Runs the main looper, while the server answers on other threads, until done holds or 10 s
     * of real time pass; returns whether it held.
     */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The texts of the visible text views under view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Every view of the given type under view, itself included, in drawing order. */
    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    public static <T extends View> T findView(View view, Class<T> type) {
        List<T> found = views(view, type);
        return found.isEmpty() ? null : found.get(0);
    }

    public static View findByText(View view, String text) {
        for (TextView textView : views(view, TextView.class)) {
            if (text.contentEquals(textView.getText())) {
                return textView;
            }
        }
        return null;
    }
}
