/*
 * Passes GaiaX gesture events to the factory's DynamicUiListener, unpacking index, node id,
 * template item and event params. Animation and scroll events are accepted and dropped.
 */
package com.zy.orangeui

import com.alibaba.gaiax.GXTemplateEngine.GXAnimation
import com.alibaba.gaiax.GXTemplateEngine.GXGesture
import com.alibaba.gaiax.GXTemplateEngine.GXIEventListener
import com.alibaba.gaiax.GXTemplateEngine.GXScroll

class DynamicEventAdapter(private val factory: DynamicUiFactory) : GXIEventListener {
    override fun onAnimationEvent(animation: GXAnimation) {

    }


    override fun onGestureEvent(gxGesture: GXGesture) {

        // mListener is read from the factory when each event fires, so a later reassignment takes
        // effect; the !! throws if it is null at that moment.
        factory.mListener!!.gestureEvent(gxGesture.index, gxGesture.nodeId, gxGesture.templateItem, gxGesture.eventParams)
    }

    override fun onScrollEvent(gxScroll: GXScroll) {

    }
}
