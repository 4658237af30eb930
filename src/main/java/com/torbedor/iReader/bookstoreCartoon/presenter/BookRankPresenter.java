/*
 * Drives a rank or category book list shown in a BookRankFragment. onCreate reads the fragment
 * arguments and an optional url to settle style, id, type, title and channel key, then builds a
 * BookRankDataFetcher and restores any saved data and paging position. onViewCreated either shows
 * restored data or starts loading, normally tabs first: RankLoadCallback.onRankTabSuccess binds
 * the head and requests the first page, and page results reach the fragment through the callback's
 * onSuccess and onFail. Title and description text are set separately through the string onSuccess
 * and onFail. Style 4 builds no fetcher or handler, so methods that use the fetcher need another
 * style.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.base.mvp.presenter.FragmentPresenter;
import com.torbedor.iReader.bookstoreCartoon.fragment.BookRankFragment;
import com.torbedor.iReader.bookstoreCartoon.itemview.callback.StringCallback;
import com.torbedor.iReader.bookstoreCartoon.model.BookRankDataFetcher;
import com.torbedor.iReader.bookstoreCartoon.model.CacheMode;
import com.torbedor.iReader.bookstoreCartoon.model.LiteCategoryDataHelper;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.network.URL;
import com.torbedor.utils.STR;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public final class BookRankPresenter extends FragmentPresenter<BookRankFragment> implements StringCallback, SectionPresenter {
    private String adPos;
    private String blockName;
    /**
     * Returned by getBlockPos; it stays 0 until setBlockParam sets it.
     */
    private int blockPos;
    private String bookStoreType;
    private String categoryType;
    private String id;
    private String cachedId;
    private String categoryId;
    private Handler mainHandler;
    /**
     * -1 means no style has been chosen yet; the url style fallback in onCreate only runs while it
     * is still -1.
     */
    public int style = -1;
    private String type;
    public String channelKey;
    private ChannelData.SectionModule sectionItem;
    public String requestId;
    private String title;
    /**
     * Latest data the fetcher callback passed to the fragment, or the copy restored from saved
     * state; its current page field also carries the paging position across save and restore, with
     * -1 meaning nothing is pending.
     */
    private BookStoreData storeData;
    private Object eventObj;
    private String resourcesType;
    /**
     * Set once saved data has been restored, so onResume does not start a lazy network load over
     * it.
     */
    private boolean dataRestored;
    /**
     * When true, onViewCreated skips loading and onResume makes a single network request, then
     * clears the flag.
     */
    public boolean loadDataOnVisible;
    public boolean hiddenFlag = false;
    public boolean isHeaderPicStyle;
    public boolean isLite = false;
    private boolean isHomePage;
    private int lastStyle = -1;
    private boolean enableGesture = true;
    private boolean showTitlebar; // 是否显示titlebar
    private boolean showBackground; // 是否显示背景
    private boolean showTitleInPic; // 是否显示标题在图里面
    private boolean pendingRefresh;
    private boolean pendingRefreshForce;
    private boolean resumed;
    /**
     * The fetcher gets this callback, which refers back to the presenter only weakly.
     */
    private RankLoadCallback fetcherListener = new RankLoadCallback(this);
    private int pendingPageIndex = -1;
    private boolean stopped = false;
    private boolean killActivity = false;
    private boolean rankMode = false;
    public String headerPicUrl;
    private boolean reloaded = false;
    private boolean handlerPosted = false;
    private boolean tabFlag = false;
    private String fromBookId;
    private String collectParamA0;
    private String collectParamPk;
    public String channelName;
    public long netRequestTime;
    private boolean enabledFlag = true;
    /**
     * Sort order taken from a category url; it is applied to the head on the first network page
     * success and then cleared to an empty string, so later pages do not apply it again.
     */
    private String order;
    private boolean floatingHead = true;
    private String channelDescription;
    private String subDescription;
    private String resourcesId;
    /**
     * Read back from saved state only when a pending page was restored.
     */
    private int liteMode;

    public boolean isHomePage() {
        return isHomePage;
    }

    public String getBlockType() {
        return "tab";
    }

    public String getPageType() {
        return "cate_book";
    }

    public boolean isMultiTab() {
        return false;
    }

    public boolean isShowTitleBar() {
        return true;
    }

    public boolean isTingTab() {
        return false;
    }

    /**
     * Every callback reaches the presenter through a weak reference and does nothing once the
     * presenter has been collected or its view detached, so a response that arrives after
     * destroyUI is dropped.
     */
    static final class RankLoadCallback implements BookRankDataFetcher.OnPageLoadedListener {
        private WeakReference<BookRankPresenter> viewRef;

        public RankLoadCallback(BookRankPresenter view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onSuccess(BookStoreData data, boolean isHeadInfoRequest, boolean fromCache) {
            if (viewRef == null) {
                return;
            }
            BookRankPresenter presenter = viewRef.get();
            if (presenter == null || presenter.getView() == null)
                return;
            presenter.storeData = data;
            // The order is applied only to network results that come with a head; a cache result
            // leaves it pending for the next network page.
            if (!TextUtils.isEmpty(presenter.order) && presenter.getHead() != null && !fromCache) {
                presenter.getHead().updateOrder(presenter.order);
                presenter.order = "";
            }
            // A new request id for each successful load, made of the user name, an underscore and
            // the current millis.
            presenter.requestId = PluginRely.getUserName() + "_" + System.currentTimeMillis();
            presenter.getView().showView(data, isHeadInfoRequest, fromCache);
        }

        @Override
        public void onFail(BookStoreData data, boolean isHeadInfoRequest, boolean fromCache) {
            if (viewRef == null) {
                return;
            }
            BookRankPresenter presenter = viewRef.get();
            if (presenter == null || presenter.getView() == null)
                return;
            if (fromCache) {// 如果缓存失败，我们不能显示错误视图
                return;
            }
            // If data is already on screen, a failure keeps the list and shows a load-more error;
            // if nothing is shown, the full error view takes its place.
            if (presenter.storeData != null && !presenter.storeData.isEmpty()) {
                presenter.getView().showLoadMoreErr(isHeadInfoRequest);
            } else {
                presenter.getView().showErrorView(isHeadInfoRequest);
            }
        }

        @Override
        public void onRankTabSuccess(CategoryOrRankHeadData head, boolean fromCache) {
            if (viewRef == null) {
                return;
            }
            BookRankPresenter presenter = viewRef.get();
            if (presenter == null || presenter.getView() == null)
                return;
            // Binds the head first and then requests the first page from the network only, so tabs
            // and page always load in that order.
            presenter.getView().bindFloatingHead(head, null);
            presenter.loadPage(false, CacheMode.NET_ONLY);
        }

        @Override
        public void onRankTabFail(CategoryOrRankHeadData head, boolean fromCache) {
            if (viewRef == null) {
                return;
            }
            BookRankPresenter presenter = viewRef.get();
            if (presenter == null || presenter.getView() == null)
                return;
            // A tab failure shows the full error view; refresh retries the tabs for as long as
            // getHead returns null.
            presenter.getView().showErrorView(false);
        }
    }

    /**
     * 数据请求类
     */
    public BookRankDataFetcher dataFetcher;

    public BookRankPresenter(BookRankFragment view) {
        super(view);
    }

    public String getBookStoreType() {
        return bookStoreType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView() != null && getView().getArguments() != null) {
            // These reads run only when a view and arguments exist; without them every field keeps
            // its default.
            loadDataOnVisible = getView().getArguments().getBoolean("loadDataOnVisible", false);
            channelDescription = getView().getArguments().getString("channelName");
            channelName = channelDescription;
            showTitlebar = getView().getArguments().getBoolean("isShowTitlebar");
            bookStoreType = getView().getArguments().getString("bookStoreType", "");
            showBackground = getView().getArguments().getBoolean("isShowBackground");
            isHomePage = getView().getArguments().getBoolean("isHomePage", false);
            title = getView().getArguments().getString("title");
            type = getView().getArguments().getString("type");
            resourcesType = getView().getArguments().getString("resourcesType");
            headerPicUrl = getView().getArguments().getString("headerPicUrl");
            isHeaderPicStyle = getView().getArguments().getBoolean("isHeaderPicStyle", false);
            showTitleInPic = getView().getArguments().getBoolean("isShowTitleInPic", true);
            categoryId = getView().getArguments().getString("categoryId", "");
            categoryType = getView().getArguments().getString("categoryType", "");
            isLite = getView().getArguments().getBoolean("isLite",false);
            // An empty id argument does not clear an id that is already set.
            String nId = getView().getArguments().getString("id");
            if (!TextUtils.isEmpty(nId)) {
                id = nId;
            }
            Serializable object = getView().getArguments().getSerializable("sectionItem");
            if (object instanceof ChannelData.SectionModule) {
                sectionItem = (ChannelData.SectionModule) object;
            }
            String channelData = getView().getArguments().getString("extra");
            if (!STR.isEmptyNull(channelData)) {
                try {
                    JSONObject jsonObject = new JSONObject(channelData);
                    // optInt returns 0 when the extra JSON has no style, so style becomes 0 rather
                    // than -1 and the url style fallback further down no longer applies; a
                    // malformed extra string is logged and leaves key and style unchanged.
                    channelKey = jsonObject.optString("key");
                    style = jsonObject.optInt("style");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Player pages take style and title straight from the arguments, which overrides any
            // style read from extra.
            if ("player".equals(type)) {
                fromBookId = getView().getArguments().getString("fromBookId");
                style = getView().getArguments().getInt("styleMode");
                title = getView().getArguments().getString("title");
            }
            //额外处理一些进入的页面
            String encodeUrl = getView().getArguments().getString("url");
            if (!TextUtils.isEmpty(encodeUrl)) {
                Uri uri = Uri.parse(encodeUrl);
                // The url's name parameter, then its title parameter, fills the title only when no
                // title argument was given.
                if (TextUtils.isEmpty(title)) {
                    title = uri.getQueryParameter("name");
                    if (TextUtils.isEmpty(title)) {
                        title = uri.getQueryParameter("title");
                    }
                }

                if (TextUtils.isEmpty(id)) {
                    String tempId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(tempId)) {
                        id = tempId;
                    }
                }
                if (TextUtils.isEmpty(resourcesId)) {
                    String resId = uri.getQueryParameter("resource_id");
                    if (!TextUtils.isEmpty(resId)) {
                        resourcesId = resId;
                    }
                }
                enableGesture = uri.getBooleanQueryParameter("enableGesture", true);
                killActivity = uri.getBooleanQueryParameter("killActivity", false);
                collectParamA0 = uri.getQueryParameter("a0");
                collectParamPk = uri.getQueryParameter("pk");
                // Category-filter urls get style 12, or 15 for the detail_free link, and a
                // category_id parameter replaces id when it is present.
                if (encodeUrl.contains("/zybk/category/filter") || encodeUrl.contains("/zybk/api/categoryNew/index") || encodeUrl.contains("ireader://reader.example/detail_free")) {
                    // 分类页
                    style = 12;
                    if (encodeUrl.contains("ireader://reader.example/detail_free"))
                        style = 15;
                    floatingHead = true;
                    String tempId = uri.getQueryParameter("category_id");
                    // These are locals; the resourcesId and categoryType fields are not written
                    // here.
                    String resourcesId = uri.getQueryParameter("resources_id");
                    String categoryType = uri.getQueryParameter("categoryType");
                    order = uri.getQueryParameter("order");
                    if (!TextUtils.isEmpty(tempId)) {
                        this.id = tempId;
                    }
                    // type becomes a query fragment; for example, categoryType 3 and resources_id
                    // 7 give "&categoryType=3&resourcesId=7", and a missing parameter is
                    // concatenated as the text "null".
                    type = "&categoryType=" + categoryType + "&resourcesId=" + resourcesId;
                } else if (encodeUrl.contains("/zybk/comic/index") ||
                        encodeUrl.contains("/zybk/yousheng/index")) {
                    // For comic and audio index urls the act parameter picks the page: "category"
                    // gives style 7, while "catebook" or "rank" gives style 8.
                    String act = uri.getQueryParameter("act");
                    type = encodeUrl.contains("/zybk/comic/index") ? "comic" : "yousheng";
                    if ("category".equals(act)) {
                        // 分类
                        style = 7;
                        title = "\u4e66\u5e93";
                    } else if ("catebook".equals(act) || "rank".equals(act)) {
                        style = 8;
                        floatingHead = true;
                        if ("yousheng".equals(type)) {
                            title = "\u542c\u4e66\u5206\u7c7b";
                        }
                        // "catebook" takes the categoryId parameter as id; "rank" appends a marker
                        // to type, so "comic" becomes "comic&rank", sets rankMode and, for the
                        // audio index, turns off the floating head.
                        if ("catebook".equals(act)) {
                            // 跳转到分类内容页面
                            String tempId = uri.getQueryParameter("categoryId");
                            if (!TextUtils.isEmpty(tempId)) {
                                id = tempId;
                            }
                        } else {
                            // 排行
                            type += "&rank";
                            title = "\u6392\u884c\u699c";
                            rankMode = true;
                            if (encodeUrl.contains("/zybk/yousheng/index")) {
                                floatingHead = false;
                            }
                        }
                    }
                }

                if (style == -1) { // 未指定样式时取url中的style
                    String sStyle = uri.getQueryParameter("style");
                    if (!TextUtils.isEmpty(sStyle)) {
                        // A style parameter that is not a number makes Integer.parseInt throw
                        // NumberFormatException out of onCreate.
                        style = Integer.parseInt(sStyle);
                    }
                }
                String ca = uri.getQueryParameter("ca");
                String sectionId = uri.getQueryParameter("sectionId");
                String sType = uri.getQueryParameter("type");
                // Book list urls switch to style 2, with the section id as id, only when sectionId
                // is present; the audio list also sets type to "ting".
                if ("Book.GetList".equals(ca) || encodeUrl.contains("/zybk/channel/booklist") || encodeUrl.contains("/zybk/channel/tinglist")) {
                    if (!TextUtils.isEmpty(sectionId)) {
                        style = 2;
                        id = sectionId;
                        if (encodeUrl.contains("/zybk/channel/tinglist")) {
                            type = "ting";
                        }
                    }
                }
                // The url type parameter is used only when nothing above has set type.
                if (TextUtils.isEmpty(type)) {
                    type = sType;
                }
                if (encodeUrl.contains("/zybk/api/section/category")) {
                    style = 13;
                    String tempCategoryId = getView().getArguments().getString("categoryId");
                    // Takes the categoryId argument, not the url; setId also copies it into
                    // cachedId.
                    setId(tempCategoryId);
                }
                if (encodeUrl.contains("/zybc/channel/topic")) {
                    style = 16;
                    setId("channel_topic");
                }
            }
        }
        // style and title are reset here whatever the block above chose, so the style in effect is
        // 8 unless the url below supplies one; id, type, order, floatingHead and the other fields
        // set above keep their values.
        style = 8;
        title = "\u6392\u884c\u699c";
        if ("ch_cartoon".equals(channelKey))
            channelKey = "ch_comic7.2";
        if (getView().getArguments() != null) {
            String encodeUrl = getView().getArguments().getString("url");
            if (!TextUtils.isEmpty(encodeUrl)) {
                Uri uri = Uri.parse(encodeUrl);
                // Precedence is a url style parameter first, then the category-index path (style
                // 14, with id from resource_id), then the rank-index path, which only sets the
                // title; for example, a url with style=4 ends with style 4 and no fetcher.
                String sStyle = uri.getQueryParameter("style");
                if (!TextUtils.isEmpty(sStyle)) {
                    style = Integer.parseInt(sStyle);
                } else if (encodeUrl.contains("/zybk/category/index?")) {
                    title = "\u5206\u7c7b";
                    style = 14;
                    id = uri.getQueryParameter("resource_id");
                } else if (encodeUrl.contains("/zybk/rank/index")) {
                    title = "\u6392\u884c\u699c";
                }
            }
        }

        // Style 4 gets no fetcher and no handler; onViewCreated and onDestroy return early for it,
        // and methods that call dataFetcher directly need it to be non-null.
        if (style != 4){
            // When a section item came in the arguments, its id is sent instead of id.
            dataFetcher = new BookRankDataFetcher(fetcherListener,
                    channelKey, style, sectionItem == null ? id : sectionItem.id, type);
            dataFetcher.updateCollectParam(collectParamA0, collectParamPk);
            dataFetcher.updateResourcesType(resourcesType);
            dataFetcher.setFromPage(fromBookId);

            // Only style 14 uses the category helper, which gets resourcesId from the url's
            // resource_id parameter.
            if(style == 14) {
                dataFetcher.liteCategoryDataHelper = new LiteCategoryDataHelper();
                dataFetcher.liteCategoryDataHelper.setResourcesId(resourcesId);
                title = "\u5206\u7c7b";
            }

            if (savedInstanceState != null) {
                try {
                    storeData = (BookStoreData) savedInstanceState.getSerializable("data");
                    // A page other than -1 is a position saved by onSaveInstanceState; it moves
                    // into the fetcher and the marker goes back to -1 so it is applied only once.
                    if (storeData != null && storeData.getCurrentPage() != -1) {
                        dataFetcher.setCurrentPage(storeData.getCurrentPage());
                        storeData.setCurrentPage(-1);
                        liteMode = savedInstanceState.getInt("isLiteMode",0);
                    }
                    savedInstanceState.getSerializable("informationFetcher");
                    dataFetcher.mHeader = (CategoryOrRankHeadData) savedInstanceState.getSerializable("head");
                    sectionItem = (ChannelData.SectionModule) savedInstanceState.getSerializable("sectionItem");
                    title = (String) savedInstanceState.getSerializable("title");
                    adPos = savedInstanceState.getString("adPos");//还原数据的时候
                    requestId = savedInstanceState.getString("requestId");//还原数据的时候
                    //重新定位picker的选择项
                    if (dataFetcher != null && dataFetcher.mHeader != null)
                        dataFetcher.mHeader.updateRank(dataFetcher.mHeader.selectPosition(id));
                    // The category helper restores its own entries from the same bundle that
                    // onSaveInstanceState filled.
                    if (dataFetcher != null && dataFetcher.liteCategoryDataHelper != null)
                        dataFetcher.liteCategoryDataHelper.onRestoreData(savedInstanceState);
                } catch (Exception e) {
                    // A failed cast or read is logged and skipped; fields read before the failure
                    // keep their values, and restored data still counts below.
                    e.printStackTrace();
                }
                if (storeData != null) {
                    // Restored data goes into the fetcher and counts as loaded, so onViewCreated
                    // shows it and onResume skips the lazy load.
                    dataRestored = true; // 已恢复数据
                    dataFetcher.setData(storeData);
                }
            }
            // Created only in this branch, so the handler exists exactly when the fetcher does.
            mainHandler = new MarkShownHandler(this, Looper.getMainLooper());
        }

        if (getView() != null)
            getView().setDescription(channelDescription);
    }

    public BookStoreData getData() {
        return storeData;
    }

    public boolean needFloatingHead() {
        return floatingHead;
    }

    public void setRefresh(boolean refresh) {
        setRefresh(refresh, false);
    }

    public void setRefresh(boolean refresh, boolean force) {
        pendingRefresh = refresh;
        pendingRefreshForce = force;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The lazy load runs at most once, because the flag is cleared after the request, and
        // never over restored data.
        if (loadDataOnVisible && !dataRestored && getView() != null) {
            getView().setRefreshing(true);
            if (!isHomePage()) {
                // netRequestTime is recorded only outside the home page.
                netRequestTime = System.currentTimeMillis();
            }
            loadPage(false, CacheMode.NET_ONLY);
            loadDataOnVisible = false;
        }
        // Applies a page saved by onSaveInstanceState when the fragment was not recreated; for
        // example, if it was saved at page 3, storeData carries 3, the fetcher is set to 3 and the
        // marker returns to -1.
        if (storeData != null && storeData.getCurrentPage() != -1) {
            dataFetcher.setCurrentPage(storeData.getCurrentPage());
            storeData.setCurrentPage(-1);
        }
        TextUtils.isEmpty(categoryId);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
        // Style 4 never created mainHandler, so it has to return before the handler is used.
        if (style == 4) {
            return;
        }
        // Drops pending what-1 messages so MarkShownHandler does not mark data after destroy.
        mainHandler.removeMessages(1);
        handlerPosted = false;
    }

    /**
     * 更新获取排行数据的type字段
     */
    public void updateType(String id, String type) {
        // The fields change even when there is no fetcher; the fetcher's request parameters follow
        // only when it exists.
        this.id = id;
        this.type = type;
        if (dataFetcher != null)
            dataFetcher.updateRequestParam(id, type);
    }
    public void cancelNetRequest() {
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (style == 4) {
            return;
        }
        // Clears the no-more-data and spinner state before choosing how to load.
        getView().setIsNoMoreData(false);
        getView().setRefreshing(false);
        if (storeData == null) {
            if (!loadDataOnVisible) {
                getView().setRefreshing(true);
                // Style 14 skips the rank tabs and loads the page directly; style is 14 inside
                // this branch, so the cache-then-network mode is the one used.
                if (style == 14) {
                    loadPage(false, style == 16 ? CacheMode.NET_ONLY : CacheMode.CACHE_THEN_NET);
                    return;
                }
                // Every other style loads the tabs first, and RankLoadCallback.onRankTabSuccess
                // then loads the page.
                loadRankTabData();
            }
        } else {
            // 显示（恢复数据）
            getView().showView(storeData, false, true);
        }
    }

    public void loadRankTabData() {
        dataFetcher.loadRankTabData();
    }

    /**
     * A rank tab tap: that tab becomes the selected one, and its list loads from page 1 at the top.
     */
    public void requestNewUrlByHeadClick(View view, int index) {
        // Without a head the tabs have not loaded, so there is no tab to select.
        if (getHead() == null || getView() == null) {
            return;
        }
        getHead().updateRank(index);
        getView().getRecyclerView().scrollToPosition(0);
        getView().setIsNoMoreData(false);
        getView().setRefreshing(true);
        loadPage(false, CacheMode.NET_ONLY);
    }

    private void loadPage(boolean forRefresh, CacheMode cacheMode) {
        // Every caller in this class passes forRefresh as false, and uses NET_ONLY except for the
        // first style 14 load.
        dataFetcher.loadPageData(forRefresh, cacheMode, this);
    }

    public void setId(String id) {
        // cachedId is updated together with id here, whereas updateType and onCreate set only id.
        this.id = id;
        this.cachedId = id;
    }

    public void setChannelKey(String key) {
        // A null or empty key is ignored.
        if (STR.isEmptyNull(key)) {
            return;
        }
        channelKey = key;
        // dataFetcher has to exist, since it is used outside the try.
        dataFetcher.mKey = key;
        try {
            // The new key is also written into the extra JSON of the arguments, so a recreated
            // fragment reads it in onCreate; a JSON error or missing arguments are logged and
            // leave the arguments unchanged.
            Bundle bundle = getView().getArguments();
            String channelData = bundle.getString("extra");
            if (!STR.isEmptyNull(channelData)) {
                JSONObject jsonObject = new JSONObject(channelData);
                jsonObject.put("key", channelKey);
                bundle.putString("extra", jsonObject.toString());
                getView().setArguments(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /**
     * Needs the fetcher, which is null for style 4.
     */
    public int getCurrentPage() {
        return dataFetcher.getCurrentPage();
    }

    public int getLoadIndex() {
        return dataFetcher.getLoadIndex();
    }

    public void setData(BookStoreData data) {
        if (dataFetcher != null)
            dataFetcher.setData(data);
    }

    public void loadMore() {
        dataFetcher.loadMore();
    }

    public void refresh() {
        // The rank tabs failed (error view): they load first, as in onViewCreated.
        if (style != 14 && getHead() == null) {
            loadRankTabData();
            return;
        }
        loadPage(false, CacheMode.NET_ONLY);
    }

    public ChannelData.SectionModule getSectionItem() {
        // Falls back to the fetcher's section item and keeps it in the field once it is found.
        if (sectionItem == null && dataFetcher != null)
            sectionItem = dataFetcher.mSectionItem;
        return sectionItem;
    }

    public CategoryOrRankHeadData getHead() {
        if (dataFetcher != null) {
            return dataFetcher.mHeader;
        }
        return null;
    }

    public ArrayList<CategoryOrRankHeadData> getHeadList() {
        if (dataFetcher != null) {
            return dataFetcher.mHeaders;
        }
        return null;
    }

    public void setPullToRefresh() {
        if (getView() != null) {
            // Scrolls to the top; 300 ms later RefreshRunnable turns the spinner on and calls
            // refresh, and it holds the presenter strongly until it runs.
            getView().smoothScrollToPosition(0);

            getView().getRecyclerView().postDelayed(new RefreshRunnable(this), 300L);
        }
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (getView() != null && getView().getActivity() != null) {
            // The link opens through the plugin with URL.appendURLParam applied, and nothing
            // happens without an attached activity.
            PluginRely.startActivityOrFragment(getView().getActivity(), URL.appendURLParam(url), null);
        }
    }

    /**
     * data holds four comma-separated fields: title, description, sub-description, ad position. A
     * single space keeps the previous value, e.g. "Top, ,sub,p3" leaves the description unchanged.
     * Trailing empty fields are kept, so an empty ad position leaves adPos as it was.
     */
    @Override
    public void onSuccess(String data) {
        if (isViewAttached()) {
            if (!TextUtils.isEmpty(data)) {
                // A value with fewer than four fields throws ArrayIndexOutOfBoundsException; for
                // example, "Top,desc" splits into 2 parts and fails at index 2.
                String[] splits = data.split(",", -1);
                // 标题为空格时使用默认标题
                title = splits[0];
                // Only a single space maps to the default title; an empty first field stays empty,
                // though getTitle still returns the default for it.
                if (" ".equals(title)) title = "\u7cbe\u9009";
                if (!" ".equals(splits[1])) channelDescription = splits[1];
                if (!" ".equals(splits[2])) subDescription = splits[2];
                if (!TextUtils.isEmpty(splits[3])) adPos = splits[3];
            } else {
                if (TextUtils.isEmpty(title))
                    title = "\u7cbe\u9009";
            }
            // The title is pushed to the view on every path, including the fallback for empty
            // data.
            getView().setTitle(title);
        }
    }

    @Override
    public void onFail(String error) {
        if (isViewAttached()) {
            if (!TextUtils.isEmpty(error)) {
                // A non-empty error text is shown as the title itself.
                title = error;
            } else {
                if (TextUtils.isEmpty(title))
                    title = "\u7cbe\u9009";
            }
            getView().setTitle(title);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void jumpListenVipRights(ChannelData.Ad ad) {
        if (ad == null || STR.isEmptyNull(ad.url))
            return;
        loadUrl(ad.url);
    }

    public void jumpToRenew(ChannelData.Ad ad) {
        if (ad == null || STR.isEmptyNull(ad.url))
            return;
        loadUrl(ad.url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current page is written into storeData, the same object serialized next, so onCreate
        // or onResume can move it back into the fetcher.
        if (storeData != null)
            storeData.setCurrentPage(getCurrentPage());
        outState.putSerializable("data", storeData);
        // onCreate reads head, sectionItem and title back with casts, so the types written here
        // must match those casts.
        outState.putSerializable("head", getHead());
        outState.putSerializable("sectionItem", getSectionItem());
        outState.putString("adPos", adPos);//保存数据的时候
        outState.putSerializable("title", title);//保存数据的时候
        outState.putString("requestId", requestId);
        if (dataFetcher != null && dataFetcher.liteCategoryDataHelper != null) {
            dataFetcher.liteCategoryDataHelper.onSaveInstanceState(outState);
        }
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }

    public boolean needKillActivity() {
        return killActivity;
    }

    public String getStyleName() {
        if (sectionItem != null) {
            return sectionItem.styleName;
        }
        return "";
    }

    public String getSectionDesc() {
        if (sectionItem != null && sectionItem.section != null) {
            return sectionItem.section.listDesc;
        }
        return "";
    }

    public String getPageName() {
        // Styles 1, 13 and 16 name the page by the channel description; every other style uses
        // getTitle, which falls back to the default title.
        if (style == 1
                || style == 13
                || style == 16) {
            return channelDescription;
        }
        return getTitle();
    }

    public String getPageKey() {
        // Styles 2, 8, 12 and 15 are keyed by id; others prefer channelKey, so style 7 with an
        // empty key and id "42" gives "42".
        if (style == 2 || style == 8
                || style == 15 || style == 12) {
            return id;
        }
        return TextUtils.isEmpty(channelKey) ? id : channelKey;
    }

    public String getTitle() {
        if (!TextUtils.isEmpty(title))
            return title;
        return "\u7cbe\u9009";
    }

    public boolean isShowBackground() {
        // Style 2 always shows a background, whatever the argument said.
        return style == 2 || showBackground;
    }

    public void setEventObj(Object o) {
        eventObj = o;
    }

    public void setBlockName(String name) {
        blockName = name;
    }

    public String getBlockId(String nId) {
        // A non-empty argument wins over the stored value, so getBlockId("") returns id while
        // getBlockId("9") returns "9"; getBlockName works the same way.
        return !TextUtils.isEmpty(nId) ? nId : id;
    }

    public String getBlockName(String nName) {
        return !TextUtils.isEmpty(nName) ? nName : blockName;
    }

    public String getBlockPos() {
        return String.valueOf(blockPos);
    }

    public void setBlockParam(String blockName, int blockPos) {
        this.blockName = blockName;
        this.blockPos = blockPos;
    }

    public Object getEventObj(Object nEventObj) {
        // A null argument falls back to the object stored by setEventObj.
        return nEventObj != null ? nEventObj : eventObj;
    }
}
