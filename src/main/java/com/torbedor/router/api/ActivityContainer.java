/*
 * Hosts one routed fragment in an otherwise empty activity. onCreate reads intent extras for the
 * finish animation, content mode and orientation, builds a FrameLayout container, asks Router for
 * a fragment by the url without its query string, and passes all extras to it as arguments, or
 * finishes when no fragment is found. finish() plays a slide-out transition unless the device is
 * in landscape. getResources() always returns the application's Resources and writes them into the
 * mResources fields of this activity and its base context by reflection.
 */
package com.torbedor.router.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class ActivityContainer extends FragmentActivity {

    private final String FRAGMENT_TAG = "FRAGMENT_TAG";
    public static final String EXTRA_OUTANIM = "outAnim";
    public static final String EXTRA_IS_SHOW_FINISH_ANIM = "isShowFinishAnim";
    public static final String EXTRA_IS_FULL_SCREEN_CONTENT = "isFullScreenContent";
    public static final String EXTRA_IS_SCREEN_PORTRAIT = "isPortrait";
    /**
     * True between onStop and the next onStart.
     */
    private boolean mIsStop;
    /**
     * Overwritten in onCreate from the url's enableGesture query parameter; stays true when the
     * url is empty or lacks it.
     */
    private boolean mEnableGesture = true;
    private boolean mIsFirstResume = true;

    private boolean mIsShowFinishAnim = true;
    private boolean mIsFullScreenContent = true;
    private boolean mIsScreenPortrait = true;
    /**
     * When greater than zero, finish() uses it as the exit animation instead of push_right_out.
     */
    public int mOutAnim;
    private boolean mIsFromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each boolean extra defaults to true when absent, so a bare intent gives portrait,
        // full-screen content and a finish animation.
        mIsFromLogin = getIntent().getBooleanExtra("isFromLogin", true);
        mIsShowFinishAnim = getIntent().getBooleanExtra(EXTRA_IS_SHOW_FINISH_ANIM, true);
        mIsFullScreenContent = getIntent().getBooleanExtra(EXTRA_IS_FULL_SCREEN_CONTENT, true);
        mIsScreenPortrait = getIntent().getBooleanExtra(EXTRA_IS_SCREEN_PORTRAIT, true);
        if (!mIsScreenPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        FrameLayout rootView = new FrameLayout(this);
        // The id is what the fragment transaction targets when it replaces the container's
        // content.
        rootView.setId(R.id.content_view);
        setContentView(rootView);

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // With the Uri API, a value of false or 0 reads as false; any other present value
            // reads as true.
            mEnableGesture = uri.getBooleanQueryParameter("enableGesture", true);
        }
        Bundle dataBundle = getIntent().getExtras();

        // Only the part before the first ? is the route key, so /plugin/book/detail?id=3 looks up
        // /plugin/book/detail; a null url yields a null path and therefore no fragment.
        Fragment fragment = Router.getInstance().getFragment(url == null ? null : url.split("\\?")[0]);
        if (fragment != null) {
            // The whole extras bundle, url included, becomes the fragment's arguments.
            fragment.setArguments(dataBundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_view, fragment);
            transaction.commit();
        } else {
            // With nothing to show, the activity closes at once and still runs the finish
            // transition below.
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStop = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        int enterAnim = 0;
        int exitAnim = 0;
        // With the animation disabled both ids stay 0, which requests no transition.
        if (mIsShowFinishAnim) {
            enterAnim = R.anim.push_right_in;
            // For example, mOutAnim 0 falls back to push_right_out, while a positive mOutAnim
            // replaces it.
            exitAnim = mOutAnim > 0 ? mOutAnim : R.anim.push_right_out;
        }
        ActivityContainer.overridePendingTransition(this, enterAnim, exitAnim);
    }
    public static void overridePendingTransition(Activity a, int enterAnim, int exitAnim) {
        if (a == null) {
            return;
        }
        Configuration configuration = a.getResources().getConfiguration();
        // In landscape both animations are dropped whatever the caller passed.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            a.overridePendingTransition(0, 0);
        } else {
            a.overridePendingTransition(enterAnim, exitAnim);
        }
    }
@Override
    public Resources getResources() {
        // Depends on Router.init having stored the application first.
        Resources resources = Router.getApplication().getResources();
        Resources superResources = super.getResources();
        // A reference comparison: the fields are rewritten only while the activity still resolves
        // Resources different from the application's.
        if (superResources != resources) {
            setFieldAllClass(getBaseContext(), "mResources", resources);
            setFieldAllClass(this, "mResources", resources);
        }
        return resources;
    }
    /**
     * Walks from the runtime class up through every superclass and sets each declared field with
     * this name; a class without the field throws and is skipped, so the walk goes on.
     */
    public static void setFieldAllClass(Object object, String fieldName, Object values) {
        if (null == object || TextUtils.isEmpty(fieldName)) {
            return;
        }
        Class cla = object.getClass();
        while (null != cla) {
            try {
                final Field field = cla.getDeclaredField(fieldName);
                if (null != field) {
                    field.setAccessible(true);
                    field.set(object, values);
                }
            } catch (Throwable ignore) {
                // ignore
            }
            cla = cla.getSuperclass();
        }
    }
}
