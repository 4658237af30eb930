/*
 * Routes GaiaX events for one bound template to a TemplateCallback. Gestures are passed on
 * together with the view and GXTemplateData captured at construction, so the callback can tell
 * which rendered instance fired. Scroll events are only written to the debug log with their dx,
 * state and type, and animation events are ignored.
 */
package com.zy.orangeui

import android.util.Log
import android.view.View
import com.alibaba.gaiax.GXTemplateEngine.GXAnimation
import com.alibaba.gaiax.GXTemplateEngine.GXGesture
import com.alibaba.gaiax.GXTemplateEngine.GXIEventListener
import com.alibaba.gaiax.GXTemplateEngine.GXScroll
import com.alibaba.gaiax.GXTemplateEngine.GXTemplateData
import com.zy.orangeui.template.TemplateCallback

class TemplateEventAdapter(private val listener: TemplateCallback, private val templateView: View?, private val templateData: GXTemplateData) : GXIEventListener {
    override fun onGestureEvent(gxGesture: GXGesture) {
        // templateView can be null here, since the constructor accepts a nullable view.
        listener.gestureEvent(gxGesture.index, gxGesture.nodeId, gxGesture.templateItem, gxGesture.eventParams, templateView, templateData)
    }

    override fun onScrollEvent(gxScroll: GXScroll) {
        Log.d("jdoe", "滚动回调 》》》》》  ： ")

        Log.d("jdoe", "滚动回调 》》》》》  dx： " + gxScroll.dx)
        Log.d("jdoe", "滚动回调 》》》》》  state ： " + gxScroll.state)
        Log.d("jdoe", "滚动回调 》》》》》  type ： " + gxScroll.type)
    }

    override fun onAnimationEvent(animation: GXAnimation) {

    }
}
