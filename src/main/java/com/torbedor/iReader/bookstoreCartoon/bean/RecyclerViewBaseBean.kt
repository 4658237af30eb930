package com.torbedor.iReader.bookstoreCartoon.bean

/**
 * A row of the short-story list: a compilation, a single story or the end row. The adapter picks
 * each row's layout from its type.
 */
abstract class RecyclerViewBaseBean
