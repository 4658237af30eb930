/*
 * Builds GaiaX template views from the "templates" business id and binds JSON data to them through
 * a DynamicUiFactory. getTemplateView and the bindTemplateData overloads split creation from
 * binding. The setTemplateView01 to 04 methods do both steps and then add the view to a parent.
 * These variants differ in the measured width (full screen, screen minus an 8dp margin on each
 * side, or half of that) and in which listeners get attached. Height is always passed as null to
 * the measure size. In every path, listeners go on the GXTemplateData before bindData, and addView
 * comes last.
 */
package com.zy.orangeui

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.alibaba.gaiax.GXTemplateEngine
import com.alibaba.gaiax.render.GXRenderConfigListener
import com.alibaba.gaiax.utils.GXScreenUtils
import com.zy.orangeui.protocol.DynamicUiListener
import com.zy.orangeui.template.TemplateCallback

open class TemplateRenderer (context: Context, listener: DynamicUiListener?){

    var mContext: Context? = context

    var mListener: DynamicUiListener? = listener

    //DynamicUiFactory动态化布局UI工厂
    var mFactory: DynamicUiFactory? = DynamicUiFactory(mContext!!, mListener!!)

    /* 外部切面监听回到  */
    interface TemplateEventListener : TemplateCallback {

        // Redeclared without a body, so implementers of TemplateEventListener must still supply
        // both callbacks.
        override fun gestureEvent(index: Int?, nodeId: String?, templateItem: GXTemplateEngine.GXTemplateItem?, eventParams: JSONObject?, templateView: View?, templateData: GXTemplateEngine.GXTemplateData?)

        override fun trackEvent(index: Int?, nodeId: String?, templateItem: GXTemplateEngine.GXTemplateItem?, trackParams: JSONObject?)
    }

    open fun setRenderListener(renderListener: GXRenderConfigListener) {
        mFactory!!.setRenderListener(renderListener)
    }

    open fun initEngine() {
        mFactory!!.initEngine()
    }


    //未绑定数据,仅仅初始化view
    open fun getTemplateView(templateId: String): View? {

        //获取模版类型
        val templateItem = mFactory!!.getTemplateItem("templates", templateId)

        //获取宽度
        val measureSize = mFactory!!.getTemplateMeasureSize(GXScreenUtils.getScreenWidthPx(mContext!!) - (dipToPixel(mContext!!, 8) shl 1), null)

        //获取模版实例
        val templateView = mFactory!!.getTemplateView(templateItem, measureSize)

        // Width is the screen width minus twice the 8dp margin. For example, at 1080 px wide and
        // density 2.0, that is 1080 - 32 = 1048. The view carries no data yet and may be null.
        return templateView

    }

    /**
     * 通过 JSONObject 绑定数据、设置监听
     * */
    open fun bindTemplateData(templateView: View,
                              jsonObject: JSONObject){
        // The data gets the factory's listeners, which report to mListener, before the engine
        // binds it.
        val templateData = mFactory!!.getTemplateData(jsonObject)
        mFactory!!.bindDataListener(templateData)
        mFactory!!.bindData(templateView, templateData)
    }


    /**
     * 通过 JSONObject 绑定数据、设置监听
     * */
    open fun bindTemplateData(templateView: View, parentView: ViewGroup,
                              jsonObject: JSONObject, listener: TemplateCallback){

        // The caller's callback drives both the track and the event adapters, while text
        // processing gets an EmptyDataListener.
        val data = mFactory!!.getTemplateData(jsonObject)
        data?.trackListener = TemplateTrackAdapter(listener)
        data?.dataListener = EmptyDataListener()
        // The same data object is handed to its own event adapter, so gesture callbacks receive
        // exactly what was bound.
        data?.eventListener = TemplateEventAdapter(listener, templateView,data)

        mFactory!!.bindData(templateView, data)
        // Android's addView throws IllegalStateException if templateView already has a parent, so
        // each view can go through this method only once.
        parentView.addView(templateView)
    }

    /**
     * 通过 GXTemplateData 绑定数据
     * */
    open fun bindTemplateData(templateView: View,
                              data: GXTemplateEngine.GXTemplateData?){
        // data!! throws when null, and no listeners are attached here; any must already be set on
        // data.
        mFactory!!.bindData(templateView, data!!)
    }

