/*
 * Wraps the GXTemplateEngine singleton and the GaiaX value types. Callers build a template item, a
 * measure size and template data, create a view, attach listeners, then bind. initEngine hands the
 * stored context to the engine and should run before views are created. The adapters made in
 * bindDataListener keep a reference to this factory and read mListener back when events fire, so
 * that field is state shared with them.
 */
package com.zy.orangeui

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.gaiax.GXTemplateEngine
import com.alibaba.gaiax.GXTemplateEngine.GXMeasureSize
import com.alibaba.gaiax.GXTemplateEngine.GXTemplateData
import com.alibaba.gaiax.GXTemplateEngine.GXTemplateItem
import com.alibaba.gaiax.render.GXRenderConfigListener
import com.zy.orangeui.protocol.DynamicUiListener

class DynamicUiFactory(context: Context, dynamicUiListener: DynamicUiListener) {

    private var context: Context? = context

    /**
     * Public and mutable; the track and event adapters dereference it with !! on every event, so
     * setting it to null makes later events throw.
     */
    var mListener: DynamicUiListener? = dynamicUiListener

    fun setRenderListener(renderListener: GXRenderConfigListener) {
        // The listener is set on the engine singleton, so it applies to every view that engine
        // renders, not only to views from this factory.
        GXTemplateEngine.getInstance().setRenderConfigListener(renderListener)
    }

    fun initEngine() {
        GXTemplateEngine.getInstance().init(context!!)
    }


    fun getTemplateItem(bizId: String, templateId: String): GXTemplateItem {
        return GXTemplateItem(context!!, bizId, templateId)
    }

    fun getTemplateMeasureSize(width: Float?, height: Float?): GXMeasureSize {
        return GXMeasureSize(width, height)
    }

    fun getTemplateData(data: JSONObject) = GXTemplateData(data)

    fun getTemplateView(templateItem: GXTemplateItem, size: GXMeasureSize): View? {
        // Returns null when the engine produces no view; callers that bind afterwards must handle
        // that.
        val view = GXTemplateEngine.getInstance().createView(templateItem, size)

        return view
    }

    fun bindData(view: View, templateData: GXTemplateData) {
        GXTemplateEngine.getInstance().bindData(view, templateData)

    }

    //设置监听
    fun bindDataListener(templateData: GXTemplateData) {
        // Each call creates fresh adapters, all pointing back at this factory rather than at a
        // caller-supplied callback.
        templateData?.trackListener = DynamicTrackAdapter(this)
        templateData?.dataListener = DefaultDataListener()
        templateData?.eventListener = DynamicEventAdapter(this)
    }
}
