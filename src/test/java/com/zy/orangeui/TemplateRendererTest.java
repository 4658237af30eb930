/*
 * Tests TemplateRenderer. getTemplateView makes a view for a template id, and the bind calls put
 * the JSON data into it and may add it to a parent. Each bound view reports a track event and, on
 * a click, a gesture event. A listener passed with the call gets these events; otherwise the
 * listener given to the constructor does. The setTemplateView variants are also checked for the
 * layout widths they set.
 */
package com.zy.orangeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.gaiax.GXTemplateEngine;
import com.zy.orangeui.protocol.DynamicUiListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * TemplateRenderer through the GaiaX stand-in: template views bound with the data, and the
 * gesture and track events that reach the given listener or, without one, the renderer's own.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateRendererTest {

    /**
     * Both kinds of listener append to this one list, so each assertion also checks the order of
     * events; JUnit makes a new instance for every test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Both listeners read "name" from the event params.
     */
    private final JSONObject json = JSON.parseObject("{\"name\":\"Moonlight\",\"id\":10007}");
    private FragmentActivity activity;
    private FrameLayout parent;
    private TemplateRenderer renderer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        parent = new FrameLayout(activity);
        // Events that reach the constructor's listener get the "renderer" prefix, which tells them
        // apart from events sent to a per-call listener.
        renderer = new TemplateRenderer(activity, new DynamicUiListener() {
            public void gestureEvent(Integer index, String nodeId, GXTemplateEngine.GXTemplateItem item, JSONObject params) {
                events.add("renderer gesture " + nodeId + " " + params.getString("name"));
            }

            public void trackEvent(Integer index, String nodeId, GXTemplateEngine.GXTemplateItem item, JSONObject params) {
                events.add("renderer track " + nodeId + " " + params.getString("name"));
            }
        });
    }

    @Test
    public void boundTemplateViewShowsTheDataAndReportsToTheGivenListener() {
        View view = renderer.getTemplateView("book");
        List<Object> gestureViewAndData = new ArrayList<>();

        // This form also adds the view to parent, as the first assertion shows.
        renderer.bindTemplateData(view, parent, json, new TemplateRenderer.TemplateEventListener() {
            public void gestureEvent(Integer index, String nodeId, GXTemplateEngine.GXTemplateItem item, JSONObject params, View templateView, GXTemplateEngine.GXTemplateData data) {
                events.add("gesture " + nodeId + " " + params.getString("name"));
                gestureViewAndData.add(templateView);
                gestureViewAndData.add(data.data);
            }

            public void trackEvent(Integer index, String nodeId, GXTemplateEngine.GXTemplateItem item, JSONObject params) {
                events.add("track " + nodeId + " " + params.getString("name"));
            }
        });

        assertSame(view, parent.getChildAt(0));
        assertEquals("Moonlight", ((TextView) view).getText().toString());
        view.performClick();
        // The track entry comes before the click's gesture entry.
        assertEquals(List.of("track book Moonlight", "gesture book Moonlight"), events);
        assertSame(view, gestureViewAndData.get(0));
        // The data passed with the gesture is the same JSONObject instance that was bound.
        assertSame(json, gestureViewAndData.get(1));
    }

    @Test
    public void callsWithoutAListenerReportToTheRenderersListener() {
        renderer.setTemplateView01("one", json, parent);
        renderer.setTemplateView02("two", json, parent);
        View three = renderer.getTemplateView("three");
        // This form takes no parent, so "three" is not added to parent and is clicked directly.
        renderer.bindTemplateData(three, json);
        parent.getChildAt(0).performClick();
        parent.getChildAt(1).performClick();
        three.performClick();

        // All three track entries come before any gesture, though the clicks came after all the
        // binds, so a track is reported when a view is bound and a gesture only when it is
        // clicked.
        assertEquals(List.of("renderer track one Moonlight", "renderer track two Moonlight", "renderer track three Moonlight",
                "renderer gesture one Moonlight", "renderer gesture two Moonlight", "renderer gesture three Moonlight"), events);
    }

    @Test
    public void widthIsTheScreenLessAnEightDpMarginEachSideHalvedForSetTemplateView04() {
        TemplateRenderer.TemplateEventListener listener = new TemplateRenderer.TemplateEventListener() {
            public void gestureEvent(Integer index, String nodeId, GXTemplateEngine.GXTemplateItem item, JSONObject params, View templateView, GXTemplateEngine.GXTemplateData data) {
            }

            public void trackEvent(Integer index, String nodeId, GXTemplateEngine.GXTemplateItem item, JSONObject params) {
            }
        };
        // Example: at density 2.0 the margin is 16 px, so a 720 px screen gives 688 for the row
        // and 344 for the half.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // 8dp in pixels, rounded to the nearest pixel.
        int margin = (int) (8 * activity.getResources().getDisplayMetrics().density + 0.5f);

        renderer.setTemplateView01("full", json, parent);
        renderer.setTemplateView03("row", json, parent, listener);
        renderer.setTemplateView04("half", json, parent, listener);

        // setTemplateView01 gives the full screen width.
        assertEquals(screen, parent.getChildAt(0).getLayoutParams().width);
        assertEquals(screen - 2 * margin, parent.getChildAt(1).getLayoutParams().width);
        // An odd row width such as 687 halves to 343.5 and rounds to 344.
        assertEquals(Math.round((screen - 2 * margin) / 2.0f), parent.getChildAt(2).getLayoutParams().width);
        // Asking again for "row" returns a view that already has the row width.
        assertEquals(screen - 2 * margin, renderer.getTemplateView("row").getLayoutParams().width);
    }
}
