/*
 * Forwards GaiaX track events field by field to the factory's DynamicUiListener, and leaves manual
 * click and exposure tracking to the interface defaults.
 */
package com.zy.orangeui

import com.alibaba.gaiax.GXTemplateEngine.GXITrackListener
import com.alibaba.gaiax.GXTemplateEngine.GXTrack

class DynamicTrackAdapter(private val factory: DynamicUiFactory) : GXITrackListener {

    override fun onManualClickTrackEvent(track: GXTrack?) {
        super.onManualClickTrackEvent(track)
    }

    override fun onManualExposureTrackEvent(track: GXTrack?) {
        super.onManualExposureTrackEvent(track)
    }

    override fun onTrackEvent(gxTrack: GXTrack) {
        // As on the gesture path, the listener is fetched from the factory per event and must be
        // non-null then.
        factory.mListener!!.trackEvent(gxTrack.index, gxTrack.nodeId, gxTrack.templateItem, gxTrack.trackParams)
    }
}
