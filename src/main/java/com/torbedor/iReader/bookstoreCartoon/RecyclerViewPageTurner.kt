/*
 * Watches a RecyclerView's scrolling and asks the caller for the next page once the last visible
 * item comes within threshold of the end. It registers itself on construction, skips loading while
 * onLast or isLoading report true, and keeps a page counter that grows by one per request until
 * resetCurrentPage sets it back to 0.
 */
package com.torbedor.iReader.bookstoreCartoon

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class RecyclerViewPageTurner(
    recyclerView: RecyclerView,
    private val isLoading: () -> Boolean,
    private val loadMore: (page: Int) -> Unit,
    private val onLast: () -> Boolean = { false }
) : RecyclerView.OnScrollListener() {

    var threshold = 10
    var currentPage = 0
    var endWithAuto = false
    init {
        recyclerView.addOnScrollListener(this)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // 获取最后一个可见的ItemPosition
        val lm = recyclerView.layoutManager ?: return
        val visibleItemCount = lm.childCount
        val totalItemCount = lm.itemCount
        val lastVisibleItemPosition = when (lm) {
            is LinearLayoutManager -> lm.findLastVisibleItemPosition()
            is GridLayoutManager -> lm.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val into = lm.findLastVisibleItemPositions(null)
                into.maxOrNull() ?: into[0]
            }
            else -> return
        }
        // With the default onLast of { false }, pages keep being requested unless a caller
        // supplies onLast to report the last page.
        if (onLast() || isLoading()) {
            return
        }
        // With endWithAuto set, a sum of exactly the item count stops loading.
        if (endWithAuto) {
            if (visibleItemCount + lastVisibleItemPosition == totalItemCount) {
                return
            }
        }
        // Example: 5 visible, last visible position 40, threshold 10 and 55 items gives 55 >= 55,
        // so currentPage goes from 0 to 1 and loadMore(1) runs.
        if (visibleItemCount + lastVisibleItemPosition + threshold >= totalItemCount) {
            currentPage = currentPage.inc()
            loadMore.invoke(currentPage)
        }
    }

    fun resetCurrentPage() {
        currentPage = 0
    }
}
