/*
 * Holders for the three row kinds of the book library list, each owning its data binding. The
 * compilation and single-book holders report an exposure when told they are visible, but only for
 * positions the adapter marked on bind and not yet marked as exposed, so each position is reported
 * once until it is marked again. The no-more row reports nothing.
 */
package com.torbedor.iReader.bookstoreCartoon.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.bookstoreCartoon.util.BookItem
import com.torbedor.iReader.bookstoreCartoon.util.BookMallTracker
import com.torbedor.iReader.bookstoreCartoon.util.ContentItem
import com.torbedor.iReader.bookstoreCartoon.util.RecyclerViewExposeUtil
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemCollectionBinding
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemNoMoreBinding
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemSingleBinding

sealed class BookLibraryViewHolder(view: View): RecyclerView.ViewHolder(view) {

    class ItemCollectionViewHolder(val binding: ItemCollectionBinding)
            : BookLibraryViewHolder(binding.root), RecyclerViewExposeUtil.ExposeHolder {
        override fun onHolderVisible() {
            if (RecyclerViewExposeUtil.needExpose(adapterPosition)) {
                // The bean comes from the binding set in onBindViewHolder; an unbound holder
                // returns without marking, so it can report later.
                val compilation = binding.compilation ?: return
                BookMallTracker.BookMallEvents.getBookmallCompilationContent(
                    "合集",
                    compilation.id.toString(),
                    compilation.name,
                    (adapterPosition + 1).toString(),
                    null
                )
                // Marking after the event means a later visible call at this position sends
                // nothing until the next bind marks it again.
                RecyclerViewExposeUtil.markViewAlreadyExpose(adapterPosition)
            }
        }
    }

    class ItemSingleViewHolder(val binding: ItemSingleBinding)
        : BookLibraryViewHolder(binding.root), RecyclerViewExposeUtil.ExposeHolder {
        override fun onHolderVisible() {
            if (RecyclerViewExposeUtil.needExpose(adapterPosition)) {
                val single = binding.single ?: return
                BookMallTracker.BookMallEvents.getBookmallContent(
                    "单篇",
                    arrayListOf(ContentItem(single.book_name, (adapterPosition+1).toString(), null, Content_type = "book")),
                    arrayListOf(BookItem(single.book_id.toString(), null, null, null, null, null, null, null, null))
                )
                RecyclerViewExposeUtil.markViewAlreadyExpose(adapterPosition)
            }
        }
    }

    class ItemNoMoreData(val binding: ItemNoMoreBinding) : BookLibraryViewHolder(binding.root)
}
