/*
 * Hosts a two-page ViewPager2 of collection and short-story lists under a TabLayout, with a search
 * bar pushed below the status bar. onViewCreated must build the pager adapter before initTab,
 * because TabLayoutMediator.attach throws when the ViewPager2 has no adapter, and attach creates
 * the tabs that initTab then restyles. Tab selection, page selection and onShow all reset
 * RecyclerViewExposeUtil state, and tab selection and onShow also call resumeEvent on the current
 * inner fragment. The OnLifeChangeListener callbacks check binding first, so they do nothing
 * before onCreateView has run.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.torbedor.base.FragmentBase
import com.torbedor.base.OnLifeChangeListener
import com.torbedor.iReader.bookstoreCartoon.adapter.FragmentAdapter
import com.torbedor.iReader.bookstoreCartoon.util.BookMallTracker
import com.torbedor.iReader.bookstoreCartoon.util.ContentItem
import com.torbedor.iReader.bookstoreCartoon.util.RecyclerViewExposeUtil
import com.torbedor.iReader.bookstore_cartoon.R
import com.torbedor.iReader.bookstore_cartoon.databinding.FragmentBookLibraryBinding
import com.torbedor.router.api.Router
import com.torbedor.utils.Util

class BookLibraryFragment : FragmentBase(), OnLifeChangeListener {
    lateinit var binding: FragmentBookLibraryBinding
    /**
     * Set in initRecyclerView; its fragments list is indexed by the pager's current item and each
     * entry is cast to BookLibraryInnerFragment, so a page of any other type would throw
     * ClassCastException.
     */
    lateinit var adapter: FragmentAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBookLibraryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStateBarMargin()
        initRecyclerView()
        initTab()
        jumpToSearch()
    }


    private fun initTab() {
        binding.tab.tabRippleColor = null
        binding.tab.setSelectedTabIndicator(R.drawable.tab_int)
        //指定下划线颜色
        binding.tab.setSelectedTabIndicatorColor(Color.parseColor("#222222"))
        // Tabs use custom views, so selection styling is applied by hand to their tab_text
        // TextView.
        binding.tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    selectTab(this)
                }
                // Runs for a tab click and also when the mediator selects the matching tab after a
                // swipe, so the now-current inner fragment resumes its events either way.
                RecyclerViewExposeUtil.resumeState()
                (adapter.fragments[binding.viewPager.currentItem] as BookLibraryInnerFragment).resumeEvent()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    unSelectTab(this)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

        })
        // Labels positions 0 and 1; attach creates one tab per adapter item.
        TabLayoutMediator(binding.tab, binding.viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = "合集"
                1 -> tab.text = "短篇"
            }
        }.attach()
        // Gives each tab the tab_layout custom view, styling the first as selected and the second
        // as not to match the pager's start on page 0; a missing tab ends initTab early.
        for (index in 0 until binding.tab.tabCount) {
            val p = binding.tab.getTabAt(index) ?: return
            if (index == 0) p.text = "合集"
            p.setCustomView(R.layout.tab_layout)
            p.customView?.apply {
                findViewById<TextView>(R.id.tab_text)?.apply {
                    when (index) {
                        0 -> {
                            text = "合集"
                            selectTab(this)
                        }
                        1 -> {
                            text = "短篇"
                            unSelectTab(this)
                        }
                    }

                }
            }
        }
    }

    fun selectTab(view: TextView) {
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        view.setTextColor(Color.parseColor("#222222"))
    }

    fun unSelectTab(view: TextView) {
        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        // Same colour as selectTab, with alpha A6 (166 of 255, about 65% opaque) for the dimmed
        // state.
        view.setTextColor(Color.parseColor("#A6222222"))
    }

    private fun initRecyclerView() {
        adapter = FragmentAdapter(this)
        with(binding.viewPager) {
            this.adapter = this@BookLibraryFragment.adapter
            //viewpager2滑动监听
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Only resets exposure and swaps the header background; resumeEvent comes from
                    // the tab listener.
                    RecyclerViewExposeUtil.resumeState()
                    when (position) {
                        0 -> binding.imgColor.setBackgroundResource(R.mipmap.collection_bg)
                        1 -> binding.imgColor.setBackgroundResource(R.mipmap.single_bg)
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

            })
        }
    }

    private fun setStateBarMargin() {
        val linSearchMargin = binding.linSearch.layoutParams as RelativeLayout.LayoutParams
        linSearchMargin.topMargin = Util.getStatusBarHeight()
        binding.linSearch.layoutParams = linSearchMargin
    }

    private fun jumpToSearch() {
        binding.txtSearch.setOnClickListener {
            // Ignores rapid repeat taps, so one burst opens the search page and logs the click
            // once.
            if (Util.inQuickClick()) return@setOnClickListener
            Router.getInstance().build("/plugin/pluginwebdiff_search_shortstory/search")
                .navigation(activity)
            val item = ContentItem("搜索", null, null, "button")
            BookMallTracker.clickBookMallContent("书城", arrayListOf(item), null)
        }
    }

    override fun onShow(tag: Bundle?) {
        if (this::binding.isInitialized) {
            // The tracker label is 合集 for page 0 and 单篇 otherwise, though the second tab reads 短篇.
            val type = if (binding.viewPager.currentItem == 0) "合集" else "单篇"
            BookMallTracker.enterBookMallPage(type)
            RecyclerViewExposeUtil.resumeState()
            (adapter.fragments[binding.viewPager.currentItem] as BookLibraryInnerFragment).resumeEvent()

        }
    }

    override fun onHide(tag: Bundle?) {

    }

    override fun onTabClick(isReselection: Boolean, tag: Bundle?) {
        // Acts only on a fresh click of this tab while the collection page is showing, calling
        // chargeAddToBookShelfState on that page.
        if (this::binding.isInitialized && !isReselection && binding.viewPager.currentItem == 0) {
            (adapter.fragments[binding.viewPager.currentItem] as BookLibraryInnerFragment).chargeAddToBookShelfState()
        }
    }
}
