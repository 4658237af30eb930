/*
 * List-end row bean whose hintText has a fixed default message.
 */
package com.torbedor.iReader.bookstoreCartoon.bean

data class NoMoreDataBean(
    val hintText: String = "没有更多了"
) : RecyclerViewBaseBean()
