package com.torbedor.iReader.bookstoreCartoon.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.torbedor.iReader.bookstoreCartoon.fragment.BookLibraryInnerFragment
import com.torbedor.utils.LOG

class FragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Both pages are built eagerly, and each createFragment call builds a fresh instance that
     * replaces the stored one. The list size must stay equal to getItemCount.
     */
    val fragments = arrayListOf(
        BookLibraryInnerFragment.newInstance(0),
        BookLibraryInnerFragment.newInstance(1)
    )
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        LOG.D("onViewCreated", "position$position")
        // Only positions 0 and 1 are valid. Any other index throws.
        val page = BookLibraryInnerFragment.newInstance(position)
        fragments[position] = page
        return page
    }
}
