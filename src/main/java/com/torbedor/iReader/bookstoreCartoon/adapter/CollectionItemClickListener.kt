/*
 * Handles a tap on one compilation row. If DBAdapter finds no stored collection for the
 * compilation's id, it tries to add the compilation to the bookshelf through a provider fetched
 * from the Router, then sets the row's flag and icon and notifies the adapter. Otherwise it asks
 * the adapter to open the detail page. The compilation, position and binding are fixed when the
 * listener is built.
 */
package com.torbedor.iReader.bookstoreCartoon.adapter

import android.view.View
import com.torbedor.base.router.IBookShelfProvider
import com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean
import com.torbedor.iReader.bookstore_cartoon.R
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemCollectionBinding
import com.torbedor.router.api.Router
import com.torbedor.utils.ToastUtil
import com.torbedor.utils.Util
import com.torbedor.utils.dao.CollectionItem
import com.torbedor.utils.dao.DBAdapter

/**
 * 模块bookstoreCartoon下的条目点击事件监听器
 */
class CollectionItemClickListener(private val compilation: CompilationListBean.Body.Compilation, private val adapter: BookLibraryAdapter, private val position: Int, private val binding: ItemCollectionBinding) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any tap for which Util.inQuickClick() is true does nothing at all.
        if(Util.inQuickClick()) {
            return
        }
        //先查询
        if(DBAdapter.getInstance().queryCollection(compilation.id.toString()) == null) {
            val provider = Router.getInstance().navigation(IBookShelfProvider::class.java, "/plugin/pluginwebdiff_bookshelf_shortstory/bookshelf")
            val collection = CollectionItem().apply {
                collectionId = compilation.id.toString()
                collectionName = compilation.name
                coverPath = compilation.cover
            }
            val isSuccess = provider.addToBookshelf(collection)
            // Both branches set isOnBookShelf and the icon, so a failed add leaves the row in the
            // not-added state.
            if(isSuccess) {
                compilation.isOnBookShelf = true
                ToastUtil.centerShow("加入书架成功")
                binding.bookShelfIcon.setImageResource(R.mipmap.alerdy_add_to_bookshelf)
            } else {
                compilation.isOnBookShelf = false
                ToastUtil.centerShow("加入书架失败")
                binding.bookShelfIcon.setImageResource(R.mipmap.add_to_bookshelf)
            }
            // The adapter is told the outcome whether the add succeeded or failed.
            adapter.compilationClickEvent(compilation, position)
            return
        }
        adapter.jumpToBookDetail(compilation, position)
    }
}
