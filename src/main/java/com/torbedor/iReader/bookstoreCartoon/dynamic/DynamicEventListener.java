/*
 * Implements DynamicUiListener by logging click (gesture) and exposure (track) events under the
 * "cartoondev" tag, with position, node id and tracking parameters; the template item argument is
 * not used.
 */
package com.torbedor.iReader.bookstoreCartoon.dynamic;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.gaiax.GXTemplateEngine;
import com.zy.orangeui.protocol.DynamicUiListener;

final class DynamicEventListener implements DynamicUiListener {
    @Override
    public void gestureEvent(Integer pos, String nodeId, GXTemplateEngine.GXTemplateItem item, JSONObject trackParams) {
        Log.d("cartoondev", "点击事件 : pos : " + pos + "  nodeId : " + nodeId + "  trackParams : " + trackParams);
    }

    @Override
    public void trackEvent(Integer pos, String nodeId, GXTemplateEngine.GXTemplateItem item, JSONObject trackParams) {
        Log.d("cartoondev", "曝光事件 : pos : " + pos + "  nodeId : " + nodeId + "  trackParams : " + trackParams);
    }
}
