/*
 * Shows one paged list of book-store items, either compilations or single items depending on type,
 * fetched from BookStoreRepository into a BookLibraryAdapter. Every load goes through requestData,
 * and the repository answers through one of four callbacks: a compilation page, a single-item
 * page, an empty result or a network error. A visitor id from ZYLoginUtil is needed before a
 * request, so one is registered first whenever it is empty. Scrolling to the end makes
 * RecyclerViewPageTurner load the next page, while pull-to-refresh resets paging and replaces the
 * list. The flags isLoading, isRef and firstRef, together with page, currentPage and totalPage,
 * are shared by these paths and decide whether results are appended, replaced or rolled back.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbedor.iReader.bookstoreCartoon.RecyclerViewPageTurner
import com.torbedor.iReader.bookstoreCartoon.adapter.BookLibraryAdapter
import com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean
import com.torbedor.iReader.bookstoreCartoon.bean.NoMoreDataBean
import com.torbedor.iReader.bookstoreCartoon.bean.SingleBean
import com.torbedor.iReader.bookstoreCartoon.respository.BookStoreRepository
import com.torbedor.iReader.bookstoreCartoon.util.RecyclerViewExposeUtil
import com.torbedor.iReader.bookstore_cartoon.R
import com.torbedor.iReader.bookstore_cartoon.databinding.FragmentBookLibrarySubBinding
import com.torbedor.iReader.mine.util.RefreshHeaderView
import com.torbedor.login.open.ZYLoginUtil
import com.torbedor.utils.LOG
import com.torbedor.utils.Util
import com.torbedor.utils.dao.DBAdapter

class BookLibraryInnerFragment : Fragment() {

    lateinit var binding: FragmentBookLibrarySubBinding

    /**
     * isLoading is true from the start of requestData until a success, empty or error callback
     * clears it. isRef marks a pull-to-refresh, so the next successful response replaces the list
     * instead of appending to it.
     */
    internal var isLoading = false
    internal var isRef = false

    /**
     * showFirstLoading sets this just before autoRefresh. The refresh listener that autoRefresh
     * fires then only closes the header and clears the flag, instead of sending a second request
     * for page 1.
     */
    var firstRef = false

    /**
     * noMoreData holds the last onLast result. showNoMoreDate ensures the NoMoreDataBean footer is
     * appended at most once until restPageInfo clears it.
     */
    private var noMoreData = false
    private var showNoMoreDate = false

    internal val adapter = BookLibraryAdapter()

    private val bookStoreRepository = BookStoreRepository()

    // Kept in the arguments, so a fragment that the system recreates asks for the same type.
    var type: Int
        get() = arguments?.getInt("type", -1) ?: -1
        set(value) {
            arguments = (arguments ?: Bundle()).apply { putInt("type", value) }
        }

    /**
     * page is the page to request next. currentPage and totalPage come from the last response's
     * page_info, and -1 means not known yet.
     */
    internal var page = 1
    private var totalPage = -1
    private var currentPage = -1
    private var pageSize = 10

    private val recyclerViewExposeUtil = RecyclerViewExposeUtil()

    companion object {
        //type 1 单品 2 合集
        fun newInstance(index: Int) = BookLibraryInnerFragment()
        .apply {
            // Index 0 maps to type 2 and any other index maps to type 1, so newInstance(1) gives a
            // fragment whose type argument is 1.
            type = if (index == 0) 2 else 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBookLibrarySubBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LOG.D("BookLibraryInnerFragment", "onViewCreated")
        initRecyclerView()
        initRefView()

        // When no visitor id is stored, one is registered first. The listener loads data on
        // success and on error alike, and tryToGetVisitorId starts the lookup only after the
        // listener is in place.
        if (TextUtils.isEmpty(ZYLoginUtil.getVisitorId())) {
            ZYLoginUtil.registerVisitor(object : ZYLoginUtil.VisitorListener {
                override fun onRegister() {
                    requestData {
                    }
                }

                override fun onError() {
                    requestData {
                    }
                    if (firstRef) {
                        firstRef = !firstRef
                    }
                }
            })
            ZYLoginUtil.tryToGetVisitorId()
        } else {
            requestData {
            }
        }
    }

    private fun initRecyclerView() {
        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerViewExposeUtil.setRecyclerViewExposeListener(recyclerView)

        // The turner receives three lambdas: one that reads isLoading, the next-page loader, and
        // onLast, which reports whether the last page has been reached.
        RecyclerViewPageTurner(
            recyclerView,
            { isLoading },
            {
                // page moves forward before the request. A failed request moves it back.
                page++
                requestData {
                }
            }, { onLast() })
    }

    /**
     * Compares the page numbers from the last response. With currentPage 3 and totalPage 3, it
     * disables load-more on the refresh layout and returns true. After restPageInfo, 1 against -1
     * gives false until a response arrives.
     */
    internal fun onLast(): Boolean {
        noMoreData = currentPage == totalPage
        if (noMoreData) {
            binding.refreshLayout.setEnableLoadMore(false)
        }
        return noMoreData
    }

    private fun initRefView() {
        val refreshLayout = binding.refreshLayout
        refreshLayout.setOnRefreshListener { refreshlayout ->
            if (!firstRef) {
                // Setting isRef first also stops requestData from calling showFirstLoading for
                // this page-1 request.
                isRef = true
                // Paging returns to page 1 and the footer flag is cleared before the request, so
                // page 1 is fetched and the footer can be added again.
                restPageInfo()

                RecyclerViewExposeUtil.resumeState()

                if (TextUtils.isEmpty(ZYLoginUtil.getVisitorId())) {
                    ZYLoginUtil.registerVisitor(object : ZYLoginUtil.VisitorListener {
                        override fun onRegister() {
                            requestData {
                                refreshlayout.finishRefresh()
                            }
                        }

                        override fun onError() {
                            requestData {
                                refreshlayout.finishRefresh()
                            }
                            if (firstRef) {
                                firstRef = !firstRef
                            }
                        }
                    })
                    ZYLoginUtil.tryToGetVisitorId()
                } else {
                    requestData {
                        refreshlayout.finishRefresh()
                    }
                }
            } else {
                refreshlayout.finishRefresh()
                firstRef = false
            }
        }
        refreshLayout.setRefreshHeader(RefreshHeaderView(requireContext()))
        refreshLayout.setHeaderHeight(60.0f)
    }

    /**
     * finish runs after every outcome: after populating on success, or after the empty or error
     * view is set up. Callers use it to close the refresh header.
     */
    internal fun requestData(finish: () -> Unit) {
        LOG.D("BookLibraryInnerFragment", "requestData")

        isLoading = true
        // Only the first load of page 1 triggers the header animation. A refresh already shows the
        // header, and later pages do not.
        if (page == 1 && !isRef) {
            showFirstLoading()
        }

        // type is sent as a string, for example "2" for compilations. The third callback handles
        // an empty result and the fourth a network failure.
        bookStoreRepository.getBookMailList(type.toString(), page, pageSize,
            { bean ->
                val compilationBean = bean as CompilationListBean
                showDataView({
                    // Page info is stored before onLast runs, because onLast compares these
                    // values.
                    setUpPageInfo(compilationBean.body.page_info.total_page, compilationBean.body.page_info.current_page)
                    if (!isRef) {
                        LOG.D("BookLibraryInnerFragment", "isRef false showDataView: add list" + (bean as CompilationListBean).body.compilation_list)
                        // On the append path, a following page or the first load adds its items
                        // after the current ones. Then onLast and showNoMoreData may add the
                        // footer.
                        adapter.list += compilationBean.body.compilation_list
                        onLast()
                        showNoMoreData()
                    } else {
                        // On the refresh path, the list is emptied at once and the new items are
                        // added in a task posted 10 ms later. isRef is cleared only inside that
                        // task, so it stays true until the new items are in.
                        adapter.list = arrayListOf()
                        val handler = Handler()
                        handler.postDelayed({
                            LOG.D("BookLibraryInnerFragment", "isRef true showDataView: add list" + (bean as CompilationListBean).body.compilation_list)
                            adapter.list += (bean as CompilationListBean).body.compilation_list
                            onLast()
                            showNoMoreData()
                            isRef = false
                        }, 10)
                    }
                }, {
                    finish()
                })
            }, { bean ->
                val singleBean = bean as SingleBean
                showDataView({
                    setUpPageInfo(singleBean.body.page_info.total_page, singleBean.body.page_info.current_page)
                    if (!isRef) {
                        LOG.D("BookLibraryInnerFragment", "isRef false showDataView: add list" + (bean as SingleBean).body.single)
                        adapter.list += singleBean.body.single
                        onLast()
                        showNoMoreData()
                    } else {
                        // Follows the same replace-after-delay sequence as the compilation branch,
                        // using the single list.
                        adapter.list = arrayListOf()
                        val handler = Handler()
                        handler.postDelayed({
                            LOG.D("BookLibraryInnerFragment", "isRef true showDataView: add list" + (bean as SingleBean).body.single)
                            adapter.list += (bean as SingleBean).body.single
                            onLast()
                            showNoMoreData()
                            isRef = false
                        }, 10)
                    }
                }, {
                    finish()
                })
            }, {
                showEmptyView {
                    finish()
                }
            }, {
                showNetWorkErrorView {
                    finish()
                }
            })
    }

    internal fun setUpPageInfo(totalPage: Int, currentPage: Int) {
        this.totalPage = totalPage
        this.currentPage = currentPage
    }

    /**
     * Called by pull-to-refresh and by the retry tap. Setting currentPage to 1 with totalPage -1
     * keeps onLast false until fresh page info arrives.
     */
    private fun restPageInfo() {
        page = 1
        currentPage = 1
        totalPage = -1
        pageSize = 10
        showNoMoreDate = false
    }

    /**
     * The order matters. populate updates the list and page info, isLoading is cleared so more
     * pages may load, the list is made visible, and finally finish closes the header.
     */
    internal fun showDataView(populate: () -> Unit, finish: () -> Unit) {
        populate()
        isLoading = false
        showRecyclerView()
        finish()
    }

    internal fun showNoMoreData() {
        // Example: when the last page arrives with noMoreData true and showNoMoreDate false, one
        // NoMoreDataBean is appended. A repeated call adds nothing more.
        if (noMoreData && !showNoMoreDate) {
            adapter.list += NoMoreDataBean()
            showNoMoreDate = true
        }
    }

    /**
     * The error layout appears only when the list is empty. If items are already shown, the rows
     * stay and only the state is rolled back.
     */
    internal fun showNetWorkErrorView(onFinish: () -> Unit) {
        isLoading = false
        // The request is over: a refresh ends, and a failed next page is asked for again.
        isRef = false
        if (page > 1) page--
        if (adapter.list.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.noDataLayout.visibility = View.VISIBLE
            binding.noDataText.text = "加载失败，点击重试"
            binding.noDataImage.setImageResource(R.mipmap.ic_network_error)
            // Tapping retries from page 1. Util.inQuickClick drops rapid repeat taps, restPageInfo
            // resets paging, and the visitor id is fetched first when missing.
            binding.noDataLayout.setOnClickListener {
                if (Util.inQuickClick()) {
                    return@setOnClickListener
                }
                restPageInfo()
                if (TextUtils.isEmpty(ZYLoginUtil.getVisitorId())) {
                    ZYLoginUtil.registerVisitor(object : ZYLoginUtil.VisitorListener {
                        override fun onRegister() {
                            requestData {
                                binding.refreshLayout.finishRefresh()
                            }
                        }

                        override fun onError() {
                            requestData {
                                binding.refreshLayout.finishRefresh()
                            }
                            if (firstRef) {
                                firstRef = !firstRef
                            }
                        }
                    })
                    ZYLoginUtil.tryToGetVisitorId()
                } else {
                    requestData {
                        binding.refreshLayout.finishRefresh()
                    }
                }
            }
        }

        // onFinish runs whether or not the error layout was shown.
        onFinish()
    }

    /**
     * Runs loadData once a visitor id exists, registering one first when it is empty. loadData
     * also runs when registration fails.
     */
    private fun requestVisitorId(loadData: () -> Unit) {
        if (TextUtils.isEmpty(ZYLoginUtil.getVisitorId())) {
            ZYLoginUtil.registerVisitor(object : ZYLoginUtil.VisitorListener {
                override fun onRegister() {
                    loadData()
                }

                override fun onError() {
                    loadData()
                    if (firstRef) {
                        firstRef = !firstRef
                    }
                }
            })
            ZYLoginUtil.tryToGetVisitorId()
        } else {
            loadData()
        }
    }

    private fun showRecyclerView() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.noDataLayout.visibility = View.GONE
    }

    private fun showFirstLoading() {
        firstRef = true
        binding.refreshLayout.autoRefresh()
    }

    /**
     * Rolls back state and page like the error path. For example, an empty page 4 leaves page at
     * 3, so scrolling asks for page 4 again.
     */
    internal fun showEmptyView(onFinish: () -> Unit) {
        isLoading = false
        isRef = false
        if (page > 1) page--
        showEmptyMessage()

        onFinish()
    }

    private fun showEmptyMessage() {
        if (adapter.list.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.noDataLayout.visibility = View.VISIBLE
            binding.noDataImage.setImageResource(R.mipmap.ic_no_data)
            // Any type other than 1 or 2, such as the -1 default, leaves the text unchanged.
            when (type) {
                1 -> {
                    binding.noDataText.text = "暂无单篇数据"
                }
                2 -> {
                    binding.noDataText.text = "暂无合集数据"
                }
            }
            // Replaces any retry listener left by showNetWorkErrorView, so tapping the empty
            // message sends no request.
            binding.noDataLayout.setOnClickListener {
                //do nothing
            }
        }
    }

    override fun onResume() {
        super.onResume()

        checkAddToBookShelfFromBookDetail()
    }

    /**
     * Only the compilation whose id equals adapter.jumpUnionId is rechecked. A collection record
     * found in DBAdapter means that compilation is on the shelf. The scan is skipped when
     * jumpUnionId is -1 or the list is empty.
     */
    private fun checkAddToBookShelfFromBookDetail() {
        if (type == 2 && adapter.jumpUnionId != -1 && adapter.list.isNotEmpty()) {
            for ((index, item) in adapter.list.withIndex()) {
                if (item is CompilationListBean.Body.Compilation) {
                    if (item.id == adapter.jumpUnionId) {
                        item.isOnBookShelf = DBAdapter.getInstance().queryCollection(adapter.jumpUnionId.toString()) != null
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Unlike the resume check, this rechecks every compilation row against the database and
     * notifies each row. Lists of type 1 are left unchanged.
     */
    fun chargeAddToBookShelfState() {
        if (type == 2) {
            for ((index, item) in adapter.list.withIndex()) {
                if (item is CompilationListBean.Body.Compilation) {
                    item.isOnBookShelf = DBAdapter.getInstance().queryCollection(item.id.toString()) != null
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    fun resumeEvent() {
        // resumeEvent may run before onCreateView has set binding, so the lateinit is checked
        // first. The visible-item handling then runs 50 ms later on the RecyclerView's queue.
        if (::binding.isInitialized) {
            binding.recyclerView.postDelayed({ recyclerViewExposeUtil.handleCurrentVisibleItems(true) }, 50)
        }
    }
}
