/*
 * Models a paged response of single-story items: a code and msg around a body holding page_info
 * counters and the item list. Each Single is a RecyclerViewBaseBean that formats its own word
 * count and description for display.
 */
package com.torbedor.iReader.bookstoreCartoon.bean

import java.text.DecimalFormat

data class SingleBean(
    val body: Body,
    val code: Int,
    val msg: String
) {
    data class Body(
        val page_info: PageInfo,
        val single: List<Single>//单篇列表
    ) {
        data class PageInfo(
            val current_page: Int,
            val page_size: Int,
            val total_page: Int,
            val total_record: Int
        )

        data class Single(
            val book_author: String,//作者
            val book_id: Int,//id
            val book_name: String,//书名
            val book_type: Int,//type
            val complete_state: String,
            val desc: String,
            val fee_unit: Int,
            val pic_url: String,//图片地址
            val tags: List<String>,//标签
            val word_count: Int
        ) : RecyclerViewBaseBean() {
            fun getWordText(): String {
                // Counts up to 9999 show as is, and 10000 to 999999 show in units of 10000 with
                // one decimal, e.g. 12345 → 1.2345 → "1.2w"; anything above shows "99w+".
                return when {
                    word_count <= 9999 -> word_count.toString()
                    word_count > 999999 -> "99w+"
                    else -> "${
                        DecimalFormat("#.0").format(word_count / 10000.0)
                    }w"
                }
            }


            fun getDescNull():String{
                // Removes every whitespace character, interior spaces and line breaks included, so
                // "a b\n" becomes "ab".
                return desc.replace("\\s".toRegex(),"")
            }
        }


    }
}
