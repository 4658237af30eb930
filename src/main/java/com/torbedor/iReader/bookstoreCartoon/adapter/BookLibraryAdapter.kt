/*
 * Shows a mixed list of compilations, single books and a closing no-more row. A new list goes to
 * an AsyncListDiffer, and every count, type and bind reads the differ's currentList, which changes
 * only after the diff is applied. getItemViewType returns the row's layout id, which
 * onCreateViewHolder turns back into the matching holder. Binding sets tap listeners that open the
 * content and report it, and marks the position for exposure tracking.
 */
package com.torbedor.iReader.bookstoreCartoon.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.base.APP
import com.torbedor.base.router.IReaderProvider
import com.torbedor.iReader.bookstoreCartoon.adapter.BookLibraryViewHolder.ItemCollectionViewHolder
import com.torbedor.iReader.bookstoreCartoon.adapter.BookLibraryViewHolder.ItemNoMoreData
import com.torbedor.iReader.bookstoreCartoon.adapter.BookLibraryViewHolder.ItemSingleViewHolder
import com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean
import com.torbedor.iReader.bookstoreCartoon.bean.NoMoreDataBean
import com.torbedor.iReader.bookstoreCartoon.bean.RecyclerViewBaseBean
import com.torbedor.iReader.bookstoreCartoon.bean.SingleBean
import com.torbedor.iReader.bookstoreCartoon.util.BookItem
import com.torbedor.iReader.bookstoreCartoon.util.BookMallTracker
import com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils
import com.torbedor.iReader.bookstoreCartoon.util.ContentItem
import com.torbedor.iReader.bookstoreCartoon.util.RecyclerViewExposeUtil
import com.torbedor.iReader.bookstore_cartoon.R
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemCollectionBinding
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemNoMoreBinding
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemSingleBinding
import com.torbedor.router.api.Router
import com.torbedor.utils.Util

class BookLibraryAdapter(

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compares lists with DiffCallback off the main thread, then sends the resulting changes to
     * this adapter.
     */
    private val differ  = AsyncListDiffer(this@BookLibraryAdapter, DiffCallback)
    /**
     * Holds the last list given; the rows shown can lag it until the differ finishes, so the
     * adapter methods read differ.currentList instead.
     */
    var list: List<RecyclerViewBaseBean> = ArrayList()
        set(value) {
            field = value
            differ.submitList(value)
        }
    /**
     * Stays -1 until a compilation is opened from a row tap or jumpToBookDetail, then holds that
     * compilation's id.
     */
    var jumpUnionId = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            R.layout.item_collection -> {
                ItemCollectionViewHolder(
                    ItemCollectionBinding.inflate(layoutInflater, parent, false))
            }
            R.layout.item_single -> {
                ItemSingleViewHolder(
                    ItemSingleBinding.inflate(layoutInflater, parent, false))
            }
            R.layout.item_no_more -> {
                ItemNoMoreData(
                    ItemNoMoreBinding.inflate(layoutInflater, parent, false))
            }
            else -> {
                // Only the three layout ids returned by getItemViewType are expected here.
                throw IllegalStateException("Unknown viewType $viewType")
            }
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemCollectionViewHolder) {
            val binding = holder.binding
            // The cast holds because getItemViewType gives this holder type only to Compilation
            // beans.
            val compilation = differ.currentList[position] as CompilationListBean.Body.Compilation
            binding.compilation = compilation
            // Listeners capture position at bind time, so a row moved by a later diff without a
            // rebind reports its old position.
            binding.root.setOnClickListener(CompilationClickListener(this, compilation, position))
            val bookshelfIcon = binding.bookShelfIcon
            BookViewUtils.expand(bookshelfIcon, 50, 50)
            bookshelfIcon.setOnClickListener(CollectionItemClickListener(compilation, this, position, binding))
            // Applies the bound values now rather than on the next frame, so the row is filled
            // before it is drawn.
            binding.executePendingBindings()
        } else if (holder is ItemSingleViewHolder) {
            val binding = holder.binding
            val single = differ.currentList[position] as SingleBean.Body.Single
            binding.single = single
            binding.root.setOnClickListener {
                onSingleBookClick(single, position, it)
            }
            binding.executePendingBindings()
        } else if (holder is ItemNoMoreData) {
            holder.binding.executePendingBindings()
        }

        // Runs for every row type, including the no-more row.
        RecyclerViewExposeUtil.markViewNeedExpose(position)
    }

    /**
     * A tap on a compilation's shelf button, once the add has been tried: tracked as a tap on the
     * compilation.
     */
    fun compilationClickEvent(compilation: CompilationListBean.Body.Compilation, position: Int) {
        trackCompilationClick(compilation, position)
    }

    /**
     * Opens the compilation's page, as a tap on its row does, and keeps its id so that its shelf
     * state is checked on return.
     */
    fun jumpToBookDetail(compilation: CompilationListBean.Body.Compilation, position: Int) {
        jumpUnionId = compilation.id
        BookViewUtils.jumpToBookDetail(compilation.id)
        trackCompilationClick(compilation, position)
    }

    override fun getItemViewType(position: Int): Int {
        val data = differ.currentList[position]
        return if (data is CompilationListBean.Body.Compilation) {
            R.layout.item_collection
        } else if (data is SingleBean.Body.Single)  {
            R.layout.item_single
        } else if (data is NoMoreDataBean) {
            R.layout.item_no_more
        } else {
            throw IllegalStateException("Unknown view type at position $position")
        }
    }

    companion object {
        /**
         * Returns early while Util.inQuickClick reports true, otherwise opens the book through the
         * reader provider found by its router path and reports the tap with a one-based rank:
         * position 0 is sent as "1".
         */
        private fun onSingleBookClick(single: SingleBean.Body.Single, pos: Int, view: View) {
            if (Util.inQuickClick()) return
            Router.getInstance()
                .navigation(IReaderProvider::class.java, "/plugin/pluginwebdiff_reader_shortstory/ReaderProviderImpl")
                .openBook(APP.getCurrActivity(), single.book_id, 0, "bookmall", Bundle())
            BookMallTracker.BookMallEvents.clickBookMallContent(
                "单篇",
                arrayListOf(
                    ContentItem(
                        single.book_name,
                        (pos + 1).toString(),
                        null,
                        Content_type = "book"
                    )
                ),
                arrayListOf(BookItem(single.book_id.toString(), null, null, null, null, null, null, null, null))
            )
        }

        /**
         * Static for Java callers; shared by row taps, CompilationClickListener and the
         * shelf-button path, and sends the rank one-based like the single-book event.
         */
        @JvmStatic
        fun trackCompilationClick(compilation: CompilationListBean.Body.Compilation, pos: Int) {
            BookMallTracker.BookMallEvents.clickBookMallContent(
                "合集",
                compilation.id.toString(),
                compilation.name,
                (pos + 1).toString()
            )
        }
    }
}
