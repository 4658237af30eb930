/*
 * Tells the list differ how to match rows: an old and new bean count as the same item only when
 * they are equal, so a changed bean is removed and reinserted rather than updated in place.
 */
package com.torbedor.iReader.bookstoreCartoon.adapter

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean
import com.torbedor.iReader.bookstoreCartoon.bean.NoMoreDataBean
import com.torbedor.iReader.bookstoreCartoon.bean.RecyclerViewBaseBean
import com.torbedor.iReader.bookstoreCartoon.bean.SingleBean

object DiffCallback : DiffUtil.ItemCallback<RecyclerViewBaseBean>() {
    override fun areItemsTheSame(
        oldItem: RecyclerViewBaseBean,
        newItem: RecyclerViewBaseBean
    ): Boolean {
        // Unequal pairs are logged with both beans for debugging.
        if (oldItem != newItem) {
            Log.d("DiffCallback", " ${oldItem == newItem} " + "\n " + oldItem + " \n " + newItem + "\n")
        }
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: RecyclerViewBaseBean,
        newItem: RecyclerViewBaseBean
    ): Boolean {
        return if (oldItem is CompilationListBean.Body.Compilation &&
            newItem is CompilationListBean.Body.Compilation) {
            oldItem == newItem
        } else if (oldItem is SingleBean.Body.Single &&
            newItem is SingleBean.Body.Single) {
            oldItem == newItem
        } else if (oldItem is NoMoreDataBean && newItem is NoMoreDataBean) {
            oldItem == newItem
        } else {
            // Pairs not matched by the type checks above count as unchanged.
            true
        }
    }
}
