/*
 * Forwards GaiaX track events straight to a TemplateCallback, without any view or data. Manual
 * click and exposure tracking are left to the interface defaults.
 */
package com.zy.orangeui

import com.alibaba.gaiax.GXTemplateEngine.GXITrackListener
import com.alibaba.gaiax.GXTemplateEngine.GXTrack
import com.zy.orangeui.template.TemplateCallback

class TemplateTrackAdapter(private var listener: TemplateCallback) : GXITrackListener {

    override fun onManualClickTrackEvent(track: GXTrack?) {
        super.onManualClickTrackEvent(track)
    }

    override fun onManualExposureTrackEvent(track: GXTrack?) {
        super.onManualExposureTrackEvent(track)
    }

    override fun onTrackEvent(gxTrack: GXTrack) {

        listener.trackEvent(gxTrack.index, gxTrack.nodeId, gxTrack.templateItem, gxTrack.trackParams)
    }
}