    open fun setTemplateView01(templateId: String, jsonObject: JSONObject, parentView: ViewGroup) {

        //获取模版类型
        val templateItem = mFactory!!.getTemplateItem("templates", templateId)

        //获取宽度
        val measureSize = mFactory!!.getTemplateMeasureSize(GXScreenUtils.getScreenWidthPx(mContext!!), null)

        //获取模版实例
        val templateView = mFactory!!.getTemplateView(templateItem, measureSize)

        val templateData = mFactory!!.getTemplateData(jsonObject)
        mFactory!!.bindDataListener(templateData)
        // templateView!! throws if the engine returned no view for the template id.
        mFactory!!.bindData(templateView!!, templateData)

        parentView.addView(templateView)

    }

    open fun setTemplateView02(templateId: String, jsonObject: JSONObject, parentView: ViewGroup) {

        //获取模版类型
        val templateItem = mFactory!!.getTemplateItem("templates", templateId)

        //获取宽度
        val measureSize = mFactory!!.getTemplateMeasureSize(GXScreenUtils.getScreenWidthPx(mContext!!), null)

        //获取模版实例
        val templateView = mFactory!!.getTemplateView(templateItem, measureSize)

        val data = mFactory!!.getTemplateData(jsonObject)
        // These adapters receive this renderer, not a separate callback.
        data?.trackListener = TemplateRendererTrackAdapter(this)
        data?.dataListener = TemplateRendererDataListener()
        data?.eventListener = TemplateRendererEventAdapter(this)

        mFactory!!.bindData(templateView!!, data)

        parentView.addView(templateView)

    }

    /**
     * 通过 JSONObject 绑定数据、设置监听
     * */
    open fun setTemplateView03(templateId: String, jsonObject: JSONObject, parentView: ViewGroup, listener: TemplateCallback){

        //获取模版类型
        val templateItem = mFactory!!.getTemplateItem("templates", templateId)

        //获取宽度
        val measureSize = mFactory!!.getTemplateMeasureSize(GXScreenUtils.getScreenWidthPx(mContext!!) - (dipToPixel(mContext!!,8) shl 1), null)

        //获取模版实例
        val templateView = mFactory!!.getTemplateView(templateItem, measureSize)

        val data = mFactory!!.getTemplateData(jsonObject)
        data?.trackListener = ListenerTrackAdapter(listener)
        data?.dataListener = ListenerDataListener()
        // Receives templateView before the !! check below, so a null view reaches the adapter's
        // constructor first.
        data?.eventListener = ListenerEventAdapter(listener, templateView,data)

        mFactory!!.bindData(templateView!!, data)

        parentView.addView(templateView)
    }

    /**
     * 通过 JSONObject 绑定数据、设置监听
     * */
    open fun setTemplateView04(templateId: String, jsonObject: JSONObject, parentView: ViewGroup, listener: TemplateCallback){

        //获取模版类型
        val templateItem = mFactory!!.getTemplateItem("templates", templateId)

        //获取宽度
        val measureSize =  mFactory!!.getTemplateMeasureSize(
                (GXScreenUtils.getScreenWidthPx(mContext!!) - (dipToPixel(mContext!!,8) shl 1)) / 2.0f,
                null
        )

        //获取模版实例
        val templateView = mFactory!!.getTemplateView(templateItem, measureSize)

        // Half of the margin-reduced width. For example, (1080 - 48) / 2.0 = 516.0 px at density
        // 3.0.
        val data = mFactory!!.getTemplateData(jsonObject)
        // The caller's listener feeds the track and event adapters, and the event adapter also
        // keeps the view and data.
        data?.trackListener = OffsetTrackAdapter(listener)
        data?.dataListener = OffsetDataListener()
        data?.eventListener = OffsetEventAdapter(listener, templateView, data)

        mFactory!!.bindData(templateView!!, data)

        parentView.addView(templateView)


    }

  /**
   * Rounds to the nearest pixel. At density 3.0, 8dp is
   * 24.0 px and this returns 24. Callers double it with shl 1 for both sides, so 1080 - 48 = 1032
   * px.
   */
  fun dipToPixel(context: Context, value: Int): Int {
        // With COMPLEX_UNIT_DIP, applyDimension multiplies value by displayMetrics.density, giving
        // a float pixel count despite the local name.
        val density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics)
        // Adding 0.5 before toInt truncation rounds to nearest for non-negative results, for
        // example 8dp at density 2.625 gives 21.0 and so 21.
        return (density + 0.5f).toInt()
    }

}
