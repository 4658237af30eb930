package com.torbedor.iReader.bookstoreCartoon.util

/**
 * A tracked book: its id, then what else is known of it. Unknown values stay null.
 */
data class BookItem(
    val Book_id: String?,
    val Book_name: String?,
    val Book_author: String?,
    val Book_type: String?,
    val Book_status: String?,
    val Book_tags: String?,
    val Book_pos: String?,
    val Book_source: String?,
    val Book_price: String?
)
