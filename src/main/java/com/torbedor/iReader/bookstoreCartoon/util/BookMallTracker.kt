package com.torbedor.iReader.bookstoreCartoon.util

import com.torbedor.utils.LOG

/**
 * The book mall's tracking events. Each is written to the log with its page, contents and books,
 * where the app's analytics reads it.
 */
class BookMallTracker {
    companion object BookMallEvents {
        private const val TAG = "BookMallTracker"
        private const val CLICK = "click_bookmall_content"
        private const val SHOW = "show_bookmall_content"

        /** A tap on the [contents] of the tab [page]. */
        fun clickBookMallContent(page: String, contents: List<ContentItem>?, books: List<BookItem>?) {
            track(CLICK, page, contents, books)
        }

        /** A tap on the compilation [id] named [name], at the 1-based position [pos]. */
        fun clickBookMallContent(page: String, id: String, name: String, pos: String) {
            track(CLICK, page, listOf(ContentItem(name, pos, id, "compilation")), null)
        }

        /** The [contents] of the tab [page] came into view. */
        fun getBookmallContent(page: String, contents: List<ContentItem>?, books: List<BookItem>?) {
            track(SHOW, page, contents, books)
        }

        /** The compilation [id] named [name], at the 1-based position [pos], came into view. */
        fun getBookmallCompilationContent(page: String, id: String, name: String, pos: String, books: List<BookItem>?) {
            track(SHOW, page, listOf(ContentItem(name, pos, id, "compilation")), books)
        }

        private fun track(event: String, page: String, contents: List<ContentItem>?, books: List<BookItem>?) {
            LOG.D(TAG, "$event page=$page contents=$contents books=$books")
        }
    }
}
