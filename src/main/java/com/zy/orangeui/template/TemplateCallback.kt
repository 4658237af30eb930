package com.zy.orangeui.template

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.alibaba.gaiax.GXTemplateEngine

/**
 * Hears the gesture and track events of one bound template; TemplateRenderer.TemplateEventListener
 * is one.
 */
interface TemplateCallback {

    fun gestureEvent(index: Int?, nodeId: String?, templateItem: GXTemplateEngine.GXTemplateItem?, eventParams: JSONObject?, templateView: View?, templateData: GXTemplateEngine.GXTemplateData?)

    fun trackEvent(index: Int?, nodeId: String?, templateItem: GXTemplateEngine.GXTemplateItem?, trackParams: JSONObject?)
}
