/*
 * Fetches one page of short-story rows over HttpChannel and builds typed beans from the JSON
 * answer. Parsing runs on the thread that delivers the HTTP event, and only the dispatch of one
 * callback is posted through HandlerUtil's current handler. parse reads the shared page_info once
 * and then maps each row through compilation or single.
 */
package com.torbedor.iReader.bookstoreCartoon.respository

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean
import com.torbedor.iReader.bookstoreCartoon.bean.SingleBean
import com.torbedor.net.AbsHttpChannel
import com.torbedor.net.OnHttpEventListener
import com.torbedor.network.URL
import com.torbedor.network.net.HttpChannel
import com.torbedor.utils.HandlerUtil
import com.torbedor.utils.LOG

/**
 * The short-story list from the book-store server.
 */
class BookStoreRepository {

    /**
     * Requests one page of [pageSize] rows: compilations for [type] "2", single stories for "1".
     * On the main thread, a page with rows goes to [onCompilation] as a CompilationListBean or to
     * [onSingle] as a SingleBean, a page without rows to [onEmpty], and a failed request or an
     * unreadable answer to [onError].
     */
    fun getBookMailList(type: String, page: Int, pageSize: Int, onCompilation: (Any) -> Unit,
                        onSingle: (Any) -> Unit, onEmpty: () -> Unit, onError: () -> Unit) {
        val channel = HttpChannel()
        channel.setOnHttpEventListener(object : OnHttpEventListener {
            override fun onHttpEvent(channel: AbsHttpChannel?, eventType: Int, data: Any?) {
                // 5: the body arrived; 0: the request failed.
                if (eventType != 5 && eventType != 0) return
                // Event 0 skips parsing, so bean stays null and the post below reports onError;
                // non-String data reaches parse as null text.
                val bean = if (eventType == 5) parse(type, data as? String) else null
                HandlerUtil.getCurrHandler().post {
                    // A null bean matches neither branch, so a failed request and an unreadable
                    // answer look the same to the caller.
                    when (bean) {
                        is CompilationListBean -> if (bean.body.compilation_list.isEmpty()) onEmpty() else onCompilation(bean)
                        is SingleBean -> if (bean.body.single.isEmpty()) onEmpty() else onSingle(bean)
                        else -> onError()
                    }
                }
            }
        })
        // The repository keeps no paging state, so the caller picks each page to request.
        channel.getUrlString(URL.appendURLParam(URL.URL_BASE_PHP + "/bookstore/shortstory/list") +
                "&type=" + type + "&page=" + page + "&size=" + pageSize)
    }

    /** The page as a CompilationListBean or a SingleBean, or null for an error answer. */
    private fun parse(type: String, text: String?): Any? {
        try {
            val json = JSON.parseObject(text)
            val body = json.getJSONObject("body")
            // For example, code 1 with a full body still returns null and ends in onError.
            if (json.getIntValue("code") != 0 || body == null) return null
            // A missing page_info throws NullPointerException on the next line, which the catch
            // below turns into null.
            val pageInfo = body.getJSONObject("page_info")
            val current = pageInfo.getIntValue("current_page")
            val size = pageInfo.getIntValue("page_size")
            val total = pageInfo.getIntValue("total_page")
            val records = pageInfo.getIntValue("total_record")
            // Any type other than "2", including an unknown one, builds a SingleBean.
            return if (type == "2") {
                CompilationListBean(CompilationListBean.Body(
                    body.getJSONArray("compilation_list").map { compilation(it as JSONObject) },
                    CompilationListBean.Body.PageInfo(current, size, total, records)),
                    0, json.getString("msg"))
            } else {
                SingleBean(SingleBean.Body(SingleBean.Body.PageInfo(current, size, total, records),
                    body.getJSONArray("single").map { single(it as JSONObject) }),
                    0, json.getString("msg"))
            }
        } catch (e: RuntimeException) {
            // Bad casts, null arrays and fastjson parse errors all throw RuntimeException
            // subclasses, so one catch covers them.
            LOG.E("BookStoreRepository", "unreadable list: $e")
            return null
        }
    }

    /**
     * Missing integer keys read as 0 and missing strings as null, but a missing relation_book_ids
     * or tags array throws and fails the whole page.
     */
    private fun compilation(item: JSONObject) = CompilationListBean.Body.Compilation(
        item.getIntValue("book_add_time"), item.getString("cover"), item.getString("description"),
        item.getIntValue("id"), item.getString("name"), item.getIntValue("online_status"),
        item.getString("recommend"), item.getJSONArray("relation_book_ids").toJavaList(Int::class.javaObjectType),
        item.getJSONArray("tags").toJavaList(String::class.java), item.getIntValue("total"))

    /**
     * Same rule as compilation: absent numbers become 0, and a row without tags fails the page.
     */
    private fun single(item: JSONObject) = SingleBean.Body.Single(
        item.getString("book_author"), item.getIntValue("book_id"), item.getString("book_name"),
        item.getIntValue("book_type"), item.getString("complete_state"), item.getString("desc"),
        item.getIntValue("fee_unit"), item.getString("pic_url"),
        item.getJSONArray("tags").toJavaList(String::class.java), item.getIntValue("word_count"))
}
