// Stands in for GaiaX's template engine (com.alibaba.gaiax, not served here): a plain stand-in, not
// a renderer, with no templates. A template view is a TextView showing the data's text; a tap on it
// goes to the data's event listener as a gesture, and binding sends one track event to the data's
// track listener; both carry the bound JSON as their params, the template's root node as node id.
package com.alibaba.gaiax;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.gaiax.render.GXRenderConfigListener;

import java.util.Map;

public class GXTemplateEngine {
    private static final GXTemplateEngine INSTANCE = new GXTemplateEngine();

    public static GXTemplateEngine getInstance() {
        return INSTANCE;
    }

    /** The stand-in has no templates to load. */
    public void init(Context context) {
    }

    /** The engine loads a plug-in's views through it; the stand-in loads none. */
    public void setRenderConfigListener(GXRenderConfigListener listener) {
    }

    public View createView(GXTemplateItem item, GXMeasureSize size) {
        TextView view = new TextView(item.context);
        view.setTag(item);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                size.width != null ? Math.round(size.width) : ViewGroup.LayoutParams.MATCH_PARENT,
                size.height != null ? Math.round(size.height) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** Shows the data's string values, each through the data listener, and wires tap and track. */
    public void bindData(View view, GXTemplateData data) {
        GXTemplateItem item = view.getTag() instanceof GXTemplateItem ? (GXTemplateItem) view.getTag() : null;
        String nodeId = item != null ? item.templateId : null;
        if (view instanceof GXICustomViewBindData) {
            ((GXICustomViewBindData) view).onBindData(data.data);
        }
        if (view instanceof TextView) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, Object> entry : data.data.entrySet()) {
                if (!(entry.getValue() instanceof String)) continue;
                GXTextData textData = new GXTextData(entry.getKey(), (String) entry.getValue());
                CharSequence processed = data.dataListener != null ? data.dataListener.onTextProcess(textData) : null;
                text.append(text.length() > 0 ? "\n" : "").append(processed != null ? processed : textData.text);
            }
            ((TextView) view).setText(text);
        }
        final GXGesture gesture = new GXGesture(nodeId, item, data.data);
        final GXIEventListener eventListener = data.eventListener;
        view.setOnClickListener(eventListener == null ? null : v -> eventListener.onGestureEvent(gesture));
        if (data.trackListener != null) {
            data.trackListener.onTrackEvent(new GXTrack(nodeId, item, data.data));
        }
    }

    public static class GXTemplateItem {
        public final Context context;
        public final String bizId;
        public final String templateId;

        public GXTemplateItem(Context context, String bizId, String templateId) {
            this.context = context;
            this.bizId = bizId;
            this.templateId = templateId;
        }
    }

    public static class GXMeasureSize {
        public final Float width;
        public final Float height;

        public GXMeasureSize(Float width, Float height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class GXTemplateData {
        public final JSONObject data;
        public GXITrackListener trackListener;
        public GXIDataListener dataListener;
        public GXIEventListener eventListener;

        public GXTemplateData(JSONObject data) {
            this.data = data;
        }
    }

    /** index is the node's place in a list; the stand-in's single node is in none, so it is null. */
    public static class GXGesture {
        public Integer index;
        public final String nodeId;
        public final GXTemplateItem templateItem;
        public final JSONObject eventParams;

        public GXGesture(String nodeId, GXTemplateItem templateItem, JSONObject eventParams) {
            this.nodeId = nodeId;
            this.templateItem = templateItem;
            this.eventParams = eventParams;
        }
    }

    public static class GXTrack {
        public Integer index;
        public final String nodeId;
        public final GXTemplateItem templateItem;
        public final JSONObject trackParams;

        public GXTrack(String nodeId, GXTemplateItem templateItem, JSONObject trackParams) {
            this.nodeId = nodeId;
            this.templateItem = templateItem;
            this.trackParams = trackParams;
        }
    }

    /** A scroll of a template's list; the stand-in's plain view sends none. */
    public static class GXScroll {
        public int dx;
        public int state;
        public String type;
    }

    public static class GXTextData {
        public final String nodeId;
        public final CharSequence text;

        public GXTextData(String nodeId, CharSequence text) {
            this.nodeId = nodeId;
            this.text = text;
        }
    }

    /** An animation of a template's node; the stand-in's plain view sends none. */
    public static class GXAnimation {
    }

    public interface GXIDataListener {
        /** Returns the text to show instead of the given one, or null to keep it. */
        CharSequence onTextProcess(GXTextData gxTextData);
    }

    public interface GXIEventListener {
        void onGestureEvent(GXGesture gxGesture);

        void onScrollEvent(GXScroll gxScroll);

        void onAnimationEvent(GXAnimation animation);
    }

    public interface GXITrackListener {
        void onTrackEvent(GXTrack gxTrack);

        default void onManualClickTrackEvent(GXTrack track) {
        }

        default void onManualExposureTrackEvent(GXTrack track) {
        }
    }

    /** A view that a template names, given the template's data when bound. */
    public interface GXICustomViewBindData {
        void onBindData(JSONObject data);
    }
}
