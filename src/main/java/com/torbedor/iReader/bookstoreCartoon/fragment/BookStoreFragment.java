/*
 * Shows one book-store channel tab as a vertically scrolling list backed by a BookStorePresenter
 * created in onViewCreated. initData asks the presenter for page 1 of the channel named in the
 * arguments, and asks for reading history on the tab at position 0. Results come in through
 * showView, getHistoryResult, loadNextPageResult and showErrorView, which merge them into
 * mChannelListData and redraw the adapter. Channel data and history can arrive in either order, so
 * an empty history row holds its slot until the real one replaces it. Load-more pages through the
 * channel first and then through the books of the last section.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.base.FragmentBase;
import com.torbedor.iReader.bookstoreCartoon.model.OnUpdateTopBgListener;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.LinearlayoutItemDecoration;
import com.torbedor.iReader.bookstoreCartoon.ui.PullToRefreshRecyclerView;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.BookStoreAdapter;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.login.open.ZYLoginUtil;

import java.util.ArrayList;
import java.util.List;

public class BookStoreFragment extends FragmentBase implements IBaseView<BookStorePresenter> {

    private static final String TAG = "BookStoreFragment";
    private View mRootView;
    private PullToRefreshRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private BookStoreAdapter mAdapter;
    BookStorePresenter mPresenter;
    RelativeLayout mErrorView;
    String mChannelId;
    List<ChannelData.ChannelModule> mChannelListData = new ArrayList<>();
    /**
     * True for the first load and for pull refresh, false for load-more; setFinishState uses it to
     * pick which indicator to stop, and it is passed on to the presenter.
     */
    boolean mIsPullRefresh = true;
    // 历史
    ChannelData.ChannelHistory mHistory;
    /**
     * Latest page from loadNextPageResult; onLoadMore keeps asking for more while it reports more
     * pages.
     */
    ChannelData.SectionModule mSectionModule;
    /**
     * Latest channel page; once non-null, content has been shown, which keeps showErrorView from
     * covering it.
     */
    BookStoreData mBookStoreData;
    /**
     * Tab index from the arguments, 0 when absent; only tab 0 loads history.
     */
    private int mPosition;
    private OnUpdateTopBgListener mUpdateTopBgListener;
    /**
     * Added to the list only inside setListener, so it must be set before onViewCreated to take
     * effect.
     */
    private RecyclerView.OnScrollListener mScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_booklibrary, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new BookStorePresenter(this);
        initView();
        initData();
    }

    /**
     * Starts a load by showing the refresh spinner, requesting page 1 of the channel and, for tab
     * 0, the history. Without arguments no channel request is made, yet mPosition stays 0, so
     * history is still requested. Refresh and the error-view retry also call this.
     */
    final void initData() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            mChannelId = arguments.getString("channelId");
            mPosition = arguments.getInt("position", 0);
            mPresenter.getChannelList(mChannelId, 1, mIsPullRefresh);
        }
        if (mPosition == 0) {
            mPresenter.getHistoryData();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mErrorView = mRootView.findViewById(R.id.load_active_error);
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        // 给下拉刷新的进度圆圈设置颜色主题
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(new int[]{Color.RED});
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setItemViewCacheSize(200); // 设置缓存更多数量的itemView，用户上下滑动时不需要重新创建和绑定
        // A pool of its own, so item views are not shared with other lists.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(recycledViewPool);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new BookStoreAdapter(getContext(), mPresenter);
        mRecyclerView.setEnablePullRefresh(false);
        // Spacing between items is 4dp, converted to pixels for this device.
        LinearlayoutItemDecoration decoration = new LinearlayoutItemDecoration(CartoonUtil.dipToPixel(getContext(), 4),
                1);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        setListener();
    }

    private void setListener() {
        mRecyclerView.addRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                mHistory = null;
                mSectionModule = null;
                mChannelListData.clear();
                initData();
            }

            @Override
            public void onLoadMore() {
                mIsPullRefresh = false;
                if (mBookStoreData != null && mBookStoreData.hasMore()) {
                    mPresenter.getChannelList(mChannelId, mBookStoreData.getCurrentPage() + 1, mIsPullRefresh);
                    return;
                }
                if(mSectionModule != null && mSectionModule.hasMorePage()) {
                    mPresenter.loadNextPage(mSectionModule.getLoadPage(), mSectionModule.id);
                    return;
                }
                // Otherwise, if the list ends with a section, ask for that section's load page.
                if (mChannelListData != null && !mChannelListData.isEmpty()) {
                    ChannelData.ChannelModule channelModule = mChannelListData.get(mChannelListData.size() - 1);
                    if (channelModule instanceof ChannelData.SectionModule) {
                        ChannelData.SectionModule sectionModule = (ChannelData.SectionModule) channelModule;
                        mPresenter.loadNextPage(sectionModule.getLoadPage(), sectionModule.id);
                        return;
                    }
                }
                setFinishState(false);
            }
        });
        if(mScrollListener != null) {
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
        // Retry hides the error, shows the list area again and restarts initData.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYLoginUtil.tryToGetVisitorId();
                mErrorView.setVisibility(View.GONE);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                initData();
            }
        });
    }

    /**
     * Appends a channel page. setFinishState(true) first stops whichever indicator this request
     * started. On the first page (the list was empty before the append), a history row goes in at
     * getInsertHistoryPosition: the cached mHistory if history came first, otherwise an empty
     * ChannelHistory for getHistoryResult to replace. Example: the page [Ad, SectionA, SectionB]
     * becomes [Ad, History, SectionA, SectionB].
     */
    public void showView(BookStoreData bookStoreData) {
        setFinishState(true);
        mBookStoreData = bookStoreData;
        List<ChannelData.ChannelModule> newList = bookStoreData.getList();
        // Only the first page gets the history row; later pages are appended after it.
        boolean firstPage = mChannelListData.isEmpty();
        mChannelListData.addAll(newList);
        int historyPosition = getInsertHistoryPosition(newList);
        if(firstPage && mHistory != null) {
            mChannelListData.add(historyPosition, mHistory);
        } else if (firstPage) {
            mChannelListData.add(historyPosition, new ChannelData.ChannelHistory());
        }
        mAdapter.setData(mChannelListData);
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns 1 when the first item is an ad and 0 otherwise, including for null or empty input,
     * so history sits right after a leading ad.
     */
    private int getInsertHistoryPosition(List<ChannelData.ChannelModule> newList) {
        int historyPosition = 0;
        if (newList != null && !newList.isEmpty()) {
            ChannelData.ChannelModule module = newList.get(0);
            if (module instanceof ChannelData.AdModule) { // 如果是 广告位，插入在广告 后面
                historyPosition = 1;
            }
        }
        return historyPosition;
    }

    /**
     * Ignores null history and history with no books, which leaves any empty row in place. If
     * channel rows exist, the row at the history slot is replaced. getInsertHistoryPosition looks
     * only at item 0, so passing the whole list gives the same slot the first page gave. Otherwise
     * the data is kept in mHistory for showView.
     */
    public void getHistoryResult(ChannelData.ChannelHistory historyData) {
        if(historyData != null && historyData.books != null) {
            if(historyData.books.isEmpty()) {
                return;
            }
        } else {
            return;
        }
        // 如果此时已经获取了频道数据
        if(mChannelListData != null && !mChannelListData.isEmpty()) {
            // 替换历史位置上的占位项
            int historyPosition = getInsertHistoryPosition(mChannelListData);
            // Replaces rather than inserts, so the list keeps a single history row.
            mChannelListData.remove(historyPosition);
            mChannelListData.add(historyPosition, historyData);
            mAdapter.setData(mChannelListData);
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            mHistory = historyData;
        }
    }

    /**
     * Ends a successful load by hiding the error view and showing the list. With hasMore it stops
     * the pull-refresh or load-more indicator, as mIsPullRefresh says; without it, the list is
     * marked as having no more data.
     */
    private void setFinishState(boolean hasMore) {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (mRecyclerView != null) {
            if (hasMore) {
                if (mIsPullRefresh) {
                    mRecyclerView.stopRefresh();
                } else {
                    mRecyclerView.stopLoadMore();
                }
            } else {
                mRecyclerView.setNoMoreData();
            }
        }
    }

    /**
     * Stops any indicator, then shows the full-screen error only when no channel page has ever
     * loaded; if content is on screen, the failure leaves it visible.
     */
    public void showErrorView() {
        if (mRecyclerView != null) {
            mRecyclerView.stop();
        }
        if (mBookStoreData != null) {
            return;
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    public void setOnUpdateBgListener(OnUpdateTopBgListener listener) {
        mUpdateTopBgListener = listener;
    }
    
    public void setRecycleViewScrollChangeListener(RecyclerView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Passes the given position, together with this tab's index, to the top-background listener if
     * one is set.
     */
    public void updateTopColor(int position) {
        if (mUpdateTopBgListener != null) {
            mUpdateTopBgListener.onUpdateBg(position, mPosition);
        }
    }

    /**
     * Stores the section page for onLoadMore and updates the indicator from its hasMorePage. Its
     * books are appended in place to the books of the section that ends mChannelListData, so the
     * list itself is not rebuilt. The list must not be empty, since its last item is read
     * directly. If the last item is not a section, only the state and the indicator change.
     */
    public void loadNextPageResult(ChannelData.SectionModule mSectionModule) {
        this.mSectionModule = mSectionModule;
        setFinishState(mSectionModule.hasMorePage());
        ChannelData.ChannelModule channelModule = mChannelListData.get(mChannelListData.size() - 1);
        if (channelModule instanceof ChannelData.SectionModule) {
            ChannelData.SectionModule sectionModule = (ChannelData.SectionModule) channelModule;
            ChannelData.Section section = sectionModule.section;
            if (section != null) {
                ArrayList<ChannelData.Book> prevData = section.books;
                if (mSectionModule.section != null) {
                    if (prevData != null && mSectionModule.section.books != null) {
                        prevData.addAll(mSectionModule.section.books);
                    }
                    if (mRecyclerView.getAdapter() != null) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }
    
}
