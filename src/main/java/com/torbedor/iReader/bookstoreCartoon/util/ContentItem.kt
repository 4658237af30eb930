package com.torbedor.iReader.bookstoreCartoon.util

/**
 * A tracked piece of the book mall: its name, its 1-based position, its id and its kind ("book",
 * "button", ...). Unknown values stay null.
 */
data class ContentItem(
    val Content_name: String?,
    val Content_pos: String?,
    val Content_id: String?,
    val Content_type: String?
)
