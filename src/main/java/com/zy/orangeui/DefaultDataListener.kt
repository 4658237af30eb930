/*
 * Supplies the engine's text-processing hook and answers every request with null, whatever the
 * GXTextData holds.
 */
package com.zy.orangeui

import com.alibaba.gaiax.GXTemplateEngine.GXIDataListener
import com.alibaba.gaiax.GXTemplateEngine.GXTextData

class DefaultDataListener : GXIDataListener {
    override fun onTextProcess(gxTextData: GXTextData): CharSequence? {

        return null
    }
}
