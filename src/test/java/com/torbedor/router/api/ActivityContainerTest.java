/*
 * Tests ActivityContainer, which reads a route from its "url" extra and looks it up in Router. For
 * a known route it shows the fragment in R.id.content_view, with the intent's extras and the full
 * url as arguments. An unknown plugin route makes it finish. Each test first sets up Router with
 * the application and the test class loader.
 */
package com.torbedor.router.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityContainerTest {

    /**
     * Public and static with a no-argument constructor, so FragmentManager can create it; only its
     * type is checked.
     */
    public static class ShownFragment extends Fragment {
    }

    @Before
    public void setUp() {
        Router.getInstance().init(RuntimeEnvironment.getApplication());
        // Plugin classes are looked up through the test's own class loader.
        Router.getInstance().initPlugin(getClass().getClassLoader(), null);
    }

    /**
     * setup() takes the activity through create, start and resume, so its fragment is in place on
     * return.
     */
    private ActivityController<ActivityContainer> open(String url, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityContainer.class)
                .putExtra("url", url);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(ActivityContainer.class, intent).setup();
    }

    @Test
    public void routeWithQueryOpensItsFragmentWithTheExtrasAsArguments() {
        // The route is registered without a query, yet the url opened below has one, so matching
        // ignores the query.
        Router.getInstance().addFragment("/plugin/test/Shown", ShownFragment.class);
        Bundle extras = new Bundle();
        extras.putString("from", "shelf");

        ActivityContainer activity = open("/plugin/test/Shown?style=8&enableGesture=false", extras).get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
        assertTrue(fragment instanceof ShownFragment);
        Bundle arguments = fragment.getArguments();
        assertNotNull(arguments);
        assertEquals("shelf", arguments.getString("from"));
        // The url argument keeps the query string exactly as it was passed.
        assertEquals("/plugin/test/Shown?style=8&enableGesture=false", arguments.getString("url"));
    }

    @Test
    public void unknownPluginRouteFinishesTheActivity() {
        // No route was registered under "nosuchplugin", so the activity is already finishing right
        // after setup.
        assertTrue(open("/plugin/nosuchplugin/Screen", null).get().isFinishing());
    }
}
