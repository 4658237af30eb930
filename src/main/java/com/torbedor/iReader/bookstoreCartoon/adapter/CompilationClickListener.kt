/*
 * Tap handler for a compilation row: it ignores taps while Util.inQuickClick reports true, stores
 * the compilation id on the adapter, opens its detail page and reports the tap with the position
 * captured at bind time.
 */
package com.torbedor.iReader.bookstoreCartoon.adapter

import android.view.View
import com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean
import com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils
import com.torbedor.utils.Util

class CompilationClickListener(
    private val adapter: BookLibraryAdapter,
    private val compilation: CompilationListBean.Body.Compilation,
    private val pos: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Util.inQuickClick()) return
        val id = compilation.id
        adapter.jumpUnionId = id
        BookViewUtils.jumpToBookDetail(id)
        BookLibraryAdapter.trackCompilationClick(compilation, pos)
    }
}
