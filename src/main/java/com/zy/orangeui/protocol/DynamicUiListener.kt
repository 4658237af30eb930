package com.zy.orangeui.protocol

import com.alibaba.fastjson.JSONObject
import com.alibaba.gaiax.GXTemplateEngine.GXTemplateItem

/**
 * Hears the gesture and track events of templates bound through DynamicUiFactory.
 */
interface DynamicUiListener {

    fun gestureEvent(index: Int?, nodeId: String?, templateItem: GXTemplateItem?, eventParams: JSONObject?)

    fun trackEvent(index: Int?, nodeId: String?, templateItem: GXTemplateItem?, trackParams: JSONObject?)
}
