/*
 * Models the compilation list response: a code and message with a body holding one page of
 * compilations and its paging info. Each Compilation extends RecyclerViewBaseBean, and
 * isOnBookShelf is its only mutable field.
 */
package com.torbedor.iReader.bookstoreCartoon.bean

data class CompilationListBean(
    val body: Body,
    val code: Int,
    val msg: String
) {
    data class Body(
        var compilation_list: List<Compilation>,
        val page_info: PageInfo
    ) {
        data class Compilation(
            val book_add_time: Int,
            val cover: String,
            val description: String,
            val id: Int,
            val name: String,
            val online_status: Int,
            val recommend: String,
            val relation_book_ids: List<Int>,
            val tags: List<String>,
            val total: Int,
            var isOnBookShelf: Boolean = false
        ) : RecyclerViewBaseBean() {
            /**
             * With total 12 this yields 共12篇, rebuilt on every read.
             */
            val totalString: String
                get() = "共${total}篇"
        }

        data class PageInfo(
            val current_page: Int,
            val page_size: Int,
            var total_page: Int,
            val total_record: Int
        )
    }
}
