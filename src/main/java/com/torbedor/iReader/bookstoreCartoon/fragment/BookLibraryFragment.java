/*
 * Builds the cartoon book library screen in code. onCreateView creates a root frame and the
 * presenter, registers a visitor callback, and shows an error overlay when offline. When
 * onTabListResult receives a non-empty channel list, setMultiTabView adds a top background image,
 * a ViewPager of sub-channel pages and a title/search bar, then hands them to TopBgChangeHelper,
 * which follows scroll offsets and tab changes. The presenter then loads the last local book,
 * which is shown as a resume-reading card. Retries from the error overlay, the state view or
 * visitor registration all call getFinalData.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.base.APP;
import com.torbedor.base.FragmentBase;
import com.torbedor.iReader.bookstoreCartoon.itemview.MagicBookRecommendView;
import com.torbedor.iReader.bookstoreCartoon.model.BookLibraryModel;
import com.torbedor.iReader.bookstoreCartoon.model.OnUpdateTopBgListener;
import com.torbedor.iReader.bookstoreCartoon.model.TopBgChangeHelper;
import com.torbedor.iReader.bookstoreCartoon.model.bean.MagicBookInfo;
import com.torbedor.iReader.bookstoreCartoon.model.bean.SubChannel;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookLibraryPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.InterceptScrollViewPager;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.SubChannelPagerAdapter;
import com.torbedor.iReader.bookstoreCartoon.ui.widget.ITitleSearchBarView;
import com.torbedor.iReader.bookstoreCartoon.ui.widget.LibraryFrameLayout;
import com.torbedor.iReader.bookstoreCartoon.ui.widget.TitleSearchBarLiteView;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.network.NetWorkUtil;
import com.torbedor.network.URL;
import com.torbedor.utils.DeviceInfor;
import com.torbedor.utils.HandlerUtil;
import com.torbedor.utils.Util;
import com.torbedor.utils.dao.BookItem;
import com.torbedor.utils.statusbar.StatusBarUtil;

import java.util.ArrayList;

public class BookLibraryFragment extends FragmentBase implements IBaseView<BookLibraryPresenter>, OnUpdateTopBgListener {
    private static final String TAG = "BookLibraryFragment";

    /**
     * Created in onCreateView before the visitor callback is registered, so onRegister and the
     * retry paths can call it.
     */
    BookLibraryPresenter mPresenter;
     /**
      * Null until setMultiTabView runs; the scroll and tab callbacks check for null, so events
      * that arrive before the tabs exist are ignored.
      */
     TopBgChangeHelper mBgChangeHelper;
    private SubChannelPagerAdapter mSubChannelPagerAdapter;
    private ImageView mTopBgView;
    private InterceptScrollViewPager mViewPager;
    private TitleSearchBarLiteView mTitleLayout;
    /**
     * Set to 41dp in pixels in onCreateView and passed to TopBgChangeHelper as the pager's maximum
     * offset.
     */
    private int sViewPagerMaxOffset;
    FrameLayout mRootView;
    /**
     * Inflated once and reused; it is detached from any parent before each re-add, so it never has
     * two parents.
     */
    View mErrorView;
    /**
     * Computed once from 14dp when the class loads, and passed to TopBgChangeHelper together with
     * the maximum offset.
     */
    private static int sBannerMarginTBAndPaddingTB = Util.dipToPixel(APP.getAppContext(), 14);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sViewPagerMaxOffset = Util.dipToPixel(APP.getAppContext(), 41);
        mPresenter = new BookLibraryPresenter(this);
        mRootView = new LibraryFrameLayout(getActivity());
        mRootView.setId(R.id.id_fragment_root_view);
        ZYLoginUtil.registerVisitor(visitorCallback);
        // When offline the error overlay is added at once; otherwise the root stays empty until
        // tab data builds the layout.
        if (!NetWorkUtil.isNetworkConnected()) {
            showErrorView();
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here keeps onRegister from reaching the presenter after the view is gone.
        ZYLoginUtil.unregisterVisitor(visitorCallback);
        super.onDestroyView();
    }


    private RecyclerView.OnScrollListener mRecyclerViewSrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Uses the list's total scroll offset rather than the per-event dy, so the background
            // follows absolute position; e.g. after scrolls of 30 px and then 20 px the helper
            // receives 50.
            int dertTY = recyclerView.computeVerticalScrollOffset();
            if (mBgChangeHelper != null) {
                mBgChangeHelper.updateUi(dertTY);
            }
        }
    };

    /**
     * Order matters: the background image goes in first at index 0, then the pager, then the title
     * bar on top; the helper is wired last because it needs all three.
     */
    public void setMultiTabView(ArrayList<SubChannel> channelList) {

        mBgChangeHelper = new TopBgChangeHelper();
        addTopBannerColorView();
        mViewPager = new InterceptScrollViewPager(getActivity());
        mViewPager.setId(R.id.view_pager);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // ViewPager keeps this many pages alive on each side, so their fragments and scroll state
        // survive tab switches.
        mViewPager.setOffscreenPageLimit(6);   // 预加载6个Item

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = Util.dipToPixel(getContext(), 35) + StatusBarUtil.getStatusBarHeight(getContext());
        mRootView.addView(mViewPager, params);

        // 适配器
        mSubChannelPagerAdapter = new SubChannelPagerAdapter(getChildFragmentManager(), channelList, this, null);
        // Both the background callback and the shared scroll listener end in mBgChangeHelper,
        // which was already created above.
        mSubChannelPagerAdapter.setOnUpdateBgListener(this);
        mSubChannelPagerAdapter.setOnScrollChangeListener(mRecyclerViewSrollListener);
        mSubChannelPagerAdapter.setViewPager(mViewPager);

        mViewPager.setAdapter(mSubChannelPagerAdapter);
        /** 添加外围视图 **/
        addMultiTopView();

        // getMultiTabTitleBar is non-null here because addMultiTopView has just created the title
        // bar.
        mBgChangeHelper.setBgChangeView(mViewPager, mTopBgView, getMultiTabTitleBar(),
                sViewPagerMaxOffset, sBannerMarginTBAndPaddingTB);

        // 这里注意幕布样式的变化
        mRootView.setPadding(0, 0, 0, 0);
        mRootView.setBackgroundColor(getResources().getColor(R.color.color_bookstore_background));

        // 清空 之前的加载错误提示
        HandlerUtil.getCurrHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mErrorView != null) {
                    ViewParent parent = mErrorView.getParent();
                    if (parent != null){
                        ((ViewGroup)parent).removeView(mErrorView);
                    }
                }
            }
        }, 50);
    }

    /**
     * Needs mViewPager to be set, because the sliding tabs bind to it; top padding equal to the
     * status bar height keeps the tabs below the status bar.
     */
    private void addMultiTopView() {
        mTitleLayout = new TitleSearchBarLiteView(getActivity());
        mTitleLayout.setId(R.id.channel_view_id);
        mTitleLayout.setSlidingTabViewPager(mViewPager);
        mTitleLayout.setContentPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0,0);
        mRootView.addView(mTitleLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        View searchView = mTitleLayout.getSearchView();
        // When a search view exists it is shown, the tab strip's right gradient is set to 42dp,
        // and a click opens the plugin search.
        if (searchView != null) {
            searchView.setVisibility(View.VISIBLE);
            mTitleLayout.setSlidingTabRightGradientWidth(Util.dipToPixel(getActivity(), 42));
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginRely.openSearch();
                }
            });
        }
    }

    @Nullable
    public ITitleSearchBarView getMultiTabTitleBar() {
        // Returns null until addMultiTopView has created the title bar.
        if (mTitleLayout != null && mTitleLayout instanceof ITitleSearchBarView) {
            return (ITitleSearchBarView) mTitleLayout;
        }
        return null;
    }

    private void addTopBannerColorView() {
        FragmentActivity activity = getActivity();
        // Without an activity no image is created, so mTopBgView stays null when it is passed to
        // the helper.
        if (activity == null) {
            return;
        }
        mTopBgView = new ImageView(activity);

        int height = Util.dipToPixel(getActivity(), 60);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height);
        // Index 0 puts the 60dp image beneath the pager and title bar that are added later.
        mRootView.addView(mTopBgView, 0, params);
    }

    public void onTabListResult(ArrayList<SubChannel> channels) {
        // A null or empty list changes nothing; a non-empty one builds the tabs first and only
        // then requests the local book for the card.
        if (channels != null && !channels.isEmpty()) {
            showStateViewContent();
            setMultiTabView(channels);
            mPresenter.getLocalBook();
        }
    }

    /**
     * The overlay fills the root. Tapping it requests a visitor id, removes the overlay and
     * fetches the data again; the click listener is set again on every call.
     */
    public void showErrorView() {
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_loading_error, null);
        }

        ViewParent viewParent = mErrorView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(mErrorView);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(mErrorView, params);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZYLoginUtil.tryToGetVisitorId();
                mRootView.removeView(mErrorView); // 先移除错误视图
                if (mPresenter != null) {
                    mPresenter.getFinalData();
                }
            }
        });
    }

    /**
     * 点击状态视图触发
     */
    @Override
    public void stateViewOnRetryClick() {
        super.stateViewOnRetryClick();
        // Unlike a tap on the error overlay, this retry does not request a visitor id first.
        mPresenter.getFinalData();
    }

    /**
     * Fetches data once when a visitor registers, then unregisters itself so that later
     * registrations do not trigger more loads.
     */
    final ZYLoginUtil.VisitorCallback visitorCallback = new ZYLoginUtil.VisitorCallback() {
        @Override
        public void onRegister() {
            mPresenter.getFinalData();
            ZYLoginUtil.unregisterVisitor(visitorCallback);
        }
    };

    @Override
    public void onUpdateBg(int currItem, int normalTabIndex) {
        // Forwarded from the pager adapter; ignored until setMultiTabView has created the helper.
        if (mBgChangeHelper != null) {
            mBgChangeHelper.onUpdateBg(currItem, normalTabIndex);
        }
    }

    /**
     * Turns the last-read local book into a card: the description takes the first element of
     * getReadPaint(mReadPosition) as the episode number, and the image falls back to a cover URL
     * when the book has none.
     */
    public void onGetLocalBookSuccess(BookItem localBook) {
        if (localBook == null) return;
        MagicBookInfo magicBookInfo = new MagicBookInfo();
        magicBookInfo.bookId = String.valueOf(localBook.mBookID);
        magicBookInfo.title = localBook.mName;
        magicBookInfo.desc = "上次读到第" + BookLibraryModel.getReadPaint(localBook.mReadPosition)[0] + "话";
        magicBookInfo.img = localBook.mPicUrl;
        // 本地书封面为空的话，则拼接封面url
        if (TextUtils.isEmpty(magicBookInfo.img)) {
            // E.g. for book id 123 this appends "123", then "&p5=" and the device's LCD type, to
            // URL_COVER_DOWNLOAD.
            magicBookInfo.img = URL.URL_COVER_DOWNLOAD + localBook.mBookID
                    + "&p5=" + DeviceInfor.getLCDType();
        }
        MagicBookRecommendView magicBookRecommendView = new MagicBookRecommendView(getContext());
        // Closing does nothing here; opening passes the book id to PluginRely.openCartoon.
        magicBookRecommendView.setListener(new MagicBookRecommendView.MagicBookActionListener() {
            @Override
            public void onCloseBtnClick() {
            }

            // 打开
            @Override
            public void onOpenBtnClick(String bookId) {
                PluginRely.openCartoon(bookId);
            }
        });
        magicBookRecommendView.show(mRootView, magicBookInfo);
    }
}
