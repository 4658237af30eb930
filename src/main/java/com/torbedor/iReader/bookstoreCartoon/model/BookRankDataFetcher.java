/*
 * Loads ranking and category pages for the book store over HttpChannel, turns each JSON reply into
 * a BookStoreData variant chosen by mStyle, and hands the result to an OnPageLoadedListener. A
 * first page replaces mData and sets mCurrentPage to 1, while a next page is appended to mData and
 * advances mCurrentPage; the next request asks for mCurrentPage plus one. loadRankTabData fills
 * mHeader, and later page requests read its selected rank id, so the tabs should be loaded before
 * the pages they filter. With mStyle 14, building the request and parsing the reply go through
 * liteCategoryDataHelper, which has to be assigned first. Further helpers merge section-level
 * pages into mData, copy similar-book, author-follow and draw-book replies onto existing items,
 * and post a channel title to the main thread.
 */
package com.torbedor.iReader.bookstoreCartoon.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.bookstoreCartoon.itemview.callback.StringCallback;
import com.torbedor.iReader.bookstoreCartoon.itemview.ChannelViewTypes;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.CategoryOrRankHeadData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.network.URL;
import com.torbedor.network.net.HttpChannel;
import com.torbedor.utils.ZYUrlParamUtil;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookRankDataFetcher {
    public static final String SATISFY_SURVEY_URL = URL.URL_BASE_PHP + "/zyus/user/feedback/save";

    /**
     * Compared with the reply's "code" field in parseSimilarBook and loadRankTabData; any other
     * value counts as a failed reply there.
     */
    public static final int CODE_SUCCESS = 0;
    // 未登录
    public static final int CODE_UNLOGIN = 50000;
    /**
     * Dereferenced without a null check by loadPageData when mStyle is 14 and by loadCategoryData,
     * which use it both to build the request URL and to parse the reply.
     */
    public LiteCategoryDataHelper liteCategoryDataHelper;
    /**
     * The page currently held. A first page replaces it and a next page is appended to it. The
     * listener gets it on success and also on failure, when it is passed back unchanged and may
     * still be null.
     */
    BookStoreData mData;
    OnPageLoadedListener mListener;
    private OnDNLoadedListener mDnListener;
    /**
     * Picks the branch in parseData, and in loadPageData it decides whether the category path (14)
     * or the rank path is taken.
     */
    int mStyle;
    private String mId;
    private String mType;
    public String mKey;
    private boolean mIsInNeting;
    private ChannelData.AdModule mInterestPrefrenceData;
    private String mChannelUrl = URL.URL_BASE_PHP + "/zybk/api/channel/list?key=";
    private String mSectionUrl = URL.URL_BASE_PHP + "/webintf/api/waterfallBooks?sectionId=";
    private String mRcDataUrl = URL.URL_BASE_PHP + "/zybk/api/channel/booklist?booklistId=";
    private String mOneAndThreeDataUrl = URL.URL_BASE_PHP + "/zybk/api/section/book?sectionId=";
    public String mMagazineSubDetailUrl = URL.URL_BASE_PHP + "/zybook3/u/p/api.php?Act=subscribeMagazineList";
    private String magazineSubscribUrl = URL.URL_BASE_PHP + "/webintf/api/subMagazine";
    private String magazineDelUrl = URL.URL_BASE_PHP + "/webintf/api/delMagazine";
    private String mSectionDataUrl = URL.URL_BASE_PHP + "/zybook3/u/p/api.php?Act=channelSection";
    private ChannelData.ChannelModule mLastSection;
    private String categoryUrl = URL.URL_BASE_PHP + "/zybk/api/categoryNew/comic?";
    private String bookCategoryUrl = URL.URL_BASE_PHP + "/zybk/api/categoryNew/category?";
    private String categoryDetailUrl = URL.URL_BASE_PHP + "/zybk/api/categoryNew/index?";
    private String detailFreeUrl = URL.URL_BASE_PHP + "/zybc/category/combo?";
    private ChannelData.SectionModule mHistorySection;
    private String rankYouShengUrl = URL.URL_BASE_PHP + "/zybk/api/yousheng/index?act=rank";
    private String rankComicUrl = URL.URL_BASE_PHP + "/zybk/api/comic/index?act=rank";
    private String bookRankUrl = URL.URL_BASE_PHP + "/zybk/api/rank/books?";
    private String sectionCategoryUrl = URL.URL_BASE_PHP + "/zybk/api/section/category/detail?";
    private String topicListUrl = URL.URL_BASE_PHP + "/zybc/channel/topic?";
    private String mCategoryNewUrl = URL.URL_BASE_PHP + "/zybk/api/categoryNew/info?";
    private String bookCommentUrl = URL.URL_BASE_PHP + "/zybk/api/jarvis/more?";
    private String bookCommentAndChapterUrl = URL.URL_BASE_PHP + "/zybk/api/jarvis/sectionBookMoreInfo?";
    private String mChannelTitleUrl = URL.URL_BASE_PHP + "/zybk/api/channel/frequency?";

    private String mSimilarBook = URL.URL_BASE_PHP + "/zybk/api/jarvis/similar?";

    private String mSimilarBookNoRcChannel = URL.URL_BASE_PHP + "/zybk/api/recommend/book?";

    private String mDrawGift = URL.URL_BASE_PHP + "/zybk/api/newerstack/drawgift?";

    private String mDrawBookStatus = URL.URL_BASE_PHP + "/zybk/api/newerstack/bookstatus?";

    private String mNewerBooksStatus = URL.URL_BASE_PHP + "/zybk/api/newerbooklist/sectionstatus?";

    private String mNewerDrawBooks = URL.URL_BASE_PHP + "/zybk/api/newerbooklist/drawsection?";

    private String mNewerDrawTask = URL.URL_BASE_PHP + "/zybk/api/newerbooklist/drawgift?";

    private String mNewerCheckTaskStatus = URL.URL_BASE_PHP + "/zybk/api/newerbooklist/gettask?";

    private String mNewerFreeCountDown = URL.URL_BASE_PHP + "/zybk/api/newerbooklist/gettime?";
    // 作家专区-查询用户关注状态
    private String mQueryAuthorFolowStatus = URL.URL_BASE_PHP + "/zyuc/api/user/follow/status?";

    // 月卡信息
    private String mMonthCardInfoUrl = URL.URL_BASE_PHP + "/zybk/api/channel/monthCard?";
    // 月卡领取
    private String mMonthCardReceiveUrl = URL.URL_BASE_PHP + "/zytc/public/index.php?ca=Monthcard.Receive";
    // 领取听书免费卡
    private String mReceiveListenFreeUrl = URL.URL_BASE_PHP + "/zyam/app/app.php?ca=Activity_ListenBook.Activate";
    // 检查听书免费卡
    private String mCheckListenFreeUrl = URL.URL_BASE_PHP + "/zyam/app/app.php?ca=Activity_ListenBook.GetUserCardInfo";

    private String mVivoSecionUrl = "https://partner.example/reader/read_ebook";

    // 听书推荐区段更多
    private String mAudioRecommonBookUrl = URL.URL_BASE_PHP + "/zybk/api/ting/moreBook?";

    private String mListenerRecUrl = URL.URL_BASE_PHP + "/zybk/api/ting/getTingInfo?key=";

    /**
     * Bound to the main looper, so runnables posted here, such as the channel title callback, run
     * on the UI thread whatever thread the reply arrives on.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private String collectId;
    private String collectPk;
    private String mResourcesType;
    /**
     * Number of the last page loaded. A next-page request asks for this plus one, and onPageLoaded
     * moves it forward or sets it back to 1.
     */
    int mCurrentPage = 1;
    /**
     * Written only from the pageInfo block that parseData reads for styles 0, 1 and 3.
     */
    private int offset = 0;
    private String mHomeTab;

    // 数据对应的 表头
    public ArrayList<CategoryOrRankHeadData> mHeaders = new ArrayList<>();

    // 排行榜 自定义表头对象
    public CategoryOrRankHeadData mHeader;

    private String mFromBookId;
    private String mVipStatus;

    /**
     * Sets mDnListener but leaves mListener null, while the load and parse paths shown here report
     * through mListener.
     */
    public BookRankDataFetcher(OnDNLoadedListener listener, String key, int style,
                               String id, String type) {
        mDnListener = listener;
        mStyle = style;
        mKey = key;
        mId = id;
        mType = type;
    }

    /**
     * Leaves both listeners, the key and the id unset, so only parsing that does not report to a
     * listener can be done with this instance.
     */
    public BookRankDataFetcher(int style) {
        mStyle = style;
    }

    public BookRankDataFetcher(OnPageLoadedListener listener, String key, int style, String id, String type) {
        mListener = listener;
        mStyle = style;
        mKey = key;
        mId = id;
        mType = type;
    }

    /**
     * Same as the five-argument constructor, with type passed as "".
     */
    public BookRankDataFetcher(OnPageLoadedListener listener, String key, int style, String id) {
        this(listener, key, style, id, "");
    }

    public void updateCollectParam(String collectId, String collectPk) {
        this.collectId = collectId;
        this.collectPk = collectPk;
    }

    public void updateResourcesType(String resourcesType) {
        this.mResourcesType = resourcesType;
    }

    public void setHomeTab(String tab) {
        this.mHomeTab = tab;
    }

    public void updateRequestParam(String id, String type) {
        this.mId = id;
        this.mType = type;
    }

    public void setFromPage(String bookId) {
        this.mFromBookId = bookId;
    }

    public void updateRequestStyle(int style) {
        this.mStyle = style;
    }

    public void setData(BookStoreData data) {
        this.mData = data;
    }

    /**
     * The next page load asks for this value plus one; for example, setting 2 makes loadMore
     * request page "3".
     */
    public void setCurrentPage(int currentPage) {
        this.mCurrentPage = currentPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * parseData's section walk stamps each module with this value minus one as its
     * dataByRequestIndex.
     */
    public int getLoadIndex() {
        return mLoadIndex;
    }

    /**
     * Stores the text form of dyModel in mData only when both channelData and mData exist; a null
     * dyModel is stored as the text "null".
     */
    private void handleDynamicData(Object dyModel, BookStoreData channelData) {
        if (channelData != null && mData != null) {
            mData.originJson = String.valueOf(dyModel);
        }
    }

    /**
     * Dispatches on mStyle and returns a style-specific BookStoreData. An unknown style or any
     * exception thrown while parsing (caught and printed below) gives null, which the callers
     * report as a failed load. The callback is used only by styles 0, 1 and 3.
     */
    public BookStoreData parseData(String json, final StringCallback callback) {
        try {
            switch (mStyle) {
                // Style 2 maps the whole reply, code and msg included, straight onto a SectionPage
                // with fastjson.
                case 2:
                    return JSON.parseObject(json, ChannelData.SectionPage.class);
                case 0:
                case 1:
                case 3:
                    // getInt("code") throws when the field is missing, so such a reply comes back
                    // as null; msg is optional.
                    JSONObject channel = new JSONObject(json);
                    ChannelData result = new ChannelData();
                    result.code = channel.getInt("code");
                    result.msg = channel.optString("msg");
                    result.list = new ArrayList<ChannelData.ChannelModule>();
                    JSONObject body = channel.optJSONObject("body");
                    // A reply without a body object makes this line throw, and the catch below
                    // turns that into a null result.
                    result.exp = body.optString("exp");
                    JSONArray sections = body.optJSONArray("list");
                    JSONObject pageInfo = body.optJSONObject("pageInfo");
                    // Without pageInfo, mCurrentPage, offset and hasMore keep their earlier
                    // values. hasMore is true only for nextPage 1; for example, nextPage 0 or a
                    // missing field gives false.
                    if (pageInfo != null) {
                        mCurrentPage = pageInfo.optInt("currentPage");
                        offset = pageInfo.optInt("offset");
                        result.hasMore = pageInfo.optInt("nextPage", 0) == 1;
                    }

                    // The frequencyInfo title reaches the caller through the callback, posted to
                    // the main thread, before the sections are parsed.
                    if (body.has("frequencyInfo")) {  //接品牌
                        JSONObject object = body.optJSONObject("frequencyInfo");
                        handlerChannelTitle(object, callback);
                    }

                    return getBookStoreData(result, sections);
                case 6:
                    // For style 6 the body is the section array itself and there is no pageInfo,
                    // so paging fields are not touched.
                    JSONObject womanChannel = new JSONObject(json);
                    result = new ChannelData();
                    result.code = womanChannel.getInt("code");
                    result.msg = womanChannel.optString("msg");
                    result.list = new ArrayList<ChannelData.ChannelModule>();
                    return getBookStoreData(result, womanChannel.optJSONArray("body"));
                case 8:
                    //rank new
                    JSONObject sectionChannel = new JSONObject(json);
                    ChannelData.SectionPage section = new ChannelData.SectionPage();
                    section.code = sectionChannel.getInt("code");
                    section.msg = sectionChannel.optString("msg");
                    section.list = new ArrayList<ChannelData.Book>();
                    JSONObject wrapper = sectionChannel.optJSONObject("body");

                    // 绑定链接的（即没有sectionModule的）直接return即可
                    if (15 != mStyle
                            && 12 != mStyle
                            && 800001 != mStyle) {
                    } else if (null != wrapper.optJSONObject("sectionModule")) {
                        // 其他正常的情况
                    } else {
                        return section;
                    }

                    // If sectionModule is absent here, toString throws and parseData returns null
                    // through the catch.
                    ChannelData.ChannelModule sectionItem = JSON.parseObject(
                            wrapper.optJSONObject("sectionModule").toString(), ChannelData.SectionModule.class);
                    if (sectionItem == null) {
                        return null;
                    } else {
                        // The parsed module is kept in mSectionItem next to the returned page.
                        mSectionItem = (ChannelData.SectionModule) sectionItem;
                    }

                    // 排行榜 不同的排行有不同的表头
                    JSONObject headerJson = wrapper.optJSONObject("filterInfo");
                    // filterInfo takes precedence over rankTab. If neither is present, mHeader
                    // keeps whatever an earlier reply or updateHeader left in it.
                    if (null != headerJson) {
                        mHeader = JSON.parseObject(headerJson.toString(), CategoryOrRankHeadData.class);
                    }else{
                        JSONArray rankArray = wrapper.optJSONArray("rankTab");
                        if (rankArray != null) {
                            mHeader = new CategoryOrRankHeadData();
                            mHeader.rankTabs = new ArrayList<>();
                            mHeader.rankTabs.addAll(JSON.parseArray(rankArray.toString(), CategoryOrRankHeadData.RankTab.class));
                        }
                    }

                    if (((ChannelData.SectionModule) sectionItem).section != null && ((ChannelData.SectionModule) sectionItem).section.books != null) {
                        section.list.addAll(((ChannelData.SectionModule) sectionItem).section.books);
                        // For example, 20 books give hasMore true and 8 books give false, even
                        // though requests ask for 20 per page.
                        section.hasMore = ((ChannelData.SectionModule) sectionItem).section != null && ((ChannelData.SectionModule) sectionItem).section.books != null && ((ChannelData.SectionModule) sectionItem).section.books.size() >= 9;// 9个及以上才有更多
                    } else {
                        section.hasMore = false;
                    }
                    return section;
                case 9:
                    // Style 9 maps only the body onto CategoryData, so code and msg are dropped. A
                    // missing body throws and yields null.
                    JSONObject object9 = new JSONObject(json);
                    JSONObject body9 = object9.optJSONObject("body");
                    return JSON.parseObject(body9.toString(), CategoryData.class);
                case 12:
                case 800001:
                case 15:
                    JSONObject classifyChannel = new JSONObject(json);
                    ChannelData.SectionPage classifySection = new ChannelData.SectionPage();
                    classifySection.code = classifyChannel.getInt("code");
                    classifySection.msg = classifyChannel.optString("msg");
                    classifySection.list = new ArrayList<ChannelData.Book>();
                    JSONObject bodyJson = classifyChannel.optJSONObject("body");
                    // Here mStyle is always 12, 800001 or 15, so the first three tests together
                    // are false and only sectionModule decides. If it is present, parsing goes on;
                    // if not, the page is returned with its code and msg and no books.
                    if (15 != mStyle
                            && 12 != mStyle
                            && 800001 != mStyle
                            || null != bodyJson.optJSONObject("sectionModule")) {
                    } else {
                        return classifySection;
                    }
                    ChannelData.ChannelModule module = JSON.parseObject(bodyJson.optJSONObject("sectionModule").toString(), ChannelData.SectionModule.class);
                    if (module == null) {
                        return null;
                    } else {
                        mSectionItem = (ChannelData.SectionModule) module;
                    }
                    // 排行榜 不同的排行有不同的表头
                    JSONObject filterInfo = bodyJson.optJSONObject("filterInfo");
                    // Same header rule as style 8: filterInfo wins, rankTab is the fallback, and
                    // otherwise mHeader is left as it was.
                    if (null != filterInfo) {
                        mHeader = JSON.parseObject(filterInfo.toString(), CategoryOrRankHeadData.class);
                    } else {
                        JSONArray rankArray = bodyJson.optJSONArray("rankTab");
                        if (rankArray != null) {
                            mHeader = new CategoryOrRankHeadData();
                            mHeader.rankTabs = new ArrayList<>();
                            mHeader.rankTabs.addAll(JSON.parseArray(rankArray.toString(), CategoryOrRankHeadData.RankTab.class));
                        }
                    }

                    if (((ChannelData.SectionModule) module).section != null && ((ChannelData.SectionModule) module).section.books != null) {
                        classifySection.list.addAll(((ChannelData.SectionModule) module).section.books);
                        classifySection.hasMore = ((ChannelData.SectionModule) module).section != null && ((ChannelData.SectionModule) module).section.books != null && ((ChannelData.SectionModule) module).section.books.size() >= 9;// 9个及以上才有更多
                    } else {
                        classifySection.hasMore = false;
                    }
                    return classifySection;
                // Style 13 wraps the body, parsed as a single category module, in a one-entry
                // list, and never offers more pages.
                case 13:
                    JSONObject obj13 = new JSONObject(json);
                    ChannelData resultInfo = new ChannelData();
                    resultInfo.code = obj13.getInt("code");
                    resultInfo.msg = obj13.optString("msg");
                    resultInfo.list = new ArrayList<>();
                    resultInfo.hasMore = false;
                    ChannelData.SectionCategoryModule categoryModule = JSON.parseObject(obj13.optString("body"), ChannelData.SectionCategoryModule.class);
                    resultInfo.list.add(categoryModule);
                    return resultInfo;
                case 16:
                    // Style 16 maps the whole reply onto a TopicPage.
                    return JSON.parseObject(json, ChannelData.TopicPage.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts at 1 and nothing shown changes it, so modules are stamped with request index 0 unless
     * a caller writes this public field.
     */
    public int mLoadIndex = 1;

    /**
     * Walks the section array in order and builds a typed module for each section according to its
     * wf_type and styleName. Modules that fail a style check, or have a wf_type not handled here,
     * are dropped. The rest go to result.list, result.mUnShowList or result.bottomAd. A missing
     * array makes sections.length() throw, and parseData catches that.
     */
    private BookStoreData getBookStoreData(ChannelData result, JSONArray sections) throws JSONException {
        boolean effectStyle = false;
        for (int i = 0; i < sections.length(); i++) {
            ChannelData.ChannelModule module = null;
            JSONObject section = sections.getJSONObject(i);
            String wfString = section.optString("wf_type", "");
            String styleName = section.optString("styleName", "");
            // An ad254 section needs at least three items; for example, one with 2 items, or none,
            // is skipped before any parsing.
            if ("style_ad254".equals(styleName)
                    && ((section.optJSONArray("items") == null || section.optJSONArray("items").length() < 3))) {
                continue;
            }
            // Ad sections are checked per style: 207 needs at least two items, 221 and 231 need at
            // least one, and 223 needs a non-null first item that is not isDraw. Failing any of
            // these sets the module to null so it is dropped.
            if ("1".equals(wfString) || "24".equals(wfString) || "16".equals(wfString)) {
                module = JSON.parseObject(section.toString(), ChannelData.AdModule.class);
                if (ChannelViewTypes.isADStyle207(module)) {
                    if (((ChannelData.AdModule) module).items == null || ((ChannelData.AdModule) module).items.size() <= 1) {
                        module = null;
                    }
                }
                if (ChannelViewTypes.isADStyle221(module)) {
                    if (((ChannelData.AdModule) module).items == null || ((ChannelData.AdModule) module).items.size() <= 0) {
                        module = null;
                    }
                }
                if (ChannelViewTypes.isADStyle231(module)) {
                    if (((ChannelData.AdModule) module).items == null || ((ChannelData.AdModule) module).items.size() <= 0) {
                        module = null;
                    }
                }
                if (ChannelViewTypes.isADStyle223(module)) {
                    if (((ChannelData.AdModule) module).items == null || ((ChannelData.AdModule) module).items.size() <= 0 || ((ChannelData.AdModule) module).items.get(0) == null || ((ChannelData.AdModule) module).items.get(0).isDraw) {
                        module = null;
                    }
                }
                // The first item's isVipUser is copied onto both the module and the whole result,
                // so one ad301 section sets VIP state for the page.
                if (styleName.equals("style_ad301")) {
                    if (module instanceof ChannelData.AdModule && ((ChannelData.AdModule) module).items != null && ((ChannelData.AdModule) module).items.size() > 0 && ((ChannelData.AdModule) module).items.get(0) != null) {
                        module.isVipUser = ((ChannelData.AdModule) module).items.get(0).isVipUser;
                        result.isVipUser = ((ChannelData.AdModule) module).items.get(0).isVipUser;
                    }
                }
            } else if ("2".equals(wfString)) {
                // Throwable is caught here so that one malformed "2" section is left null and
                // skipped, instead of ending the whole parse.
                try {
                    module = JSON.parseObject(section.toString(), ChannelData.SectionModule.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if ("30".equals(wfString)) {
                module = JSON.parseObject(section.toString(), ChannelData.VIPModule.class);
            } else if ("34".equals(wfString)) {
                module = JSON.parseObject(section.toString(), ChannelData.ClassifyModule.class);
            } else if ("5".equals(wfString)) {
                // Flow styles 65, 72 and 74 under wf_type 5 are parsed as SectionModule, the same
                // type onLoadSectionFinish handles for flows; other wf_type 5 sections become
                // SectionCategoryModule.
                if ("style65".equals(section.optString("styleName", ""))
                        || "style72".equals(section.optString("styleName", ""))
                        || "style74".equals(section.optString("styleName", ""))) {
                    module = JSON.parseObject(section.toString(), ChannelData.SectionModule.class);
                } else {
                    module = JSON.parseObject(section.toString(), ChannelData.SectionCategoryModule.class);
                    // A category module with view type 1694016 asks the page to reserve a
                    // placeholder view.
                    if (ChannelViewTypes.getViewType(module) == 1694016) {
                        result.isNeedPreHolderView = true;
                    }
                }
            }
            // Sections with an unhandled wf_type never get a module and are left out of the
            // result.
            if (null != module) {
                module.dataByRequestIndex = getLoadIndex() - 1;
                // Example: if section A has a moreType with a total count above 0 and B follows
                // it, B goes to mUnShowList while A stays in list.
                if (StyleModel.isEffectStyle(module)) {
                    // 带更多的区段之后的有效区段不再展示
                    if (effectStyle) {
                        result.mUnShowList.add(module);
                    } else {
                        if (module instanceof ChannelData.SectionModule) {

                            // Sections with wf_type 69999 are listed but never set effectStyle, so
                            // they do not hide the sections after them.
                            if (!"69999".equals(module.wf_type)) {
                                boolean showMore = StyleModel.getTotalCount(((ChannelData.SectionModule) module).section.moreType) > 0;
                                effectStyle = showMore;
                                // Flow styles and new-style375 clear the flag even when they have
                                // a more link, so sections after them are still shown.
                                if ("style65".equals(module.styleName)
                                        || "style72".equals(module.styleName)
                                        || "style74".equals(module.styleName)
                                        || "new-style375".equals(module.styleName)
                                ) {
                                    effectStyle = false;
                                }

                                // A horizontal recommendation section with more than three books
                                // is restyled; for example, 4 books become "jarvis-rc-horizon-4",
                                // while 3 keep their style.
                                if (ChannelViewTypes.isHorizionStyle(module)){
                                    if(module.isRcSection()){
                                        ChannelData.SectionModule sectionMod = (ChannelData.SectionModule) module;
                                        if(sectionMod.section != null && sectionMod.section.books != null && sectionMod.section.books.size() > 3){
                                            module.styleName = "jarvis-rc-horizon-4";
                                        }
                                    }
                                }
                            }
                        }
                        result.list.add(module);
                    }
                } else if ("style_ad204".equals(module.styleName)) {
                    if (module instanceof ChannelData.AdModule) {
                        result.bottomAd = (ChannelData.AdModule) module;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Created lazily; maps a book id to whether its gift-card animation has already been marked to
     * play by this fetcher.
     */
    private HashMap<Integer, Boolean> mGiveBookAnimStatusMap;
    // 会话期间，赠送卡 动画播过一次就不再播放
    private void resetGiveBookCardAnimStatus(ChannelData.Book book, int bookId) {
        if (mGiveBookAnimStatusMap == null) {
            mGiveBookAnimStatusMap = new HashMap<>();
        }
        // 只有当接口返回需要show anim的时候，判断一次Map
        // 接口不返回自动恢复
        if (book.access == 1 && (mGiveBookAnimStatusMap.get(bookId) == null
                || !mGiveBookAnimStatusMap.get(bookId))) {
            book.mIsShowAnim = true;
            mGiveBookAnimStatusMap.put(bookId, true);
        } else {
            book.mIsShowAnim = false;
        }
    }

    /**
     * Set by parseData for styles 8, 12, 15 and 800001; a null module is returned before the field
     * is touched, so the earlier value stays.
     */
    public ChannelData.SectionModule mSectionItem;
    /**
     * Merges a section-level reply into mData. A null page or non-zero code reports a failure with
     * isReload true. Otherwise the section's page counter moves on and its last-page flag is
     * recomputed. A refresh replaces the books of the section (or of item), while a plain load
     * appends through ChannelData.addSection.
     */
    private void onLoadSectionFinish(ChannelData.SectionModule section, ChannelData.Book item, ChannelData.SectionPage sectionPage, boolean isRefresh, String flowId) {
        if (sectionPage == null || sectionPage.code != 0) {
            mListener.onFail(mData, true, false);
        } else {
            // The counter advances on every successful reply, including an empty one that marks
            // the last page.
            section.currentPage += 1;
            section.setLastPage(false);
            if (sectionPage.list == null || sectionPage.list.size() == 0) {
                section.setLastPage(true);
                // An empty section of view type 2121001 is only marked empty, and the method
                // returns without notifying the listener.
                if (ChannelViewTypes.getViewType(section) == 2121001) {
                    section.isEmptyPage = true;
                    return;
                }
            } else {
                section.isEmptyPage = false;
                if (isRefresh) {
                    // Example: with section.number 10, a refresh returning 6 books marks the last
                    // page.
                    if (sectionPage.list.size() < section.number
                            || section.isLastPage(sectionPage.list)) {
                        section.setLastPage(true);
                    }
                    // When a style 2 SectionPage is held, the replacement targets the section's
                    // own sectionPage; otherwise it targets the section in the channel data.
                    if (mData instanceof ChannelData.SectionPage && mStyle == 2) {
                        ChannelData.replaceSectionPage(section.sectionPage, item, sectionPage);
                    } else {
                        ChannelData.replaceSection(section, item, sectionPage);
                    }
                } else {
                    ((ChannelData) mData).addSection(section, sectionPage);
                }
            }

            // For a flow section with a flow id, the books are cached under the extra tab whose id
            // matches, but only if the selected tab has no books yet. A copy is stored so later
            // changes to section.books do not alter the cached list. No listener call is made on
            // this path.
            if (("style65".equals(section.getStyleName())
                    || "style72".equals(section.getStyleName())
                    || "style74".equals(section.getStyleName())) && section.section != null && !TextUtils.isEmpty(flowId)) {
                if (section.extra != null && section.extra.get(section.section.flowSelect).getBooks() == null) {
                    for (int i = 0; i < section.extra.size(); i++) {
                        if (flowId.equals(section.extra.get(i).getId())) {
                            ArrayList<ChannelData.Book> books = new ArrayList<ChannelData.Book>();
                            books.addAll(section.section.books);
                            section.extra.get(i).setBooks(books);
                            break;
                        }
                    }
                }
            } else {
                // The listener is told only when no single item was refreshed or when books were
                // appended; the value passed as isReload is the opposite of isRefresh.
                if (item == null || !isRefresh) {
                    mListener.onSuccess(mData, !isRefresh, false);
                }
            }
        }
    }

    /**
     * Missing fields fall back to a single space rather than null. The callback is posted to the
     * main-looper handler, so it runs after this parse returns and on the UI thread.
     */
    private void handlerChannelTitle(JSONObject object, final StringCallback callback) {
        final String name = object.optString("display_name", " ");
        final String period = object.optString("freq_name", " ");
        final String id = object.optString("id", " ");
        final String adPos = object.optString("adPos", " ");
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProcess(name, period, id, adPos);
                }
            });
        }
    }

    public void refreshParams(String id, String type, int style, String userType) {
        mId = id;
        mType = type;
        mStyle = style;
        mVipStatus = userType;
    }

    public void updateHeader(CategoryOrRankHeadData header) {
        this.mHeader = header;
    }

    /**
     * Replaces the module's items in place with ads. A null module, a null list or an empty list
     * leaves the items untouched.
     */
    private void onReplaceInterestTag(ChannelData.AdModule adt, ArrayList<ChannelData.Ad> ads) {
        if (adt == null || ads == null || ads.size() <= 0) {
            return;
        }
        adt.items.clear();
        adt.items.addAll(ads);
    }

    /**
     * Copies the recommendation name, books and drive tags from the reply onto item. The result is
     * true only when the code is CODE_SUCCESS, a body exists and at least one book came back.
     */
    private boolean parseSimilarBook(ChannelData.Book item, String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(json);
            int code = object.optInt("code");
            if (code == CODE_SUCCESS) {
                JSONObject body = object.optJSONObject("body");
                if (body != null) {
                    String channelName = body.optString("name");
                    JSONArray array = body.optJSONArray("books");
                    // mRcBooks is assigned even when the array is missing or empty, so item is
                    // updated even when false is returned.
                    List<ChannelData.Book> books = array == null ? null : JSON.parseArray(array.toString(), ChannelData.Book.class);
                    item.mRcBooks = books;
                    item.mRcBookName = channelName;

                    JSONArray array1 = body.optJSONArray("driveTag");
                    if (array1 != null) {
                        item.mRcBookTags = JSON.parseArray(array1.toString(), ChannelData.BookTag.class);
                    }

                    return books != null && books.size() > 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 解析作家专区的关注状态
    private boolean parseAuthorStatus(BookStoreData data, String json) {
        // Copies follow flags from the reply onto every new-style138 section in data whose author
        // appears in the reply. Returns true when at least one author matched, and false for an
        // empty reply, a non-zero code or a JSON error.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean refresh = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code != 0) {
                return refresh;
            }
            JSONArray array = jsonObject.optJSONArray("body");
            List<ChannelData.Section.Author> authors = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ChannelData.Section.Author userInfo = JSON.parseObject(object.toString(), ChannelData.Section.Author.class);
                authors.add(userInfo);
            }
            List list = data.getList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof ChannelData.SectionModule) {
                    if ("new-style138".equals(((ChannelData.SectionModule) list.get(i)).styleName)
                            && ((ChannelData.SectionModule) list.get(i)).section != null) {
                        ChannelData.Section.Author currentAuthor = ((ChannelData.SectionModule) list.get(i)).section.author;
                        // indexOf matches through Author.equals, so which reply entry counts as
                        // the same author depends on that method.
                        int index = authors.indexOf(currentAuthor);
                        if (index != -1) {
                            currentAuthor.isFollow = authors.get(index).isFollow;
                            refresh = true;
                        }
                    }
                }
            }
            return refresh;
        } catch (JSONException e) {
        }
        return refresh;
    }

    // 修改data相应位置作者的关注状态,并返回是否修改
    public boolean refreshAuthorData(int pos, boolean isFollow) {
        // Changes the flag only for an in-range new-style138 section that has an author; for
        // example, pos 5 on a three-entry list returns false and changes nothing.
        if (mData != null && mData.getList() != null && pos >= 0 && pos < mData.getList().size()) {
            List list = mData.getList();
            if (list.get(pos) instanceof ChannelData.SectionModule) {
                ChannelData.SectionModule item = (ChannelData.SectionModule) list.get(pos);
                if (item != null && item.section != null
                        && "new-style138".equals(item.styleName)
                        && item.section.author != null) {
                    item.section.author.isFollow = isFollow;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the parsed books and writes body.current into adItem's currentReadTime. A missing
     * body, an empty book array or a JSON error gives a new empty list, so callers do not get null
     * from these cases.
     */
    private List<ChannelData.Book> parseDrawBooks(ChannelData.Ad adItem, String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONObject body = object.optJSONObject("body");
            if (body != null) {
                int currentTime = body.optInt("current");
                JSONArray array = body.optJSONArray("books");
                if (array != null && array.length() > 0) {
                    List<ChannelData.Book> books = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), ChannelData.Book.class);
                    if (adItem != null) {
                        adItem.currentReadTime = currentTime;
                    }
                    return books;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    /**
     * Requests the next page with the id treated as unchanged.
     */
    public void loadMore() {
        loadMore(false);
    }

    /**
     * Next-page load from the network only; it always passes checkReload true, so the request asks
     * for mCurrentPage plus one.
     */
    public void loadMore(boolean idHasChanged) {
        mIdHasChanged = idHasChanged;
        loadPageData(true, CacheMode.NET_ONLY);
    }

    private boolean mIdHasChanged;

    public interface ReceiveListener {
        void onReceived(String result);
    }

    /**
     * Reports the raw JSON text instead of parsed data; this listener is held in mDnListener by
     * the first constructor.
     */
    public interface OnDNLoadedListener {
        void onBeforeLoad(String key, boolean isReload, boolean isCache);

        void onSuccess(String json, boolean firstPage, boolean fromCache);

        void onFail(String key, boolean isReload, boolean isCache);

        void onReceiveSuccess();
    }

    public interface ChangeDataFetchListener {
        void onFetchFail();

        void onFetchSuccess();
    }

    //页面数据加载回调接口
    public interface OnPageLoadedListener {
        // isReload 表示刷新
        // isCache 表示是否缓存
        void onSuccess(BookStoreData data, boolean isReload, boolean isCache);

        /**
         * data is the page held before the failed request, left unchanged, and may be null.
         */
        void onFail(BookStoreData data, boolean isReload, boolean isCache);

        /**
         * loadRankTabData calls this with the newly parsed header and isReload true.
         */
        void onRankTabSuccess(CategoryOrRankHeadData data, boolean isReload);

        void onRankTabFail(CategoryOrRankHeadData data, boolean isReload);
    }

    /**
     * Sends one signed GET for a page of rank books. On a parsed reply it goes through
     * onPageLoaded; on a failed request or an unparsable reply it reports onFail. checkReload true
     * means a next page and false means page 1.
     */
    public void loadPageData(boolean checkReload, String url, CacheMode mode, StringCallback callback) {
        HttpChannel mHttpChannelWithBG = new HttpChannel();
        mHttpChannelWithBG.setOnHttpEventListener(new HttpChannel.OnHttpEventListener() {

            @Override
            public void onPreExecute() { }

            @Override
            public void onPostExecute(int state, String url, Object body, Bundle param) {
                // parseData gets a null callback here, so frequencyInfo in the reply is ignored on
                // this path.
                if (state == HttpChannel.STATE_SUCCESS && body != null) {
                    BookStoreData data = parseData(body.toString(), null);
                    if (data != null) {
                        onPageLoaded(data, checkReload);
                        return;
                    }
                }
                mListener.onFail(mData, checkReload, false);
            }

            @Override
            public void onInterceptInConnected(URL url, Object body) { }

            @Override
            public void onInterceptPostExecute(int state, String url, Object body, Bundle param) { }

            @Override
            public void onInterceptConnected(String url, URLConnection conn) { }
        });

        // The request URL is built here from the rank book path, with common parameters added by
        // appendURLParam.
        url = URL.appendURLParam(UrlConst.URL_BASE_URL_PHP + "/bookstore/cartoon/rank/book");
        HashMap<String, String> map = new HashMap<>();
        // rank_id is sent only once mHeader exists; before loadRankTabData or a header-bearing
        // reply, the request has no rank filter.
        if (mHeader != null) {
            map.put("rank_id", mHeader.getSelectRankId());
        }
        String page;
        // Example: with mCurrentPage 3 a next-page load sends page "4", since the integer sum is
        // formed before the string is joined; onPageLoaded then raises mCurrentPage to 4.
        if (checkReload) {
            page = mCurrentPage + 1 + "";
        } else {
            page = "1";
        }
        map.put("page", page);
        map.put("size", "20");
        map.put("usr", ZYLoginUtil.getUserName());
        // The sign parameter is added after rank_id, page, size and usr are already in the map.
        ZYUrlParamUtil.addSignParam(map);
        url = ZYUrlParamUtil.appendUrlQuery(url, map);
        mHttpChannelWithBG.getUrlString(url);
    }

    /**
     * A next page (isLoadMore) is appended to the data held and moves mCurrentPage on; a first page
     * replaces the data and sets mCurrentPage back to 1. The listener gets the data held.
     */
    void onPageLoaded(BookStoreData page, boolean isLoadMore) {
        // If mData is still null, a next page is stored as a first page and mCurrentPage goes to
        // 1.
        if (isLoadMore && mData != null) {
            mData.addAll(page);
            mData.hasMore = page.hasMore;
            mCurrentPage++;
        } else {
            mData = page;
            mCurrentPage = 1;
        }
        mListener.onSuccess(mData, isLoadMore, false);
    }

    /**
     * Same as the three-argument form, with no title callback.
     */
    public void loadPageData(boolean checkReload, CacheMode mode) {
        loadPageData(checkReload, mode, null);
    }

    public void loadPageData(boolean checkReload, CacheMode mode, StringCallback callback) {
        // Style 14 ignores mode and callback and loads the category named by the helper's
        // categoryId.
        if (mStyle == 14) {
            loadCategoryData(String.valueOf(liteCategoryDataHelper.categoryId), checkReload);
        } else {
            loadPageData(checkReload, "", mode, callback);
        }
    }

    /**
     * Fetches the rank tab list with only the user name and sign parameters. On success it
     * replaces mHeader and keeps the tab that was selected.
     */
    public void loadRankTabData() {
        HttpChannel httpChannel = new HttpChannel();
        httpChannel.setOnHttpEventListener(new HttpChannel.OnHttpEventListener() {
            @Override
            public void onPreExecute() { }

            @Override
            public void onPostExecute(int state, String url, Object body, Bundle param) {
                if (state == HttpChannel.STATE_SUCCESS && body != null) {
                    try {
                        JSONObject object = new JSONObject(body.toString());
                        JSONObject headerJson = object.optJSONObject("body");
                        if (object.optInt("code") == CODE_SUCCESS && headerJson != null) {
                            // A successful reply replaces mHeader, which later page loads read for
                            // rank_id.
                            // The selected tab is kept across a reload of the tabs, as
                            // RankTabListener does.
                            int selectedPosition = mHeader != null ? mHeader.getSelectedPosition() : 0;
                            mHeader = JSON.parseObject(headerJson.toString(), CategoryOrRankHeadData.class);
                            mHeader.updateRank(selectedPosition);
                            mListener.onRankTabSuccess(mHeader, true);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // On failure mHeader is left as it was, so the listener gets the previous header,
                // which may be null.
                mListener.onRankTabFail(mHeader, true);
            }

            @Override
            public void onInterceptInConnected(URL url, Object body) { }

            @Override
            public void onInterceptPostExecute(int state, String url, Object body, Bundle param) { }

            @Override
            public void onInterceptConnected(String url, URLConnection conn) { }
        });
        String url = URL.appendURLParam(UrlConst.URL_BASE_URL_PHP + "/bookstore/cartoon/rank/nav");
        HashMap<String, String> map = new HashMap<>();
        map.put("usr", ZYLoginUtil.getUserName());
        ZYUrlParamUtil.addSignParam(map);
        httpChannel.getUrlString(ZYUrlParamUtil.appendUrlQuery(url, map));
    }

    /**
     * Loads a category page through liteCategoryDataHelper, which builds the URL and parses the
     * reply; the resulting page then goes through onPageLoaded like a rank page.
     */
    public void loadCategoryData(final String key, final boolean checkReload) {
        HttpChannel httpChannel = new HttpChannel();
        httpChannel.setOnHttpEventListener(new HttpChannel.OnHttpEventListener() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(int state, String url, Object body, Bundle param) {
                // An empty reply body counts as a failure, just like a failed request.
                if (state == HttpChannel.STATE_SUCCESS && body != null && !TextUtils.isEmpty(body.toString())) {
                    // The books go to the listener as they are (an empty page shows the empty
                    // view); parseData keeps their section, for the adapter, in mSectionItem.
                    ChannelData.SectionPage sectionPage = liteCategoryDataHelper.parseData(key, body.toString(), BookRankDataFetcher.this, checkReload);
                    if (sectionPage != null) {
                        onPageLoaded(sectionPage, checkReload);
                        return;
                    }
                }
                mListener.onFail(mData, checkReload, false);
            }

            @Override
            public void onInterceptInConnected(URL url, Object body) {

            }

            @Override
            public void onInterceptPostExecute(int state, String url, Object body, Bundle param) {

            }

            @Override
            public void onInterceptConnected(String url, URLConnection conn) {

            }
        });
        // The helper builds the URL from mCurrentPage and checkReload, so paging follows the same
        // counter that onPageLoaded updates.
        String url = liteCategoryDataHelper.getLiteFetchUrl(mCurrentPage, checkReload);
        httpChannel.getUrlString(url);
    }
}
