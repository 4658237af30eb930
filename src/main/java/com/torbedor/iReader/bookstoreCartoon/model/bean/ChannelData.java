/*
 * Models a bookstore channel page parsed from JSON by fastjson through its @JSONField names: a
 * list of modules (sections, section groups, ad blocks, classify and VIP blocks), each of which
 * tells an adapter how many rows it renders through getCount, getItem, isFirstItem and isLastItem.
 * ChannelData holds the visible module list and a queue of held-back modules. addSection merges a
 * loaded page of books into a section, and once that section is full it moves queued modules into
 * the list, so modules appear in order. replaceSection and replaceSectionPage swap refreshed or
 * recommended books into sections that already exist. The nested beans (Section, Book, Ad and many
 * small payload classes) hold the parsed fields and derive display strings, countdowns, tag lists
 * and page counts from them.
 */
package com.torbedor.iReader.bookstoreCartoon.model.bean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.itemview.baseview.BitmapCoverDrawable;
import com.torbedor.iReader.bookstoreCartoon.itemview.baseview.TextSegmentView;
import com.torbedor.iReader.bookstoreCartoon.itemview.callback.StringCallback;
import com.torbedor.iReader.bookstoreCartoon.itemview.ChannelViewTypes;
import com.torbedor.iReader.bookstoreCartoon.itemview.danmu.model.Danmu;
import com.torbedor.iReader.bookstoreCartoon.model.StyleModel;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.utils.ToastUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 频道
 */
public class ChannelData extends BookStoreData<ChannelData> implements Serializable {
    public static final int TYPE_AUTHOR_INFO = 2;
    public static final int TYPE_BOOK_DESC = 4;
    public static final int TYPE_CHAPTER_INFO = 3;
    public static final int TYPE_CIRCLE_INFO = 1;
    public static final int TYPE_RECOMMEND = 0;

    public AdModule bottomAd;

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "msg")
    public String msg;

    /**
     * Module array from the response body. It can be null after parsing, and isEmpty and
     * getSectionItem check for that. addAll, addUnShowSection and getFirstUnCompeletedSection
     * assume it is non-null.
     */
    @JSONField(name = "body")
    public ArrayList<ChannelModule> list ;

    /**
     * Queue of modules held back from list. addUnShowSection removes them from the front and
     * appends them to list. It is created here, so it is never null unless reassigned.
     */
    public ArrayList<ChannelModule> mUnShowList = new ArrayList<>();

    @JSONField(name = "exp")
    public String exp;

    public boolean isStartCountDown;

    public boolean isVipUser;

    /**
     * 查找指定id的book位置 return int[]
     * int[0] channel list下标
     * int[1] book section book下标
     */
    public int[] indexOfBook(String bookId) {
        int[] ids = new int[]{-1, -1};
        return ids;
    }

    public static class ChannelHistory extends ChannelModule {
        public ReadHistoryBean.Body.Page page;
        public List<ReadHistoryBean.Body.Book> books;

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public boolean isFirstItem(int position) {
            return false;
        }

        @Override
        public boolean isLastItem(int position) {
            return false;
        }
    }

    /**
     * Merges one loaded page of books into a section. A section with no book list yet adopts the
     * page's list object and returns at once. Otherwise at most styleTotal minus the current book
     * count are appended. For example, with styleTotal 9, 6 books present and a page of 5, count
     * is 3 and only the first three page books are added. After a merge, a section that no longer
     * hasMore releases the queued modules.
     */
    public void addSection(SectionModule channelSection, SectionPage channelSectionData) {
        // A null module or a module without a section body is ignored, with no merge and no
        // release of queued modules.
        if (channelSection == null || channelSection.section == null)
            return;

        // The section then shares the page's list object, so later edits through either reference
        // change both. The early return skips the hasMore check below, so queued modules stay
        // queued after a first page, however large it is.
        if (channelSection.section.books == null && channelSectionData != null) {
            channelSection.section.books = channelSectionData.list;
            return;
        }

        if (channelSectionData != null && channelSectionData.list != null) {
            // count is zero or negative once the section has reached or passed styleTotal. A
            // non-empty page then fails the size test, and the loop below runs zero times, so
            // nothing is added.
            int count = channelSection.styleTotal - channelSection.section.books.size();
            // 如果添加的书比所需要的数量少，则全部添加
            if (channelSectionData.list.size() <= count)
                channelSection.section.books.addAll(channelSectionData.list);
            else {
                // Only the first count books of a page that holds more than count are taken. The
                // rest of the page is dropped and is not kept for a later call.
                for (int j = 0; j < count; j++)
                    channelSection.section.books.add(channelSectionData.list.get(j));
            }
        }

        // hasMore stays true while books are missing or fewer than the target. So queued modules
        // move into the list only after this section is complete, which keeps them below it in
        // page order.
        if (!channelSection.hasMore())
            addUnShowSection();
    }

    // 添加未展示频道
    public void addUnShowSection() {
        // Drains the queue in order. Null entries are dropped, and the drain stops just after a
        // SectionModule whose moreType StyleModel reports as a rank style, so that section and
        // everything after it wait for the next call. Example: a queue of [A, null, RankSection,
        // B] appends A and RankSection and leaves [B] queued. A queued SectionModule must have a
        // non-null section, or the moreType read throws.
        if (mUnShowList.size() > 0) {
            while (mUnShowList.size() > 0) {
                ChannelModule module = mUnShowList.remove(0);
                if (module != null) {
                    list.add(module);
                    // 添加到榜单样式时停止
                    if (module instanceof SectionModule && StyleModel.isRankStyle(((SectionModule) module).section.moreType))
                        break;
                }
            }
        }
    }

    /**
     * Applies a response page to a section in one of two ways. In the recommendation path
     * (resourcesType "777", a clicked book given and exactly one book returned), that book
     * replaces the clicked one in place and sets the section's recommendation text. In every other
     * case the response list becomes the section's book list after style-specific padding and
     * trimming. Null section data or a null response list leaves the section untouched.
     */
    public static void replaceSection(SectionModule channelSection, Book book, SectionPage channelSectionData) {
        if (channelSection == null || channelSection.section == null)
            return;

        if (channelSectionData == null || channelSectionData.list == null)
            return;
        if (channelSection.isRcSection() && book != null && channelSectionData.list.size() == 1) {
            //推荐位接口请求，用新书替换预览的那本书
            channelSectionData.list.get(0).setIsRecommend(true);
            // indexOf matches through Book.equals, by non-null id, so a different Book object with
            // the same id is found. It returns -1 when the book has gone, and the section is then
            // left unchanged. section.books must be non-null on this path.
            int index = channelSection.section.books.indexOf(book);
            if (index < 0 || index >= channelSection.section.books.size())
                return;
            Book rcBook = channelSectionData.list.get(0);
            channelSection.section.books.set(index, rcBook);

            // The section gets a new list holding the same Rec objects as the new book. Later
            // changes to the book's list do not resize the section's list.
            if (rcBook.recRsn != null && rcBook.recRsn.size() > 0) {
                channelSection.section.recRsn = new ArrayList<>();
                channelSection.section.recRsn.addAll(rcBook.recRsn);
            } else {
                // Fallback when the new book carries no reason. A type 0 Rec makes Section.getRec
                // return the text plainly, without the quote icon. The description gets the
                // "内容简介：" prefix only for books that are not audio or album (isTingOrAlbum).
                Section.Rec rec = new Section.Rec();
                rec.type = 0;
                rec.content = (rcBook.isTingOrAlbum() ? "" : "内容简介：") + rcBook.desc;
                channelSection.section.recRsn = new ArrayList<>();
                channelSection.section.recRsn.add(rec);
            }
        } else {
            // For styles other than style65/72/74, a response shorter than the current book list
            // is padded at the front with the current section's trailing books. Example: 6 current
            // books and a 4-book response give size 2, lastIndex 5 and startIndex 4. i=5 and then
            // i=4 are each inserted at index 0, which gives [b4, b5, r0, r1, r2, r3]. Null current
            // books are skipped, so the result can stay shorter.
            if (null != channelSection.section.books && channelSectionData.list.size() < channelSection.section.books.size() && !"style65".equals(channelSection.styleName) && !"style72".equals(channelSection.styleName)
                    && !"style74".equals(channelSection.styleName)) {
                int size = channelSection.section.books.size() - channelSectionData.list.size();
                int lastIndex = channelSection.section.books.size() - 1;
                int startIndex = Math.max(channelSection.section.books.size() - size, 0);
                for (int i = lastIndex; i >= startIndex; i--) {
                    Book b = channelSection.section.books.get(i);
                    if (b != null) {
                        channelSectionData.list.add(0, b);
                    }
                }
            }
            // For these flow and recommendation styles, the previous book list is saved in
            // lastBooks. For every listed style except style65/72/74, each incoming book is
            // flagged for recommendation and the response is forced to the current list's length:
            // extra tail books are cut and missing positions are filled from the current books at
            // the same index.
            if ("style65".equals(channelSection.styleName) || "style72".equals(channelSection.styleName) || "style74".equals(channelSection.styleName)
                    || "new-style338".equals(channelSection.styleName) || "new-style339".equals(channelSection.styleName) || "new-style-user-rec".equals(channelSection.styleName)
                    || "new-style365".equals(channelSection.styleName)) {
                for (int i = 0; i < channelSectionData.list.size(); i++) {
                    if (!"style65".equals(channelSection.styleName) && !"style72".equals(channelSection.styleName) && !"style74".equals(channelSection.styleName))
                        channelSectionData.list.get(i).setIsRecommend(true);
                }
                // lastBooks keeps the old list object itself. The assignment at the end of the
                // method points books at the response, so the old list stays intact in lastBooks.
                channelSection.section.lastBooks = channelSection.section.books;
                if (!"style65".equals(channelSection.styleName) && !"style72".equals(channelSection.styleName) && !"style74".equals(channelSection.styleName)) {
                    if (null != channelSection.section.books && channelSectionData.list.size() > channelSection.section.books.size()) {
                        // Tail books past the current length are collected and removed. removeAll
                        // drops every element that Book.equals matches, by id, so an earlier book
                        // with the same id as a cut book is removed too and the list can end up
                        // shorter.
                        ArrayList<Book> tempList = new ArrayList<>();
                        for (int i = channelSection.section.books.size(); i < channelSectionData.list.size(); i++)
                            tempList.add(channelSectionData.list.get(i));
                        channelSectionData.list.removeAll(tempList);
                    }
                    // Fills missing positions with the current books at the same indexes. Example:
                    // 8 current books and a 6-book response append current books 6 and 7.
                    if (null != channelSection.section.books && channelSectionData.list.size() < channelSection.section.books.size()) {
                        for (int i = channelSectionData.list.size(); i < channelSection.section.books.size(); i++)
                            channelSectionData.list.add(channelSection.section.books.get(i));
                    }
                }
            }
            // The section's books now point at the response list object, including any padding
            // added above.
            channelSection.section.books = channelSectionData.list;
        }
    }

    /**
     * The single-book swap of replaceSection applied to a standalone SectionPage, with no
     * recommendation text. It acts only when a target book is given and exactly one book came
     * back. The new book is flagged even when the target is not found, and nothing is replaced in
     * that case.
     */
    public static void replaceSectionPage(SectionPage sectionPage, Book book, SectionPage dataPage) {
        if (sectionPage == null || sectionPage.getList() == null)
            return;

        if (dataPage == null || dataPage.list == null)
            return;

        if (book != null && dataPage.list.size() == 1) {
            dataPage.list.get(0).setIsRecommend(true);
            // Found through Book.equals, by id. getList returns the same list field that set
            // writes to below.
            int index = sectionPage.getList().indexOf(book);
            if (index < 0 || index >= sectionPage.getList().size())
                return;

            sectionPage.list.set(index, dataPage.list.get(0));
        }
    }

    /**
     * Linear search for the first module with wf_type "2" and the given id. Modules with wf_type
     * "5" are cast to SectionCategoryModule and their children are searched the same way. A null
     * or empty id never matches. The result is null when list is null or nothing matches. Modules
     * carrying these wf_type values must be of the matching classes, or the casts throw.
     */
    public SectionModule getSectionItem(String id) {
        if (list == null)
            return null;
        for (int i = 0; i < list.size(); i++) {
            ChannelModule module = list.get(i);
            // The id test runs before the wf_type test, so a module with this id but another
            // wf_type is skipped, and its type is then checked against "5".
            if (!TextUtils.isEmpty(module.id) && module.id.equals(id) && "2".equals(module.wf_type))
                return (SectionModule) module;
            else if ("5".equals(module.wf_type)) {
                List<SectionModule> categorySections = ((SectionCategoryModule) module).sectionCategory;
                if (categorySections == null)
                    continue;
                for (SectionModule categorySection : categorySections) {
                    if (!TextUtils.isEmpty(categorySection.id) && categorySection.id.equals(id) && "2".equals(categorySection.wf_type))
                        return categorySection;
                }
            }
        }

        return null;
    }

    /**
     * Inserts another response's modules at index id. Both lists must be non-null, unlike
     * SectionPage.addAll, which tolerates null lists.
     */
    @Override
    public void addAll(int id, ChannelData data) {
        list.addAll(id, data.list);
    }

    @Override
    public void addAll(ChannelData data) {
        list.addAll(data.list);
    }

    @Override
    public boolean isEmpty() {
        // Empty means no modules at all, or a single SectionModule whose section is missing or has
        // no books, unless that module's wf_type is "69999". Example: one SectionModule with
        // wf_type "2" and an empty book list gives true, and the same with "69999" gives false.
        // This matches SectionModule.getCount, which gives a "69999" module one row whatever its
        // books. A lone SectionModule must have a non-null wf_type here, or equals throws.
        return (list == null || list.size() == 0)
                || (list.size() == 1 && (list.get(0) instanceof SectionModule) && ((SectionModule) list.get(0)).section == null && !((SectionModule) list.get(0)).wf_type.equals("69999"))
                || (list.size() == 1 && (list.get(0) instanceof SectionModule) && ((SectionModule) list.get(0)).section != null && (((SectionModule) list.get(0)).section.books == null || ((SectionModule) list.get(0)).section.books.size() == 0) && !((SectionModule) list.get(0)).wf_type.equals("69999"));
    }

    @Override
    public boolean hasMore() {
        // Returns the hasMore flag inherited from BookStoreData; nothing in ChannelData sets it.
        return hasMore;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public List getList() {
        return list;
    }

    /**
     * Finds the next section that still needs books. It walks modules in order, looks only at
     * wf_type "2" (cast to SectionModule), asks StyleModel for the target count of its moreType
     * and skips targets of zero or less. It returns the first section that hasMore and is not on
     * its last page. Each visited section must have a non-null section body.
     */
    public SectionModule getFirstUnCompeletedSection() {
        SectionModule module;
        int total;
        for (int i = 0; i < list.size(); i++) {
            ChannelModule type = list.get(i);
            if (!"2".equals(type.wf_type))
                continue;
            module = (SectionModule) type;
            total = StyleModel.getTotalCount(module.section.moreType);
            if (total <= 0)
                continue;

            // Writing styleTotal is a side effect on every section this loop passes. addSection
            // caps merged books with it, and hasMore for rank styles compares against it, so this
            // call must come before those for a section.
            module.styleTotal = total;
            if (module.hasMore() && !module.isCurrentLastPage())
                return module;
        }
        return null;
    }

    /**
     * Welfare entry of a module: visibility flag, label and link, all taken from JSON.
     */
    public final static class MyWelfare implements Serializable {
        public boolean isShow;

        public String name;

        public String url;

    }

    /**
     * Button of a module (ChannelModule.button): its text, type and link, plus a disabled flag and
     * the text to show while it is disabled.
     */
    public final static class SignButton implements Serializable {
        public String text;

        public String type;

        public boolean disable;

        public String disableText;

        public String url;
    }

    /**
     * Base of every module in ChannelData.list. getCount is the number of adapter rows the module
     * contributes, with 0 hiding it, and getItem(position) gives the row data for a position in
     * [0, getCount()). The JSON fields are shared by all subclasses. wf_type decides which
     * subclass getSectionItem casts to.
     */
    public static abstract class ChannelModule implements Serializable {
        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract boolean isFirstItem(int position);

        public abstract boolean isLastItem(int position);

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "wf_type")
        public String wf_type;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "configName")
        public String configName;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "configDesc")
        public String configDesc;

        @JSONField(name = "button")
        public SignButton button;

        @JSONField(name = "bgImg")
        public String bgImg;

        @JSONField(name = "bgColorStart")
        public String bgColorStart;

        @JSONField(name = "bgColorEnd")
        public String bgColorEnd;

        @JSONField(name = "styleName")
        public String styleName;

        @JSONField(name = "sectionStyleType")
        public String sectionStyleType;

        @JSONField(name = "resourcesType")
        public String resourcesType;

        /**
         * Page size of a section. SectionModule.hasMore and isLastPage multiply it by the pages
         * before currentPage to count the books already loaded.
         */
        @JSONField(name = "number")
        public int number;

        @JSONField(name = "extra")
        public ArrayList<FollowItem> extra;

        @JSONField(name = "myWelfare")
        public MyWelfare myWelfare;

        @JSONField(name = "isShowName")
        public int isShowName;

        @JSONField(name = "signDays")
        public int signDays;

        @JSONField(name = "vipType")
        public String vipType;

        @JSONField(name = "isLogin")
        public boolean isLogin;

        @JSONField(name = "avatar")
        public String avatar;

        public int dataByRequestIndex;

        // 是否多频道
        public boolean isMultiChannel;

        // 是否vip用户
        public boolean isVipUser;

        /**
         * Total books the server has for the section. Loaded counts are compared against it in
         * SectionModule.hasMore and isLastPage.
         */
        @JSONField(name = "sectionBooksNum")
        public int sectionBooksNum;

        // 原始json数据
        public String originJsonData;

        private int blockPosition;

        // 是否为历史记录页面
        private boolean isHistoryPage = false;

        /**
         * Checked by replaceSection to take the single-book recommendation path, and by
         * SectionModule.getCount to put four books in a row instead of three.
         */
        public boolean isRcSection() {
            return "777".equals(resourcesType);
        }

        public boolean isOneAndThree() {
            return "10000".equals(resourcesType);
        }

        public boolean isSingleType() {
            return "99999".equals(resourcesType);
        }

        /**
         * Set through setHistoryPage. SectionModule.getCount reads it for "style_rc_history", and
         * AdModule overrides the setter to change showType.
         */
        public boolean isHistoryPage() {
            return isHistoryPage;
        }

        public void setHistoryPage(boolean historyPage) {
            isHistoryPage = historyPage;
        }

        /**
         * Every wf_type "16" module reports the shared key "style_menu", except one whose
         * styleName is "channel_menu_style_18". The styleName field itself is unchanged, and the
         * other methods in this document compare the raw field, not this value.
         */
        public String getStyleName() {
            if ("16".equals(wf_type) && !"channel_menu_style_18".equals(styleName))
                return "style_menu";
            return styleName;
        }
    }

    /**
     * Groups several child SectionModules into one block. Most styles render the whole group as a
     * single row, so getItem(0) then returns the first child.
     */
    public static class SectionCategoryModule extends ChannelModule implements Serializable {
        @Override
        public int getCount() {
            // style50 needs at least three children and style64 at least one, and either renders
            // as a single row. Other styles fall through to the checks below.
            if ("style50".equals(styleName)) {
                if (sectionCategory == null || sectionCategory.size() <= 2)
                    return 0;
                return 1;
            } else if ("style64".equals(styleName)) {
                if (sectionCategory == null || sectionCategory.size() <= 0)
                    return 0;
                return 1;
            } else {
                // An empty or missing child list hides every remaining style. style55 and style56
                // give one row per child, for example 4 children give 4 rows.
                if (sectionCategory == null || sectionCategory.size() == 0)
                    return 0;
                else if ("style55".equals(styleName) || "style56".equals(styleName))
                    return sectionCategory.size();
                else if ("style57".equals(styleName)) {
                    // style57 needs at least five children. More than twelve are cut to the first
                    // twelve by replacing the field with a subList view, so this call changes the
                    // module and a second call finds exactly twelve.
                    if (sectionCategory.size() < 5)
                        return 0;
                    else if (sectionCategory.size() > 12)
                        sectionCategory = sectionCategory.subList(0, 12);
                    return 1;
                } else if ("style58".equals(styleName)) {
                    // style58 keeps at most five children (also a subList view written back) and
                    // hides itself unless every kept child has a section with at least three
                    // books. Example: 6 children, one of the first five holding 2 books, gives 0.
                    if (sectionCategory.size() > 5)
                        sectionCategory = sectionCategory.subList(0, 5);
                    for (SectionModule section : sectionCategory) {
                        if (section.section == null || section.section.books == null || section.section.books.size() < 3)
                            return 0;
                    }
                    return 1;
                } else if ("style_satisfaction_survey".equals(styleName)) {
                    return 1;
                }

                // Any other style shows one row as soon as one child has at least one book, for
                // example children with 0, 0 and 2 books give 1.
                for (SectionModule section : sectionCategory) {
                    if (section.section != null && section.section.books != null && section.section.books.size() > 0)
                        return 1;
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // position indexes sectionCategory directly. Only an empty or missing list is guarded,
            // so a position past the end throws.
            if (sectionCategory == null || sectionCategory.size() == 0)
                return null;
            return sectionCategory.get(position);
        }

        @Override
        public boolean isFirstItem(int position) {
            return false;
        }

        @Override
        public boolean isLastItem(int position) {
            return false;
        }

        public List<SectionModule> getSectionCategory() {
            return sectionCategory;
        }

        public void setSectionCategory(List<SectionModule> sectionScategory) {
            this.sectionCategory = sectionScategory;
        }

        @JSONField(name = "sectionCategory")
        public List<SectionModule> sectionCategory;

        @JSONField(name = "jumpUrl")
        public String jumpUrl;

        @JSONField(name = "jumpName")
        public String jumpName;

        private boolean isAddShowEvent;

        /**
         * Returns a new list holding only the children whose section has at least one book, in the
         * original order. The result is null when there are no children, and an empty list when
         * none of them has books.
         */
        public List<SectionModule> getEffectiveSectionModule() {
            if (sectionCategory == null || sectionCategory.size() == 0)
                return null;

            List<SectionModule> sectionCategoryEffective = new ArrayList<>();
            for (SectionModule sectionModule : sectionCategory) {
                if (sectionModule.section == null || sectionModule.section.books == null || sectionModule.section.books.size() <= 0)
                    continue;
                sectionCategoryEffective.add(sectionModule);
            }
            return sectionCategoryEffective;
        }

        /**
         * Index of the chosen child, with -1 meaning none. getCurrentSelectSectionModule reads it.
         */
        public int mSelectBookPosition = -1;
        public boolean isFirstLoad = true;

        /**
         * Returns the child at mSelectBookPosition. The exception thrown for -1 or a stale index
         * is caught and swallowed, so the caller gets null instead.
         */
        public SectionModule getCurrentSelectSectionModule() {
            if (sectionCategory == null) {
                return null;
            }
            SectionModule result = null;
            try {
                result = sectionCategory.get(mSelectBookPosition);
            } catch (Throwable e) {
            }
            return result;
        }

    }

    /**
     * Section module whose book list may be filled over several requests. The paging state
     * (currentPage, number, sectionBooksNum, styleTotal) decides whether more books are needed.
     * section must be non-null before hasMore, isLastPage or the getItem branch for horizontal
     * styles are called.
     */
    public static class SectionModule extends ChannelModule implements Serializable {
        public boolean hasMore() {
            // A missing or empty book list always counts as having more. For non-rank styles,
            // books loaded on earlier pages are counted as (currentPage - 1) * number: with number
            // 6, currentPage 2, 6 books and sectionBooksNum 20, 6 + 6 = 12 < 20, so it is true.
            // For rank styles the target is min(styleTotal, sectionBooksNum): styleTotal 10,
            // sectionBooksNum 30 and 10 books give false.
            if (!StyleModel.isRankStyle(section.moreType))
                return section.books == null || section.books.size() == 0 || section.books.size() + (currentPage - 1) * number < sectionBooksNum;
            else
                return section.books == null || section.books.size() == 0 || section.books.size() < Math.min(styleTotal, sectionBooksNum);
        }

        @JSONField(name = "section")
        public Section section;

        // 服务端通过json 返回的分页信息
        public Page mPageInfo;

        /**
         * 记录三栏专区Item转换成3个坑位的缓存
         */
        public SparseArray<List<Book>> mHorizList;

        public SectionPage sectionPage;

        /**
         * True only for a non-empty data page that reaches the server total together with earlier
         * pages. Example: number 10, currentPage 3, 4 books and sectionBooksNum 24 give 4 + 20 =
         * 24 >= 24, which is true. Null or empty data gives false.
         */
        public boolean isLastPage(ArrayList<Book> data) {
            return section.books != null && data != null && data.size() != 0
                    && data.size() + (currentPage - 1) * number >= sectionBooksNum;
        }

        /**
         * "new-style-user-rec" never reports a last page, so getFirstUnCompeletedSection keeps
         * returning it while hasMore holds. Other styles return the flag stored through
         * setLastPage.
         */
        public boolean isCurrentLastPage() {
            if ("new-style-user-rec".equals(styleName)) {
                return false;
            }
            return isLastPage;
        }

        public void setLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        /**
         * Reads only the server's page info. Without mPageInfo the answer is false, whatever the
         * book counts are.
         */
        public boolean hasMorePage() {
            return (null != mPageInfo) && (mPageInfo.currentPage < mPageInfo.totalPage);
        }

        //返回下一页码值
        public int getLoadPage() {
            // Without page info the next page is 2. Otherwise it is currentPage + 1, for example 3
            // gives 4.
            return mPageInfo == null ? 2 : mPageInfo.currentPage + 1;
        }

        public void updateMoreData(SectionPage data) {
            // A null or empty page is ignored, so the previously stored sectionPage stays in
            // place.
            if (null != data && !data.isEmpty()) {
                sectionPage = data;
            }
        }

        /**
         * 获取资源位2的id
         *
         * @return
         */
        public String getPosition2EventId() {
            // Only style65/72/74 sections have this id. flowSelect indexes this module's extra
            // list, and an index outside it, a missing section or list, or a null entry gives
            // null. Example: flowSelect 1 with three extra items returns the id of extra[1].
            String id = null;
            if (("style65".equals(styleName) || "style72".equals(styleName) || "style74".equals(styleName))
                    && section != null && extra != null && section.flowSelect < extra.size() && section.flowSelect >= 0) {
                FollowItem followItem = extra.get(section.flowSelect);
                if (followItem == null) {
                    return id;
                }
                id = followItem.getId();
            }
            return id;
        }

        public int showType;

        public boolean isSelected = false;
        /**
         * Target book count. getFirstUnCompeletedSection sets it from StyleModel, and it stays 0
         * until then. addSection caps merged books with it, and hasMore uses it for rank styles.
         */
        public int styleTotal;

        /**
         * Pages are numbered from 1, so page 1 counts no earlier books in hasMore and isLastPage.
         */
        public int currentPage = 1;

        private boolean isLastPage = false;

        @Override
        public int getCount() {
            if ("style65".equals(styleName) || "style72".equals(styleName) || "style74".equals(styleName)
                    || "new-style338".equals(styleName) || "new-style339".equals(styleName) || "new-style366".equals(styleName) || "new-style373".equals(styleName)
                    || "new-style369".equals(styleName)) {
                // These flow and recommendation styles render the whole section as a single row as
                // soon as it has one book.
                if (section == null || section.books == null || section.books.size() == 0)
                    return 0;
                else
                    return 1;
            } else if ("new-style-user-rec".equals(styleName)
                    || "new-style365".equals(styleName)) {
                // These two styles need at least eight books before they show at all. With seven
                // they give 0.
                if (section == null || section.books == null || section.books.size() < 8)
                    return 0;
                else
                    return 1;
            } else if (!TextUtils.isEmpty(wf_type) && wf_type.equals("69999")) {
                // A "69999" module is always one row, even without a section, which is why
                // ChannelData.isEmpty excludes it.
                return 1;
            }

            // Without a styleName the section is hidden. The branches below return fixed counts
            // for specific styles.
            if (TextUtils.isEmpty(styleName))
                return 0;
            else if ("jarvis-type-hot".equals(styleName))
                return 1;
            else if ("style_rc_history".equals(styleName) && isHistoryPage()) {
                // "style_rc_history" is a single row only on a history page, as set by
                // setHistoryPage. Elsewhere it falls through to the generic book rules below.
                return 1;
            } else if ("new-style67".equals(styleName) || "zdy-style6".equals(styleName)) {
                // new-style67 and zdy-style6 need only a section body, not books. getItem returns
                // the module itself for new-style67.
                if (section == null)
                    return 0;
                else
                    return 1;
            } else if ("new-style198".equals(styleName) || "new-style289".equals(styleName) || "new-style311".equals(styleName)) {
                if (section == null || section.books == null || section.books.size() == 0)
                    return 0;
                // new-style289 also needs at least four books, so three books give 0 here while
                // new-style198 and new-style311 show with one.
                if ("new-style289".equals(styleName) && section.books.size() < 4) {
                    return 0;
                }
                return 1;
            } else if ("new-style203".equals(styleName)) {
                if (section == null || section.books == null || section.books.size() == 0)
                    return 0;
                else
                    return 1;
            } else if ("new-style138".equals(styleName)) {
                // new-style138 also needs an author object in addition to books.
                if (section == null || section.author == null || section.books == null || section.books.size() == 0)
                    return 0;
                else
                    return 1;
            } else if ("new-style212".equals(styleName)) {
                if (section == null || section.books == null || section.books.size() == 0)
                    return 0;
                else
                    return 1;
            } else if ("style-data-10001".equals(styleName)) {
                // Two books per row once there are at least four: 7 books give 3 rows and the last
                // book gets no row. Fewer than four books hide the section.
                if (section == null || section.books == null || section.books.size() == 0)
                    return 0;
                else if (section.books.size() >= 4)
                    return section.books.size() / 2;
                else
                    return 0;
            } else if ("style-data-10003".equals(styleName)) {
                // This style counts tags, not books, and shows one row when any tag exists.
                if (section == null || section.tags == null || section.tags.size() == 0)
                    return 0;
                else
                    return 1;
            } else if ("new-style293".equals(styleName)) {
                // new-style293 needs videos whose first entry has a non-null first book. Passing
                // these checks does not return; it falls through to the generic checks below, so
                // the section's own books must be non-empty too.
                if (section == null)
                    return 0;
                if (section.videos == null || section.videos.size() == 0)
                    return 0;
                if ("new-style293".equals(styleName)) {
                    Section.Video curVideo = section.videos.get(0);
                    if (curVideo == null || curVideo.books == null || curVideo.books.size() == 0 || curVideo.books.get(0) == null)
                        return 0;
                }
            }

            // Generic rules: no books means no rows. new-style260 divides by 2 when there are more
            // than two books and otherwise by the size itself: 5 books give 2 rows, and 2 or 1
            // books give 1 row.
            if (section == null || section.books == null || section.books.size() == 0)
                return 0;
            else if ("new-style260".equals(styleName))
                return section.books.size() / (section.books.size() > 2 ? 2 : section.books.size());
            else if ("new-feed-single".equals(styleName) || "new-audio-comment".equals(styleName)
                    || "new-style383".equals(styleName))
                return section.books.size() > 0 ? 1 : 0;
            // Horizontal styles, as ChannelViewTypes decides, put three books in a row, or four
            // for a "777" recommendation section with more than three books. Leftovers are
            // dropped: 10 books give 3 rows, or 2 rows in a recommendation section. Every other
            // style gets one row per book.
            return ChannelViewTypes.isHorizionStyle(this) ? section.books.size() / ((!isRcSection() || section.books.size() <= 3) ? 3 : 4) : section.books.size();
        }

        @Override
        public Object getItem(int position) {
            if (section == null || section.books == null || section.books.size() == 0)
                return null;
            else if ("new-style67".equals(styleName))
                return this;
            else if (ChannelViewTypes.isHorizionStyle(this)) {
                // Row lists for horizontal styles are built on first request and kept in
                // mHorizList by position. Later calls return the kept list even if section.books
                // has changed since.
                if (mHorizList == null)
                    mHorizList = new SparseArray<>();
                if (mHorizList.get(position) == null) {
                    // 榜单Book List 按坑位生成3个坑位
                    ArrayList<Book> tempList = new ArrayList<>();
                    // Row n always takes books 3n to 3n+2, whatever divisor getCount used.
                    // Example: 7 books give two rows, and row 1 holds books 3, 4 and 5. A position
                    // whose third book lies past the end throws.
                    for (int i = position * 3; i < position * 3 + 3; i++) {
                        tempList.add(section.books.get(i));
                    }
                    mHorizList.put(position, tempList);
                    return tempList;
                } else {
                    // 返回缓存数据
                    return mHorizList.get(position);
                }
            } else {
                // Non-horizontal styles return the book at that index, or null past the end.
                return position < section.books.size() ? section.books.get(position) : null;
            }
        }

        @Override
        public boolean isFirstItem(int position) {
            // Only position 0 of a section with books is first. A section without books has no
            // first row.
            return section != null && section.books != null && section.books.size() != 0 && position == 0;
        }

        @Override
        public boolean isLastItem(int position) {
            if (section != null && section.books != null && section.books.size() != 0) {
                // For horizontal styles the last row index is size / 3 - 1, for example 9 books
                // give 2. Otherwise it is the last book index.
                if (ChannelViewTypes.isHorizionStyle(this))
                    return position == section.books.size() / 3 - 1;
                else
                    return position == section.books.size() - 1;
            }
            return false;
        }

        public boolean isEmpty() {
            // A section without books is empty, except "style_rc_history", which never counts as
            // empty.
            return ((section == null || section.books == null || section.books.size() == 0) && !isSpecialSection());
        }

        private boolean isSpecialSection() {
            return "style_rc_history".equals(styleName);
        }

        public boolean useCache;

        public boolean isEmptyPage = false;

        private boolean isAddShowEvent;

        public AdModule interestPreferenceData;

        /**
         * True when any book's getWfType is 1 or 2, which are wf_type "daka" or "ting". A null
         * entry in books throws here.
         */
        public boolean hasAudioBook() {
            Book book;
            int type;
            if (section != null && section.books != null) {
                for (int i = 0; i < section.books.size(); i++) {
                    book = section.books.get(i);
                    type = book.getWfType();
                    if (type == 2 || type == 1) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Returns the first book whose getWfType is 1 or 2, in list order, or null when there is
         * none.
         */
        public Book getFirstAudioBook() {
            Book book;
            int type;
            if (section != null && section.books != null) {
                for (int i = 0; i < section.books.size(); i++) {
                    book = section.books.get(i);
                    type = book.getWfType();
                    if (type == 2 || type == 1) {
                        return section.books.get(i);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Body of a section: its books, videos, tags and titles, plus timing fields for countdown
     * sections and the recommendation reasons shown with the books.
     */
    public static class Section implements Serializable {

        /**
         * One recommendation reason. type 0 is shown as plain text by getRec, any other type gets
         * a quote icon, and type 3 also exposes url through getJumpUrl.
         */
        public static final class Rec implements Serializable {
            public int type;

            public String url;

            public String content;
        }

        public static final int LOAD_MORE_URL = 5;

        public static final int JUMP_SECTION = 3;
        public static final int JUMP_URL = 6;
        public static final int JUMP_REFRESH = 7;
        public static final int DATA_REFRESH = 100;

        /**
         * One entry of a section's videos list. type is TYPE_NORMAL by default, and the ad* fields
         * are filled in code rather than from JSON.
         */
        public static final class Video {
            public static final int TYPE_NORMAL = 0;
            public static final int TYPE_AD = 1;
            public int type = TYPE_NORMAL;

            @JSONField(name = "coverUrl")
            private String coverUrl;

            @JSONField(name = "onlineUrl")
            private String onlineUrl;

            @JSONField(name = "time")
            private int time;

            @JSONField(name = "size")
            private int size;

            @JSONField(name = "id")
            private int id;

            @JSONField(name = "title")
            private String title;

            @JSONField(name = "recReason")
            private String recReason;

            @JSONField(name = "desc")
            private String desc;

            @JSONField(name = "headPic")
            private String headPic;

            @JSONField(name = "books")
            public List<Book> books;

            @JSONField(name = "shareUrl")
            private String shareUrl;

            public String adSource;
            public String adTitle;
            public String adType;
            public String adText;
            public String adLogo;

            public final int getId() {
                return id;
            }

            public final void setId(int id) {
                this.id = id;
            }

            public final String getTitle() {
                return title;
            }

            public final void setTitle(String title) {
                this.title = title;
            }

            public final String getCoverUrl() {
                return coverUrl;
            }

            public final void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public final String getOnlineUrl() {
                return onlineUrl;
            }

            public final void setOnlineUrl(String vUrl) {
                this.onlineUrl = vUrl;
            }

            public final int getTime() {
                return time;
            }

            public final void setTime(int time) {
                this.time = time;
            }

            public final int getSize() {
                return size;
            }

            public final void setSize(int size) {
                this.size = size;
            }

            public final String getRecReason() {
                return recReason;
            }

            public final void setRecReason(String recReason) {
                this.recReason = recReason;
            }

            public final String getDesc() {
                return desc;
            }

            public final void setDesc(String desc) {
                this.desc = desc;
            }

            public final String getHeadPic() {
                return headPic;
            }

            public final void setHeadPic(String headPic) {
                this.headPic = headPic;
            }

            public final String getShareUrl() {
                // Prefers the video's own share link (non-empty per CartoonUtil), then the first
                // linked book's url, and otherwise null.
                if (!CartoonUtil.isEmpty(shareUrl)) return shareUrl;
                if (null != books && books.size() > 0) return books.get(0).url;
                return null;
            }

            public final String getShareImg() {
                // Opposite order from getShareUrl: the first linked book's picture wins over
                // headPic, and null remains when both are missing.
                if (null != books && books.size() != 0) return books.get(0).pic;
                if (!TextUtils.isEmpty(getHeadPic()))
                    return getHeadPic();
                return null;
            }

            public final void setShareUrl(String url) {
                this.shareUrl = url;
            }

            public String extJSON;
            public boolean isExposed;

            public final String getExtJson() {
                // Built on first call and kept in extJSON: a fastjson object holding videoId and
                // videoName under the key videoRecBook. Later changes to the id or title are not
                // reflected once it is built.
                if (CartoonUtil.isEmptyNull(extJSON)) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("videoId", getId());
                    jsonObject.put("videoName", getTitle());
                    com.alibaba.fastjson.JSONObject ext = new com.alibaba.fastjson.JSONObject();
                    ext.put("videoRecBook", jsonObject);
                    extJSON = ext.toJSONString();
                }
                return extJSON;
            }

            public boolean hasLogo;
        }

        /**
         * Author of a section. Two authors are equal when their ids are equal, with two null ids
         * counting as equal. hashCode hashes the id alone, so it agrees with equals.
         */
        public static final class Author implements Serializable {
            @JSONField(name = "id")
            public String id;

            @JSONField(name = "icon")
            public String icon;

            @JSONField(name = "name")
            public String name;

            @JSONField(name = "desc")
            public String desc;

            @JSONField(name = "url")
            public String url;

            @JSONField(name = "isFollow")
            public boolean isFollow;

            @JSONField(name = "isShowFollow")
            public boolean isShowFollow;

            @Override
            public final boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof Author)) return false;

                Author author = (Author) o;

                return id == null ? author.id == null : id.equals(author.id);
            }

            @Override
            public final int hashCode() {
                return Arrays.hashCode(new Object[]{id});
            }
        }

        /**
         * startTime, endTime and nowTime come from the server and are treated as seconds:
         * getPkLeftTime multiplies their difference by 1000 to get milliseconds. getDuration
         * formats the first two.
         */
        @JSONField(name = "data_start_time")
        public long startTime;

        @JSONField(name = "data_end_time")
        public long endTime;

        @JSONField(name = "now_time")
        public long nowTime;

        /**
         * Passed to StyleModel to decide rank style and target count. AdModule.getEffectiveModule
         * sets it to JUMP_URL.
         */
        @JSONField(name = "moreType")
        public int moreType;
        @JSONField(name = "videos")
        public ArrayList<Video> videos;
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "subName")
        public String subName;

        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "moreTitle")
        public String moreTitle;

        @JSONField(name = "moreUrl")
        public String moreUrl;

        public String pkRulesUrl;

        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "tag")
        public String tag;

        @JSONField(name = "type")
        public String type;

        @JSONField(name = "isDisplayTitle")
        public int isDisplayTitle;

        @JSONField(name = "tagList")
        public ArrayList<CpTag> tagList;

        @JSONField(name = "author")
        public Author author;

        @JSONField(name = "listDesc")
        public String listDesc;

        @JSONField(name = "tags")
        public ArrayList<HotTag> tags;

        @JSONField(name = "books")
        public ArrayList<Book> books;

        @JSONField(name = "hotList")
        public ArrayList<Hot> hotList;

        // 保存上次的书籍数据
        public ArrayList<Book> lastBooks;

        public boolean isSpread = false;
        public int page = 1;
        // 是否有更多
        public boolean hasMore = true;

        @JSONField(name = "platformType")
        public int platformType;

        /**
         * Index into the owning module's extra list, read by getPosition2EventId.
         */
        public int flowSelect;

        public int select;

        public int mSelectBookPosition;

        @JSONField(name = "autoPlay")
        public int autoPlay;

        @JSONField(name = "isForce4GPlay")
        public boolean isForce4GPlay;

        @JSONField(name = "saleNumber")
        public int saleNumber;

        //推荐话术
        @JSONField(name = "recRsn")
        public ArrayList<Rec> recRsn;

        @JSONField(name = "themeImgUrl")
        public String themeImgUrl;

        public int loadingStyle;

        @JSONField(name = "uiType")
        public String uiType;

        public CharSequence getRec() {
            // Only the first reason is shown. A non-zero type becomes a spanned text led by a
            // quote icon, and type 0 returns the plain content, which may be null. No reasons give
            // "".
            if (recRsn != null && recRsn.size() > 0) {
                String rec = recRsn.get(0).content;
                int type = recRsn.get(0).type;
                //引文的样式
                if (type != 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    ImageSpan imageSpan = new ImageSpan(APP.getAppContext(), R.drawable.icon_qutoes_drawable, ImageSpan.ALIGN_BASELINE);
                    // An ImageSpan replaces existing characters, so one placeholder character is
                    // appended first and the icon is laid over it at [0, 1). The reason text
                    // follows.
                    builder.append("H");

                    if (null != rec)
                        builder.append(rec);

                    builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    return builder;
                } else {
                    return rec;
                }

            }
            return "";
        }

        public String getJumpUrl() {
            // A link is returned only when the first reason has type 3. Every other case gives "".
            if (recRsn != null && recRsn.size() > 0 && recRsn.get(0).type == 3) {
                return recRsn.get(0).url;
            }
            return "";
        }

        // 每组书中最长的书名设为该组的 placeName
        public void setPlaceName(int number) {
            // Cuts books into full groups of number and stamps the widest name of each group into
            // placeName for every book in it. Example: 7 books with number 3 give two groups (0 to
            // 2 and 3 to 5), and book 6 keeps its old placeName. number must be positive, because
            // 0 makes the division throw.
            if (books == null) {
                return;
            }
            int lineNumber = books.size() / number;
            // A default Paint is used only to compare name widths within a group, so its text size
            // does not matter.
            Paint paint = new Paint();

            for (int i = 0; i < lineNumber; i++) {
                float max = 0;
                String maxString = "";
                for (int j = 0; j < number; j++) {
                    String name = books.get(number * i + j).name;
                    // Books without a name are left out of the comparison, but they still get the
                    // group's name below. A group where every name is null stamps "".
                    if (name == null)
                        continue;
                    float width = paint.measureText(name);
                    if (max < width) {
                        max = width;
                        maxString = name;
                    }
                }

                for (int j = 0; j < number; j++)
                    books.get(number * i + j).placeName = maxString;
            }
        }

        @JSONField(name = "pkLeftTime")
        public long pkLeftTime;
        @JSONField(name = "pkTimeStatus")
        public int pkTimeStatus; //1：结束
        @JSONField(name = "pkStopTime")
        public String pkStopTime;

        @JSONField(name = "pkAuthorsInfo")
        public List<PkAuthor> pkAuthorsInfo;

        private long pkTimeStamp;

        //用于pk结束倒计时
        public long getPkLeftTime() {
            // The first call records elapsedRealtime and returns (endTime - nowTime) * 1000. Later
            // calls subtract the time passed since then: a 120 s gap gives 120000, and 5 s later
            // 115000. The monotonic clock ignores wall-clock changes, and the value goes negative
            // after the end.
            long now = SystemClock.elapsedRealtime();
            if (pkTimeStamp == 0) {
                pkTimeStamp = now;
                return (endTime - nowTime) * 1000;
            } else {
                long delta = now - pkTimeStamp;
                return (endTime - nowTime) * 1000 - delta;
            }
        }

        public boolean isPkFinished() {
            // A pkTimeStatus of 1 means the PK has ended, per the field's comment; any other value
            // counts as not finished.
            return pkTimeStatus == 1;
        }

        public String getDuration() {
            // Start and end formatted by CartoonUtil, followed by a newline for stacking with
            // other text. getDiscountDuration is the same with month and day only.
            return "活动时间：" + CartoonUtil.getDate(startTime) + "-" + CartoonUtil.getDate(endTime) + "\n";
        }

        public String getDiscountDuration() {
            return "折扣时间：" + CartoonUtil.getMonthAndDay(startTime) + "-" + CartoonUtil.getMonthAndDay(endTime) + "\n";
        }
    }

    public static class Hot implements Serializable {
        public String id;
        public String type;
        public String name;
        public String url;
        int resPosition;

    }

    public static class HotTag implements Serializable {
        @JSONField(name = "id")
        public String id;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "url")
        public String url;

        @JSONField(name = "hot")
        public int hot;
    }

    /**
     * Tag of a single book. hasReport is a local flag and is not read from JSON.
     */
    public static class BookTag implements Serializable {
        @JSONField(name = "name")
        public String name;       //单本书tag名

        @JSONField(name = "url")
        public String url;        //单本书tag链接地址

        public boolean hasReport = false;
    }

    // 悬赏pk用户信息
    public static class PkAuthor implements Serializable {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "avatar")
        public String avatar;
        @JSONField(name = "circleId")
        public String circleId;

    }

    /**
     * Ad block module. Its row count depends on styleName and on showType, where 2 hides it.
     */
    public static class AdModule extends ChannelModule implements Serializable {

        @Override
        public void setHistoryPage(boolean historyPage) {
            // On a history page a "jarvis-type-like" block switches to showType 1. The base flag
            // is stored first, so isHistoryPage already reflects the new value in the check.
            super.setHistoryPage(historyPage);
            // 猜你喜欢内部分类的样式单独处理
            if (isHistoryPage() && "jarvis-type-like".equals(styleName))
                showType = 1;
        }

        @Override
        public int getCount() {
            // showType 2 hides the block whatever its items are.
            if (showType == 2)
                return 0;

            // style_ad137 and style_ad138 show the rows of the section built from the current ad.
            // Each call builds a new SectionModule, so nothing is cached between calls.
            if ("style_ad137".equals(styleName) || "style_ad138".equals(styleName)) {
                if (getEffectiveModule() == null)
                    return 0;
                return getEffectiveModule().getCount();
            } else if ("style_ad227".equals(styleName) && (items == null || items.size() < 5))
                return 0;
            // style_ad231 puts two items in a row, for example 5 items give 2 rows. items must be
            // non-null for this style.
            if ("style_ad231".equals(styleName))
                return items.size() / 2;
            // These three styles show one row when they have any item. style_ad227 with five or
            // more items reaches the default of one row.
            if ("style_ad293".equals(styleName) || "style_ad296".equals(styleName) || "style_ad297".equals(styleName))
                return (items == null || items.size() == 0) ? 0 : 1;
            return 1;
        }

        // 根据广告对象创建专区
        public SectionModule getEffectiveModule() {
            // Turns the current ad into a "new-style161" section. It needs at least three books
            // and a countdown that is still positive but not longer than the ad's start-to-end
            // window. The first getLeftTime call on an ad anchors its countdown.
            Ad ad = getEffectiveAd();
            if (ad == null)
                return null;

            if (ad.mBooks == null || ad.mBooks.size() < 3)
                return null;
            if (ad.getLeftTime() <= 0L)
                return null;
            // 判断倒计时 小于时间差
            if (ad.getLeftTime() > (ad.endTime - ad.startTime) * 1000)
                return null;

            SectionModule sectionModule = new SectionModule();
            sectionModule.section = new Section();
            sectionModule.section.isDisplayTitle = 1;
            sectionModule.section.name = name;

            // Exactly 3 or 6 books get no more link, and other counts link to the ad's url.
            if (ad.mBooks.size() == 3 || ad.mBooks.size() == 6)
                sectionModule.section.moreUrl = "";
            else
                sectionModule.section.moreUrl = ad.url;
            sectionModule.section.moreType = Section.JUMP_URL;
            sectionModule.section.books = ad.mBooks;
            // 副标题: style_ad138 显示条目名称
            sectionModule.section.subName = "style_ad138".equals(styleName) ? ad.name : "";
            // Page size capped at 6, so 8 books give number 6 while all 8 stay in the book list.
            sectionModule.number = Math.min(ad.mBooks == null ? 0 : ad.mBooks.size(), 6);
            sectionModule.id = ad.id;
            sectionModule.styleName = "new-style161";
            return sectionModule;
        }

        public Ad getEffectiveAd() {
            int size = items == null ? 0 : items.size();
            Ad ad;
            for (int i = 0; i < size; i++) {
                ad = items.get(i);
                if (ad != null && ad.mBooks != null)
                    ad.mBooks.size();
            }
            return null;
        }

        public boolean isChannelCardStyle() {
            return "style_channel_card_dispatch_ad".equals(styleName);
        }

        public int showType;

        /**
         * && binds tighter than ||: either a "jarvis-type-like" block, or a "style_ad17" block
         * whose resourcesType is "777".
         */
        public boolean isPreferenceEnter() {
            return "jarvis-type-like".equals(styleName)
                    || "style_ad17".equals(styleName) && "777".equals(resourcesType);
        }

        @Override
        public Object getItem(int position) {
            // position indexes items directly. Only a missing or empty list is guarded.
            if (items == null || items.isEmpty())
                return null;
            return items.get(position);
        }

        @Override
        public boolean isFirstItem(int position) {
            return position == 0;
        }

        @Override
        public boolean isLastItem(int position) {
            // Last is judged against getCount, so for style_ad231 with 5 items the last row is 1.
            return position == getCount() - 1;
        }

        @JSONField(name = "items")
        public ArrayList<Ad> items;

        @JSONField(name = "category")
        public List<ClassifyItemData> category;

        @JSONField(name = "ad")
        public AdSign ad;

        @JSONField(name = "moreUrl")
        public String moreUrl;

        @JSONField(name = "jumpUrl")
        public String jumpUrl;

        @JSONField(name = "jump_url")
        public String jump_url;

        @JSONField(name = "moreTitle")
        public String moreTitle;

        @JSONField(name = "bgColor")
        public String mBgColor;

        /**
         * Default page size of 10 when the JSON omits it. getPagesCount may lower it.
         */
        @JSONField(name = "maxPageSize")
        public int maxPagesize = 10;

        @JSONField(name = "resourcesId")
        public String resourcesId;

        @JSONField(name = "pageInfo")
        public PageInfo pageInfo;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "pic")
        public String pic;

        public int getPagesCount() {
            if (items != null && items.size() > 0 && maxPagesize > 0) {
                // This call changes maxPagesize. 6 to 9 items force 5, and fewer items than the
                // page size shrink it to the item count. Examples: 7 items give a page of 5 and 1
                // page, 4 items give a page of 4 and 1 page, and 23 items with 10 give 2 pages.
                if (items.size() > 5 && items.size() < 10)
                    maxPagesize = 5;
                else if (maxPagesize > items.size())
                    maxPagesize = items.size();
                // Integer division drops a partial page. Because the smaller size is kept, a later
                // call with 20 items after one with 4 divides by 4 and gives 5. A zero page size
                // returns 0.
                return items.size() / maxPagesize;
            } else
                return 0;
        }

        public long todayReadTime;
        @JSONField(name = "showTime")
        public int showTime;
        @JSONField(name = "showNum")
        public int showNum;

        public boolean hasLogo;
        public boolean exposed;
        public String channelCardMark;

        /**
         * Selected item index, with -1 meaning none.
         */
        public int mSelectPosition = -1;

        public int insertPosition;

        public boolean isFirstPositionAd;

        public boolean isClicked;
    }

    /**
     * Sign-in payload of an ad block: sign state, button, today's gift, update link and tip.
     */
    public static final class AdSign implements Serializable {

        public static final class Sign implements Serializable {
            public boolean is_signed;

            public Button button;

            public int today_gift;

            public String updateUrl;

            public Tip tip;

            public boolean isClicked;

            public static final class Button implements Serializable {
                public String text;

                public String url;

                public String icon;
            }

            public static final class Tip implements Serializable {
                public String text;

                public String url;
            }
        }

        public Sign sign;
    }

    /**
     * One item of an ad block. One class covers the fields of many block kinds, so any one item
     * uses only a subset. Its countdown helpers share the private anchor timeStamp.
     */
    public static class Ad implements Serializable {
        /**
         * Topic or vote configuration of an ad. getOptionEvent turns it into text.
         */
        public static class TopicConfig {
            @JSONField(name = "avatar")
            public String avatar;

            @JSONField(name = "content")
            public String content;

            @JSONField(name = "voteConfig")
            public List<TopicVoteConfig> voteConfig;

            @JSONField(name = "redText")
            public String redText;

            @JSONField(name = "blueText")
            public String blueText;

            public static class TopicVoteConfig {
                @JSONField(name = "id")
                public String id;

                @JSONField(name = "text")
                public String text;

                @Override
                public String toString() {
                    return "id = " + id + " text = " + text;
                }
            }

            public String getVoteString() {
                // Joins the option texts with "、", for example A, B and C give "A、B、C". The result
                // is null when there are no options.
                if (voteConfig == null || voteConfig.size() == 0)
                    return null;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < voteConfig.size(); i++) {
                    builder.append(voteConfig.get(i).text);
                    if (i != voteConfig.size() - 1) {
                        builder.append("、");
                    }
                }
                return builder.toString();
            }

            public String getPKString() {
                // Blue text comes before red, joined by "、". The result is null only when both are
                // missing.
                if (blueText == null && redText == null)
                    return null;
                return blueText + "、" + redText;
            }

            public CharSequence getContent() {
                return content;
            }
        }

        public static class Equities {
            @JSONField(name = "name")
            public String name;

            @JSONField(name = "url")
            public String url;

            @JSONField(name = "icon")
            public String icon;
        }

        public static class Privileges {
            @JSONField(name = "name")
            public String name;

            @JSONField(name = "subTitle")
            public String subTitle;

            @JSONField(name = "url")
            public String url;

            @JSONField(name = "icon")
            public String icon;
        }

        @JSONField(name = "actId")
        public String actId;
        @JSONField(name = "adContent")
        public String adContent;
        public String adPos;
        public String adSource;
        @JSONField(name = "adType")
        public String adType;
        @JSONField(name = "adUrl")
        public String adUrl;
        @JSONField(name = "amount")
        public int amount;
        @JSONField(name = "amountUrl")
        public String amountUrl;
        @JSONField(name = "author")
        public String author;
        @JSONField(name = "avatar")
        public String avatar;
        @JSONField(name = "backgroundImg")
        public String backgroundImg;
        @JSONField(name = "banner")
        public String banner;
        @JSONField(name = "button")
        public MonthCardButton button;
        @JSONField(name = "buttonText")
        public String buttonText;
        @JSONField(name = "buttonUrl")
        public String buttonUrl;
        @JSONField(name = "buyUrl")
        public String buyUrl;
        @JSONField(name = "caterary")
        public String caterary;
        @JSONField(name = "clickLink")
        public ArrayList<String> clickLink;
        @JSONField(name = "comboInfo")
        public ComboInfo comboInfo;
        @JSONField(name = "comboTime")
        public long comboTime;
        @JSONField(name = "config")
        public TopicConfig config;
        public int contentColor;
        @JSONField(name = "count")
        public int count;
        @JSONField(name = "createDay")
        public int createDay;
        @JSONField(name = "currentDate")
        public String currentDate;
        // 当前阅读时长
        @JSONField(name = "current")
        public int currentReadTime;
        @JSONField(name = "dailyReward")
        public int dailyReward;
        @JSONField(name = "deeplink")
        public String deeplink;
        @JSONField(name = "delPrice")
        public int delPrice;
        @JSONField(name = "desc")
        public String desc;
        @JSONField(name = "drawCount")
        public int drawCount;
        @JSONField(name = "endTime")
        public long endTime;
        @JSONField(name = "equitiesList")
        public List<Equities> equitiesList;
        @JSONField(name = "expire")
        public long expire;
        @JSONField(name = "expireTime")
        public String expireTime;
        @JSONField(name = "expireTimeText")
        public String expireTimeText;
        @JSONField(name = "exposeLink")
        public ArrayList<String> exposeLink;
        @JSONField(name = "fansCount")
        public String fansCount;
        @JSONField(name = "flag")
        public String flag;
        @JSONField(name = "freeMinute")
        public int freeMinute;
        public String fromLogoUrl;
        @JSONField(name = "gift")
        public Gift gift;
        @JSONField(name = "giftHasDraw")
        public boolean giftHasDraw;
        @JSONField(name = "giftType")
        public String giftType;
        @JSONField(name = "graduationDay")
        public int graduationDay;
        @JSONField(name = "graduationImg")
        public String graduationImg;
        @JSONField(name = "graduationText")
        public String graduationText;
        @JSONField(name = "hasDraw")
        public int hasDraw;
        public boolean hasLogo;
        @JSONField(name = "height")
        public int height;
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "img")
        public String img;
        @JSONField(name = "imgSize")
        public String imgSize;
        @JSONField(name = "instruction")
        public String instruction;
        @JSONField(name = "intro")
        public String intro;
        private boolean isAdd;
        @JSONField(name = "isAutoStatus")
        public int isAutoStatus;
        @JSONField(name = "isDraw")
        public boolean isDraw;
        public boolean isDummy;
        public boolean isExposed;
        public boolean isFromSSP;
        @JSONField(name = "isLogin")
        public boolean isLogin;
        @JSONField(name = "isReceived")
        public int isReceived;
        @JSONField(name = "isRenewIcon")
        public int isRenewIcon;
        public boolean isSelected;
        @JSONField(name = "isShowCombo")
        public int isShowCombo;
        @JSONField(name = "isShowGraduationImg")
        public boolean isShowGraduationImg;
        public boolean isTaskOver;
        @JSONField(name = "isVipUser")
        public boolean isVipUser;
        @JSONField(name = "list")
        public List<WelfareBean> list;
        @JSONField(name = "bgColor")
        public String mBgColor;
        @JSONField(name = "books")
        public ArrayList<Book> mBooks;
        @JSONField(name = "taskList")
        public List<TaskList> mTaskList;
        @JSONField(name = "wordList")
        public ArrayList<WordList> mWordList;
        public String mark;
        @JSONField(name = "minute")
        public int minute;
        @JSONField(name = "monitorClickLink")
        public ArrayList<String> monitorClickLink;
        @JSONField(name = "monitorExposeLink")
        public ArrayList<String> monitorExposeLink;
        // 0: 深色背景
        @JSONField(name = "monthCardType")
        public int monthCardType;
        @JSONField(name = "moreTitle")
        public String moreTitle;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "nowTime")
        public long nowTime;
        @JSONField(name = "num")
        public String num;
        @JSONField(name = "operationText")
        public String operationText;
        @JSONField(name = "pic")
        public String pic;
        private int position;
        @JSONField(name = "price")
        public double price;
        @JSONField(name = "privileges")
        public List<Privileges> privileges;
        @JSONField(name = "productId")
        public String productId;
        @JSONField(name = "recommendBookList")
        public ArrayList<NewUserRecBook> recommendBookList;
        @JSONField(name = "redirectType")
        public ArrayList<String> redirectType;
        @JSONField(name = "remark")
        public String remark;
        @JSONField(name = "returnDays")
        public int returnDays;
        @JSONField(name = "roomStatus")
        public String roomStatus;
        @JSONField(name = "ruleUrl")
        public String ruleUrl;
        public int scrollOffsetX;
        public int scrollPosition;
        @JSONField(name = "secInfo")
        public GiveBkLSecInfo secInfo;
        @JSONField(name = "sectionId")
        public String sectionId;
        @JSONField(name = "startTime")
        public long startTime;
        @JSONField(name = "state")
        public int state;
        @JSONField(name = "stateText")
        public String stateText;
        @JSONField(name = "stateTime")
        public String stateTime;
        @JSONField(name = "status")
        public int status;
        @JSONField(name = "streamerId")
        public String streamerId;
        @JSONField(name = "subName")
        public String subName;
        @JSONField(name = "subTitle")
        public String subTitle;
        @JSONField(name = "subtitle")
        public String subtitle;
        @JSONField(name = "subtitleUrl")
        public String subtitleUrl;
        public int tagColor;
        public String taskExpireTime;
        @JSONField(name = "taskId")
        public String taskId;
        @JSONField(name = "taskInfo")
        public List<GiveBkLTask> taskInfo;
        @JSONField(name = "time")
        public long time;
        // 倒计时起点
        private long timeStamp;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "todayCanDraw")
        public boolean todayCanDraw;
        @JSONField(name = "totalAmount")
        public int totalAmount;
        @JSONField(name = "type")
        public int type;
        @JSONField(name = "types")
        public String types;
        @JSONField(name = "url")
        public String url;
        public int userGroup;
        @JSONField(name = "userPv")
        public String userPv;
        public String videoCoverUrl;
        public String videoUrl;
        @JSONField(name = "vipType")
        public String vipType;
        @JSONField(name = "welId")
        public String welId;
        @JSONField(name = "width")
        public int width;
        public boolean isFreeTaskReceived = false;
        @JSONField(name = "subDay")
        public int actDay = -1;

        // 是否有效
        public boolean isValid() {
            // An ad needs a url, plus either a deeplink or at least one non-empty tracking link
            // list: expose, click, monitor click or monitor expose.
            return !TextUtils.isEmpty(url) && (!TextUtils.isEmpty(deeplink) ||
                    (!(Ad.this.exposeLink == null || Ad.this.exposeLink.isEmpty())
                            || !(monitorClickLink == null || monitorClickLink.isEmpty())
                            || !(monitorExposeLink == null || monitorExposeLink.isEmpty())
                            || !(clickLink == null || clickLink.isEmpty())));
        }

        public boolean isMonthCardBgDeep() {
            return monthCardType == 0;
        }

        public String getOptionEvent() {
            // Without config there is no text. "pk" uses the blue and red texts and "vote" joins
            // the options; any other types value gives null.
            if (config == null) {
                return null;
            }
            if ("pk".equals(types))
                return config.getPKString();
            if ("vote".equals(types))
                return config.getVoteString();

            return null;
        }

        public String getRemark(boolean isGH, String nick) {
            // An empty remark falls back to nick only when isGH is true, and otherwise to "". The
            // no-argument overload always takes the "" route.
            if (TextUtils.isEmpty(remark)) {
                return isGH ? nick : "";
            }
            return remark;
        }

        public String getRemark() {
            return getRemark(false, "");
        }

        public boolean isFreeTimeOver() {
            if (TextUtils.isEmpty(taskExpireTime)) {
                return true;
            }
            // taskExpireTime is epoch seconds as text. The task counts as over when it is missing
            // or less than 60 s remain, for example 30 s left gives true. A non-numeric value
            // throws.
            return Long.valueOf(taskExpireTime) * 1000L - System.currentTimeMillis() < 60000L;
        }

        public boolean isGiveBkLTaskOver() {
            // True only when a task list exists and none of its tasks has status 0, so an empty
            // list gives true. A null list gives false.
            if (taskInfo != null && taskInfo.size() >= 0) {
                for (int i = 0; i < taskInfo.size(); i++) {
                    GiveBkLTask task = taskInfo.get(i);
                    if (task != null && task.status == 0) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        public List<GiveBkLTask> getShowBkLList() {
            ArrayList<GiveBkLTask> showList = new ArrayList<>();
            if (secInfo != null) {
                // With draw 0 every entry of bkLList is shown and taskInfo is left out. bkLList
                // must be non-null on this path.
                if (secInfo.draw == 0) {
                    showList.addAll(secInfo.bkLList);
                    return showList;
                }
                if (secInfo.bkLList != null) {
                    // A single entry is marked received on the shared object and shown. With
                    // several entries only the first one already marked received is shown.
                    if (secInfo.bkLList.size() == 1) {
                        secInfo.bkLList.get(0).isReceive = true;
                        showList.addAll(secInfo.bkLList);
                    } else if (secInfo.bkLList.size() > 0) {
                        // 只展示已领取的那一项
                        for (GiveBkLTask task : secInfo.bkLList) {
                            if (task.isReceive) {
                                showList.add(task);
                                break;
                            }
                        }
                    }
                }
                // After the section entries, the ad's own task list is appended. Without secInfo
                // the result is an empty list.
                if (taskInfo != null && taskInfo.size() > 0) {
                    showList.addAll(taskInfo);
                }
            }
            return showList;
        }

        public List<String> getPics() {
            if (!TextUtils.isEmpty(pic))
                return Arrays.asList(pic.split("@"));
            else
                return null;
        }

        public int getWidth() {
            if (!TextUtils.isEmpty(imgSize)) {
                // imgSize is written as width*height, for example "750*300". The parsed width
                // replaces the JSON width, and without imgSize the JSON value is returned. A
                // non-numeric part throws.
                String[] sizes = imgSize.split("\\*");
                if (!TextUtils.isEmpty(sizes[0]))
                    width = Integer.valueOf(sizes[0]);
            }

            return width;
        }

        public int getHeight() {
            if (!TextUtils.isEmpty(imgSize)) {
                String[] sizes = imgSize.split("\\*");
                // The height is the second part, so an imgSize without "*" throws here, while
                // getWidth would still work.
                if (!TextUtils.isEmpty(sizes[1]))
                    height = Integer.valueOf(sizes[1]);
            }
            return height;
        }

        // 用于倒计时
        public long getLeftTime() {
            // Same countdown as Section.getPkLeftTime. The first call anchors timeStamp and
            // returns (endTime - nowTime) * 1000. With a 3600 gap that is 3600000, and 10 s later
            // 3590000.
            long now = SystemClock.elapsedRealtime();
            if (timeStamp == 0) {
                timeStamp = now;
                return (endTime - nowTime) * 1000;
            } else {
                long delta = now - timeStamp;
                return (endTime - nowTime) * 1000 - delta;
            }
        }

        /**
         * Shares timeStamp with getLeftTime, so whichever runs first sets the anchor. Later calls
         * add the time passed since the anchor to nowTime before comparing it with startTime.
         */
        public boolean isAdStart() {
            long now = SystemClock.elapsedRealtime();
            if (timeStamp == 0) {
                timeStamp = now;
                return nowTime >= startTime;
            } else {
                long delta = now - timeStamp;
                return (nowTime + delta) >= startTime;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Ad) {
                Ad ad = (Ad) o;

                // Two ads are equal only when the other one has a non-empty id and name and both
                // match this one's.
                if (!TextUtils.isEmpty(ad.id) && !TextUtils.isEmpty(ad.name))
                    return ad.id.equals(id) && ad.name.equals(name);
            }

            return false;
        }

        public String getReadTime(int readTime) {
            // Minutes still to read: readTime minus currentReadTime, so 30 and 12 give "阅读18分钟".
            return "阅读" + (readTime - currentReadTime) + "分钟";
        }
    }

    /**
     * Gift description of a book-gift task: text, expiry and name.
     */
    public static class GiveBkLGiftDesc implements Serializable {
        @JSONField(name = "des")
        public String des;

        @JSONField(name = "expireTime")
        public String expireTime;

        @JSONField(name = "name")
        public String name;
    }

    /**
     * Book-gift task. status 0 keeps isGiveBkLTaskOver false, and isReceive is set locally by
     * getShowBkLList.
     */
    public static class GiveBkLTask implements Serializable {
        @JSONField(name = "books")
        public List<Book> books;

        @JSONField(name = "buttonDes")
        public String buttonDes;

        @JSONField(name = "configDay")
        public int configDay;

        @JSONField(name = "day")
        public String day;

        @JSONField(name = "description")
        public String description;

        @JSONField(name = "gift")
        public GiveBkLGiftDesc gift;

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "isFinished")
        public boolean isFinished;

        @JSONField(name = "isShow")
        public boolean isShow;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "price")
        public String price;

        @JSONField(name = "quota")
        public int quota;

        @JSONField(name = "status")
        public int status;

        @JSONField(name = "taskList")
        public List<TaskListBean> taskList;

        @JSONField(name = "img")
        public String taskPic;

        @JSONField(name = "type")
        public String type;

        @JSONField(name = "url")
        public String url;

        public boolean isReceive = false;

        /**
         * Nested entry of a task: the gift, its task and the VIP books attached to it.
         */
        public static class TaskListBean implements Serializable {
            @JSONField(name = "gift")
            public GiftBean gift;

            @JSONField(name = "task")
            public TaskBean task;

            @JSONField(name = "vipBooks")
            public List<NewUserRecBook> vipBooks;

            public static class GiftBean implements Serializable {
                @JSONField(name = "buttontext")
                public String buttonText;

                @JSONField(name = "canDrawed")
                public boolean canDrawed;

                @JSONField(name = "fetchUrl")
                private String fetchUrl;

                @JSONField(name = "giftType")
                public String giftType;

                @JSONField(name = "id")
                private int id;

                public boolean isBridgeDrawIng;

                @JSONField(name = "isDrawed")
                private boolean isDrawed;

                @JSONField(name = "isRewarded")
                public boolean isRewarded;

                public boolean isScroll;

                @JSONField(name = "name")
                private String name;

                @JSONField(name = "periodCount")
                public int periodCount;

                /**
                 * -1 until the server sends a remaining count.
                 */
                @JSONField(name = "remainNum")
                public int remainNum = -1;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public boolean isIsDrawed() {
                    return isDrawed;
                }

                public void setIsDrawed(boolean isDrawed) {
                    this.isDrawed = isDrawed;
                }

                public String getFetchUrl() {
                    return fetchUrl;
                }

                public void setFetchUrl(String fetchUrl) {
                    this.fetchUrl = fetchUrl;
                }
            }

            /**
             * Progress of one task: current and quota, type, link and VIP state.
             */
            public static class TaskBean implements Serializable {
                @JSONField(name = "amount")
                public String amount;

                @JSONField(name = "current")
                public int current;

                @JSONField(name = "giftHasDraw")
                public boolean giftHasDraw;

                @JSONField(name = "id")
                public String id;

                @JSONField(name = "isFinished")
                public boolean isFinished;

                @JSONField(name = "name")
                public String name;

                @JSONField(name = "per")
                public String per;

                @JSONField(name = "quota")
                public int quota;

                @JSONField(name = "subTitle")
                public String subTitle;

                @JSONField(name = "isNewUc")
                public String taskConfig;

                @JSONField(name = "taskTypeStr")
                public String taskType;

                @JSONField(name = "todayCanDraw")
                public boolean todayCanDraw;

                @JSONField(name = "type")
                public String type;

                @JSONField(name = "url")
                public String url;

                @JSONField(name = "vipStatus")
                public int vipStatus;

                public String getName() {
                    // An empty name becomes a single space, so callers never get an empty string.
                    if (TextUtils.isEmpty(name)) {
                        return " ";
                    }
                    return name;
                }
            }
        }
    }

    /**
     * Gift section of an ad. draw 0 makes getShowBkLList show all entries.
     */
    public static class GiveBkLSecInfo implements Serializable {
        @JSONField(name = "info")
        public List<GiveBkLTask> bkLList;

        @JSONField(name = "draw")
        public int draw;
    }

    /**
     * Task row of an ad (mTaskList): status, progress, draw state and button text.
     */
    public static class TaskList {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "status")
        public int status;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "amount")
        public String amount;

        @JSONField(name = "current")
        public int current;

        @JSONField(name = "type")
        public String type;

        @JSONField(name = "canDraw")
        public int canDraw;

        @JSONField(name = "btnText")
        public String btnText;

        @JSONField(name = "giftType")
        public String giftType;

        @JSONField(name = "canDrawDate")
        public String canDrawDate;

        @JSONField(name = "isMod")
        public String isMod;

        @JSONField(name = "freeDay")
        public int freeDay;

        @JSONField(name = "quota")
        public int quota;
    }

    public static class WordList {
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "uv")
        public String uv;
    }

    /**
     * Recommended book of an ad or task, with plain getters and setters over its fields.
     */
    public static class NewUserRecBook implements Serializable {
        public int bookId;
        public String id;
        public String name;
        public String onlineEncStr;
        public String pic;
        public List<String> pics;
        public String recWord;
        public String sectionName;
        public String type;
        public String url;

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRecWord() {
            return recWord;
        }

        public void setRecWord(String recWord) {
            this.recWord = recWord;
        }
    }

    public static class MonthCardButton implements Serializable {
        @JSONField(name = "disable")
        public boolean disable;

        @JSONField(name = "text")
        public String text;

        @JSONField(name = "type")
        public String type;

        @JSONField(name = "url")
        public String url;

        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "disableText")
        public String disableText;
    }

    /**
     * Paging of an ad block: current page and total pages.
     */
    public static final class PageInfo implements Serializable {
        //当前页码
        public int page;

        //总页码
        public int totalPage;
    }

    /**
     * Gift attached to an ad. isHide is a local flag and is not read from JSON.
     */
    public static class Gift implements Serializable {
        @JSONField(name = "type")
        public String type;

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "actId")
        public String actId;

        @JSONField(name = "draw")
        public int draw;

        public boolean isHide = false;

    }

    public static class ComboInfo implements Serializable {
        @JSONField(name = "timestamp")
        public String timestamp;

        @JSONField(name = "valid")
        public boolean valid;

        @JSONField(name = "nowTime")
        public String nowTime;

        // 返回 timestamp 与当前时间（秒）的差值
        public long getNowTime() {
            // timestamp is epoch seconds as text. The result is the seconds still to go: 90 for a
            // time 90 s ahead, negative once it has passed. A missing or non-numeric value gives
            // 0.
            try {
                long time = Long.valueOf(timestamp);
                long nowTimeMill = System.currentTimeMillis() / 1000;
                return time - nowTimeMill;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * One welfare entry of an ad's list, with its button. state and stateTime are not read from
     * JSON.
     */
    public static class WelfareBean implements Serializable {
        @JSONField(name = "vipType")
        public String vipType;

        @JSONField(name = "welId")
        public String welId;

        @JSONField(name = "img")
        public String img;

        @JSONField(name = "intro")
        public String intro;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "button")
        public WelfareButton button;

        public int state;

        public String stateTime;
    }

    public static class WelfareButton implements Serializable {
        @JSONField(name = "type")
        public String type;

        @JSONField(name = "url")
        public String url;

        @JSONField(name = "disable")
        public boolean disable;

        @JSONField(name = "disableText")
        public String disableText;

        @JSONField(name = "text")
        public String text;
    }

    /**
     * Page of books from a section's load-more request. SectionModule.updateMoreData keeps it, and
     * ChannelData.addSection and replaceSection merge it into sections.
     */
    public static class SectionPage extends BookStoreData<SectionPage> implements Serializable {
        @JSONField(name = "code")
        public int code;

        @JSONField(name = "msg")
        public String msg;

        @JSONField(name = "body")
        public ArrayList<Book> list;

        // 记录上次读取的json 数据
        public String jsonString;


        @Override
        public void addAll(int id, SectionPage data) {
            // Null data is ignored. When this page has no list yet it adopts the other page's list
            // object, so both pages then share it. Otherwise the other list is inserted at index
            // id.
            if (data == null)
                return;
            if (list == null)
                list = data.list;
            else if (data.list != null)
                list.addAll(id, data.list);
        }

        @Override
        public void addAll(SectionPage data) {
            // Same rules as the indexed form, but the other page's books are appended.
            if (data == null)
                return;
            if (list == null)
                list = data.list;
            else if (data.list != null)
                list.addAll(data.list);
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public List getList() {
            return list;
        }

        @Override
        public boolean isEmpty() {
            // Checked by SectionModule.updateMoreData, so a null or empty page never replaces the
            // stored one.
            return list == null || list.size() == 0;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }
    }

    /**
     * Page of ad items with the same merge rules as SectionPage: null data ignored, a missing list
     * adopted, otherwise inserted or appended.
     */
    public static class TopicPage extends BookStoreData<TopicPage> implements Serializable {
        @JSONField(name = "code")
        public int code;

        @JSONField(name = "msg")
        public String msg;

        @JSONField(name = "body")
        public ArrayList<Ad> list;

        @Override
        public void addAll(int id, TopicPage data) {
            if (data == null)
                return;
            if (list == null)
                list = data.list;
            else if (data.list != null)
                list.addAll(id, data.list);
        }

        @Override
        public void addAll(TopicPage data) {
            if (data == null)
                return;
            if (list == null)
                list = data.list;
            else if (data.list != null)
                list.addAll(data.list);
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public List getList() {
            return list;
        }

        @Override
        public boolean isEmpty() {
            return list == null || list.size() == 0;
        }

        @Override
        public boolean hasMore() {
            return hasMore;
        }
    }

    /**
     * One audio program of a book (Book.showProgs).
     */
    public static class Program implements Serializable {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "programId")
        public int programId;

        @JSONField(name = "audioDuration")
        public long audioDuration;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "url")
        public String url;

        public String getDuration() {
            try {
                // audioDuration is in milliseconds and is divided to seconds before CartoonUtil
                // formats it. Any failure gives "".
                return "时长" + CartoonUtil.getFormatDuration(audioDuration / 1000);
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        }

        // 是否免费
        public int isFree;
        // 是否购买
        public int isBuy;

        public boolean isAsset() {
            // A program counts as owned when it is bought or free.
            return isBuy == 1 || isFree == 1;
        }
        public String pic;
    }

    /**
     * One book as shown in a section, with parsed fields, view state such as scroll offsets and
     * flags, and cached display values. Several getters build their value once and keep it.
     */
    public static class Book extends HolderBean implements Serializable {
        public static final String ICON_DUJIA = "独家";
        public static final String ICON_SHANGXING = "上新";
        public static final String ICON_SHOUFA = "首发";
        public static final String ICON_SVIP = "vip";
        public static final String ICON_VIP = "超级会员";
        public static final String ICON_VIP_TAG = "会员";
        public static final String IS_WISHED = "1";
        public static final int TYPE_BOOK_CARTON = 2;

        @JSONField(name = "access")
        public int access;
        @JSONField(name = "attriDesc")
        public String attriDesc;
        @JSONField(name = "author")
        public String author;
        @JSONField(name = "authorIcon")
        public String authorIcon;
        @JSONField(name = "authorIntro")
        public String authorIntro;
        /**
         * Created by getBackground and released by releaseResources.
         */
        public BitmapCoverDrawable background;
        @JSONField(name = "basePrice")
        public String basePrice;
        public Drawable bitmapDrawable;
        @JSONField(name = "bookRating")
        public String bookRating;
        @JSONField(name = "bookRec")
        public BookRec bookRec;
        @JSONField(name = "book_type")
        public int book_type;
        @JSONField(name = "category")
        public String category;
        @JSONField(name = "categoryAttribute")
        public String categoryAttribute;
        @JSONField(name = "categoryNew")
        public String categoryNew;
        @JSONField(name = "chapterCount")
        public int chapterCount;
        @JSONField(name = "circleId")
        public String circleId;
        @JSONField(name = "circleNum")
        public String circleNum;
        @JSONField(name = "cmd")
        public JSONObject cmd;
        public ColorDrawable colorDrawable;
        public CommentInfoBean commentInfo;
        @JSONField(name = "commentList")
        public ArrayList<Comment> commentList;
        @JSONField(name = "completeState")
        public String completeState;
        @JSONField(name = "completeStateDesc")
        public String completeStateDesc;
        @JSONField(name = "contentList")
        public ContentList contentList;
        @JSONField(name = "dateAttribute")
        public String dateAttribute;
        @JSONField(name = "desc")
        public String desc;
        @JSONField(name = "detail")
        public String detail;
        @JSONField(name = "draw")
        public int draw;
        @JSONField(name = "encStr")
        public String encStr;
        @JSONField(name = "fee_unit")
        public int fee_unit;
        @JSONField(name = "feedbackTags")
        public ArrayList<FeedbackTag> feedbackTags;
        public int firstLastVisibleItem;
        /**
         * Created on first use by getUv and kept for later calls.
         */
        private DecimalFormat format;
        public int hasScrollX;
        @JSONField(name = "icon")
        public String icon;
        @JSONField(name = "id")
        public String id;
        private boolean isAddtoEvent;
        public boolean isBeforeGraphicHasCommentList;
        @JSONField(name = "isChoose")
        public String isChoose;
        @JSONField(name = "isClickShowMore")
        public String isClickShowMore;
        public boolean isClicked;
        public boolean isFirst;
        @JSONField(name = "isManual")
        public int isManual;
        public boolean isNeedRecommend;
        public boolean isNoneView;
        public String isPreview;
        public boolean isShowAddEvent;
        @JSONField(name = "isShowOnlineRead")
        public int isShowOnlineRead;
        public int isWholeFree;
        @JSONField(name = "is_like")
        public int is_like;
        @JSONField(name = "latestIssueTime")
        public String latestIssueTime;
        @JSONField(name = "likeNum")
        public String likeNum;
        @JSONField(name = "like_count")
        public String like_count;
        @JSONField(name = "listenBookId")
        public int listenBookId;
        @JSONField(name = "listenerCount")
        public String listenerCount;
        @JSONField(name = "longDesc")
        public String longDesc;
        @JSONField(name = "chapter_count")
        public String mChapterCount;
        @JSONField(name = "digest")
        public Digest mDigest;
        /**
         * Built once by getRcBookInfos.
         */
        private List<TextSegmentView.TextSegment> mInfoList;
        public String mRcBookName;
        public List<BookTag> mRcBookTags;
        public List<Book> mRcBooks;
        public float mReadPercent;
        public int mRecommendScrollPosition;
        public int mSelectCommentPosition;
        @JSONField(name = "magazineFreeNum")
        public String magazineFreeNum;
        @JSONField(name = "magazineId")
        public int magazineId;
        @JSONField(name = "magazineNum")
        public String magazineNum;
        @JSONField(name = "monthlyTicket")
        public int monthlyTicket;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "onlineEncStr")
        public String onlineEncStr;
        @JSONField(name = "oriPic")
        public String oriPic;
        @JSONField(name = "pic")
        public String pic;
        @JSONField(name = "pic_url")
        public String picUrl;
        public String placeName;
        @JSONField(name = "player")
        public String player;
        @JSONField(name = "popularity")
        public String popularity;
        @JSONField(name = "price")
        public String price;
        @JSONField(name = "publisher")
        public String publisher;
        @JSONField(name = "achieveData")
        public String[] rankList;
        public ArrayList<String> rcGraphic;
        /**
         * Built once by getRcTagSpanString, so later changes to the rank or tag lists do not show
         * in it.
         */
        public SpannableString rcTagSpanString;
        public ArrayList<String> rcVTagList;
        @JSONField(name = "recReasonId")
        public String recReasonId;
        @JSONField(name = "recRsn")
        public ArrayList<Section.Rec> recRsn;
        @JSONField(name = "recType")
        public int recType;
        @JSONField(name = "reqType")
        private int reqType;
        private int resPosition;
        @JSONField(name = "score")
        public String score;
        @JSONField(name = "showProgs")
        public ArrayList<Program> showProgs;
        @JSONField(name = "showType")
        public int showType;
        public String style;
        @JSONField(name = "suggestReason")
        public String suggestReason;
        @JSONField(name = "tags")
        public ArrayList<String> tagList;
        public String ticketUrl;
        @JSONField(name = "time")
        public String time;
        @JSONField(name = "ting")
        public int ting;
        @JSONField(name = "updateDesc")
        public String updateDesc;
        @JSONField(name = "updateInfo")
        public String updateInfo;
        @JSONField(name = "url")
        public String url;
        @JSONField(name = "uv")
        public int uv;
        @JSONField(name = "valid")
        public String valid;
        public String vipIcon;
        @JSONField(name = "voteNum")
        public int voteNum;
        @JSONField(name = "wf_type")
        public String wf_type;
        @JSONField(name = "wish")
        public int wish;
        public String wishUrl;
        @JSONField(name = "wordCount")
        public int wordCount;
        public boolean isRcBookReadEvent = false;
        public boolean isRcBookAddShelfEvent = false;
        public boolean isScaled = true;
        public boolean isExpandRcBooks = false;
        public boolean isBannerSelect = false;
        public boolean mIsAdded2Shelf = false;
        public int mRcBookScrollX = 0;
        public int mRcBookTagsScrollX = 0;
        public int mRcBookTagsScrollPosition = 0;
        public int mRecommendScrollX = 0;
        public boolean mIsShowAnim = false;

        @Override
        public boolean equals(Object o) {
            if (o instanceof Book) {
                return id != null && id.equals(((Book) o).id);
            }
            return false;
        }

        public boolean isOneKeyDownload() {
            return !TextUtils.isEmpty(encStr);
        }

        public BitmapCoverDrawable getBackground() {
            // The cover drawable is created once with the default color. Each call hands the
            // current bitmap and color drawables to it when a color drawable exists. isBigGraphic
            // always passes true.
            int defaultBgColor = APP.getAppContext().getColor(R.color.color_graphic_default);

            if (background == null)
                background = new BitmapCoverDrawable(null, defaultBgColor);

            if (colorDrawable != null)
                background.setDrawables(isBigGraphic(), bitmapDrawable, colorDrawable, false);
            return background;
        }

        public void releaseResources() {
            if (background != null) {
                // The background is recycled and dropped, so the next getBackground builds a new
                // one.
                background.recycle();
                background = null;
            }

            if (contentList != null) {
                if (contentList.imgListBp != null && !contentList.imgListBp.isRecycled()){
                     contentList.imgListBp = null;
                }

                if (contentList.chapterBp != null && !contentList.chapterBp.isRecycled()) {
                     contentList.chapterBp = null;
                }

                if (contentList.chapterContentBp != null && !contentList.chapterContentBp.isRecycled()) {
                     contentList.chapterContentBp = null;
                }

                if (contentList.chapterContent2Bp != null && !contentList.chapterContent2Bp.isRecycled()) {
                     contentList.chapterContent2Bp = null;
                }

                if (contentList.digestBp != null && !contentList.digestBp.isRecycled()) {
                     contentList.digestBp = null;
                }

                // clear() empties the danmu list object itself, so any other holder of that list
                // also sees it empty.
                if (contentList.bulletScreenList != null){
                     contentList.bulletScreenList.clear();
                }

                contentList = null;
            }

            // The drawable is dropped only while its bitmap is still live.
            if (bitmapDrawable instanceof BitmapDrawable && !((BitmapDrawable)bitmapDrawable).getBitmap().isRecycled()) {
                bitmapDrawable  = null;
            }

            // Comments are cleared unless isBeforeGraphicHasCommentList is set. Clearing empties
            // the list object itself before the reference is dropped.
            if (commentList != null && !isBeforeGraphicHasCommentList) {
                commentList.clear();
                commentList  = null;
            }
        }

        public String getDateAttribute() {
            return dateAttribute;
        }

        public String getBigGraphicAuthor() {
            if (!TextUtils.isEmpty(author) && !TextUtils.isEmpty(player)) {
                return author + "[著] " + player + "[播]";
            }
            return author;
        }

        public String getBookWordCoundAndLikeNum() {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String countText;
            // Audio and album books show their listener count. For other books fee_unit 10 shows
            // readers and fee_unit 20 shows the word count. A book_type 2 book under fee_unit 20
            // shows chapters instead: 120 chapters give "全120话" when complete and "更至120话"
            // otherwise.
            if (isTingOrAlbum()) {
                countText = listenerCount;
            } else {
                if (fee_unit == 10) {
                    countText = CartoonUtil.formatNumber(uv) + "人在读";
                } else {
                    countText = "";
                }
                if (fee_unit == 20) {
                    countText = CartoonUtil.formatNumber(wordCount) + "字";
                    if (2 == book_type) {
                        if (isComplete()) {
                            countText = "全" + chapterCount + "话";
                        } else {
                            countText = "更至" + chapterCount + "话";
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(countText)) {
                builder.append(countText);
                builder.setSpan(new ForegroundColorSpan(APP.getAppContext().getColor(R.color.item_h4_text_color)),
                        countText.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, countText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return builder.toString();
        }

        public String getCompleteStateDesc() {
            // Without a time the state text stands alone, otherwise it is shown as time · state.
            if (TextUtils.isEmpty(time)) {
                return completeStateDesc;
            }
            return time + " · " + completeStateDesc;
        }

        public String getScore() {
            // Rating first, and the category attribute when there is no rating.
            if (!TextUtils.isEmpty(bookRating)) {
                return bookRating;
            }
            return categoryAttribute;
        }

        public SpannableString getRcTagSpanString() {
            if (rcTagSpanString == null) {
                StringBuffer buffer = new StringBuffer();
                StringBuffer rankBuffer = new StringBuffer();
                // Rank entries come first, then tags, each followed by " · ". The trailing
                // separator is cut by the three-character substring. Example: rank [R1] and tags
                // [T1, T2] give "R1 · T1 · T2".
                if (rankList != null && rankList.length > 0) {
                    for (int i = 0; i < rankList.length; i++) {
                        rankBuffer.append(rankList[i]);
                        rankBuffer.append(" · ");
                    }
                    buffer.append(rankBuffer);
                }
                if (tagList != null && tagList.size() > 0) {
                    for (int i = 0; i < tagList.size(); i++) {
                        buffer.append(tagList.get(i));
                        buffer.append(" · ");
                    }
                }
                if (buffer.length() > 0) {
                    String text = buffer.substring(0, buffer.length() - 3);
                    rcTagSpanString = new SpannableString(text);
                    // Only the rank part is colored: rankBuffer length minus its final separator,
                    // 0 to 2 in the example. With neither ranks nor tags the result stays null.
                    if (rankBuffer.length() > 0) {
                        rcTagSpanString.setSpan(new ForegroundColorSpan(-1131707), 0, rankBuffer.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return rcTagSpanString;
        }

        public ArrayList<String> getRcVTagList() {
            // The tag copy is made once. Each call then puts rank entries that are missing at the
            // front, walking backwards to keep their order: tags [a] and ranks [x, y] give [x, y,
            // a].
            if (rcVTagList == null) {
                rcVTagList = new ArrayList<>();
                if (tagList != null) {
                    rcVTagList.addAll(tagList);
                }
            }
            if (rankList != null && rankList.length > 0) {
                for (int i = rankList.length - 1; i >= 0; i--) {
                    if (!rcVTagList.contains(rankList[i])) {
                        rcVTagList.add(0, rankList[i]);
                    }
                }
            }
            return rcVTagList;
        }

        public String getTagTwo() {
            // First two tags joined by " · ", a single tag alone, and "" when there are none.
            if (tagList != null && tagList.size() != 0) {
                if (tagList.size() == 1) {
                    return tagList.get(0);
                }
                return tagList.get(0) + " · " + tagList.get(1);
            }
            return "";
        }

        public String getTagTwoEndStateReadingNum(String styleName) {
            StringBuilder builder = new StringBuilder();
            // Builds a " · " joined line. For these three styles it starts with the narrator
            // (player) for audio or the author for other books, cut to four characters plus "...":
            // "ABCDEFG" becomes "ABCD...".
            if ("new-style371".equals(styleName) || "new-style293".equals(styleName) || "new-audio-comment".equals(styleName)) {
                String person;
                if (isTingOrAlbum()) {
                    person = player;
                } else {
                    person = author;
                }
                if (!TextUtils.isEmpty(person)) {
                    builder.append(person.length() > 4 ? person.substring(0, 4) + "..." : person);
                    builder.append(" · ");
                }
            }
            if (tagList != null && tagList.size() != 0) {
                // At most one tag for new-style293 and two for other styles. Empty tags are
                // skipped, but they still take a slot.
                int count = "new-style293".equals(styleName) ? Math.min(tagList.size(), 1) : Math.min(tagList.size(), 2);
                for (int i = 0; i < count; i++) {
                    if (!TextUtils.isEmpty(tagList.get(i))) {
                        builder.append(tagList.get(i));
                        builder.append(" · ");
                    }
                }
            }
            // Every style but new-style371 adds the completion state. Audio books then get their
            // listener count when present, and other books get getPopularity.
            if (!"new-style371".equals(styleName)) {
                builder.append("Y".equals(completeState) ? "已完结" : "连载中");
                builder.append(" · ");
            }
            if (getWfType() != 1 && getWfType() != 2) {
                builder.append(getPopularity());
            } else if (!TextUtils.isEmpty(listenerCount)) {
                builder.append(listenerCount);
            }
            String result = builder.toString();
            // The trailing separator is removed. Example: an unlisted style, tags [A, B, C],
            // complete and popularity "50" give "A · B · 已完结 · 人气新书".
            return result != null && result.endsWith(" · ") ? result.substring(0, result.lastIndexOf(" · ")) : result;
        }

        public String getTagThree() {
            // Up to the first three tags joined by " · ", and "" when there are none.
            if (tagList != null) {
                int size = tagList.size();
                if (size != 0) {
                    StringBuilder builder = new StringBuilder();
                    if (size >= 3) {
                        size = 3;
                    }
                    for (int i = 0; i < size; i++) {
                        if (i != size - 1) {
                            builder.append(tagList.get(i));
                            builder.append(" · ");
                        } else {
                            builder.append(tagList.get(i));
                        }
                    }
                    return builder.toString();
                }
            }
            return "";
        }

        public ArrayList<String> getTagList() {
            // Copies the tags once into rcGraphic. Each call then puts "完结" or "连载" at the front
            // for fee_unit 20 books other than wf_type "daka", unless that word is already
            // present.
            if (rcGraphic == null) {
                rcGraphic = new ArrayList<>();
                if (tagList != null) {
                    rcGraphic.addAll(tagList);
                }
            }
            String state;
            if (fee_unit == 20 && getWfType() != 1) {
                if (isComplete()) {
                    state = "完结";
                } else {
                    state = "连载";
                }
            } else {
                state = "";
            }
            if (!TextUtils.isEmpty(state)) {
                if (rcGraphic != null && !rcGraphic.contains(state)) {
                    rcGraphic.add(0, state);
                }
            }
            return rcGraphic;
        }

        public String getUv() {
            // Below 100 the value is null, and up to 9999 it is the plain number.
            if (uv < 100) {
                return null;
            }
            if (uv <= 9999) {
                return String.valueOf(uv);
            }
            // Up to 100000 it is one decimal of 万: 12345 gives "1.2万".
            if (uv <= 100000) {
                if (format == null) {
                    format = new DecimalFormat("0.0");
                }
                return format.format(uv / 10000.0) + "万";
            }
            // Above that, integer division drops the decimal: 123456 gives "12万".
            return uv / 10000 + "万";
        }

        public String getUvAtMoment() {
            // Up to 99999 the number is plain. Below 10^8 it is floor divided by 10^4 with 万, so
            // 2500000 gives "250万". Larger values are divided by 10^8 with 亿.
            if (uv <= 99999) {
                return String.valueOf(uv);
            }
            if (uv <= 99999999) {
                return uv / 10000 + "万";
            }
            return uv / 100000000 + "亿";
        }

        public boolean isExistInBookShelf() {
            try {
                Integer.valueOf(id).intValue();
            } catch (NumberFormatException e) {
            }
            return false;
        }

        public void downloadToBookShelf() {
            if (isExistInBookShelf()) {
                ToastUtil.showShort("《" + name + "》已在书架");
                return;
            }
            parseBookENC();
        }

        public void parseBookENC() {
            System.currentTimeMillis();
        }

        public int getTotalSnapShot() {
            // Counts the parts of contentList that have content, up to five: chapter,
            // chapterContent, chapterContent2, digest and a non-empty imgList.
            int count = 0;
            if (contentList != null) {
                if (!TextUtils.isEmpty(contentList.chapter)) {
                    count = 1;
                }
                if (!TextUtils.isEmpty(contentList.chapterContent)) {
                    count++;
                }
                if (!TextUtils.isEmpty(contentList.chapterContent2)) {
                    count++;
                }
                if (!TextUtils.isEmpty(contentList.digest)) {
                    count++;
                }
                if (contentList.imgList != null && contentList.imgList.length > 0) {
                    count++;
                }
            }
            return count;
        }

        public int getReqType() {
            // A reqType of 0 is taken as unset, and the reqType query parameter of url is used
            // instead, for example "...?reqType=3" gives 3. url must be non-null on that path.
            return reqType == 0 ? parseIntParameter(Uri.parse(url), "reqType") : reqType;
        }

        private int parseIntParameter(Uri uri, String key) {
            // Missing or non-numeric values give -1.
            String queryParameter = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(queryParameter)) {
                try {
                    return Integer.parseInt(queryParameter);
                } catch (Throwable e) {
                }
            }
            return -1;
        }

        public ArrayList<Recommend> formatRecommendList() {
            // Removes, in place, the entries of bookRec.recommendList that fail isEffective.
            // Walking backwards keeps removals from skipping the entry after each removed one. The
            // result is the same list object, or null without bookRec.
            int size = bookRec != null && bookRec.recommendList != null ? bookRec.recommendList.size() : 0;
            for (int i = size - 1; i >= 0; i--) {
                if (!bookRec.recommendList.get(i).isEffective()) {
                    bookRec.recommendList.remove(i);
                }
            }
            return bookRec == null ? null : bookRec.recommendList;
        }

        public ArrayList<Recommend> getTotalRecommendList() {
            // Rebuilt on every call. Each entry of recommendList is first retyped to 0 and pruned
            // in place, then copied in. Retyping changes which rules isEffective applies, so
            // entries can drop out that passed before.
            if (bookRec == null) {
                return null;
            }
            if (bookRec.totalRecommendList == null) {
                bookRec.totalRecommendList = new ArrayList<>();
            }
            // Clearing first keeps repeated calls from stacking duplicate entries.
            bookRec.totalRecommendList.clear();
            ArrayList<Recommend> recommends = formatRecommendList(bookRec.recommendList, 0);
            if (recommends != null && recommends.size() > 0) {
                bookRec.totalRecommendList.addAll(recommends);
            }
            return bookRec.totalRecommendList;
        }

        public ArrayList<Recommend> formatRecommendList(ArrayList<Recommend> list, int type) {
            if (list != null && list.size() > 0) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    // The type is set before the isEffective check because the check depends on
                    // it.
                    list.get(i).type = type;
                    if (!list.get(i).isEffective()) {
                        list.remove(i);
                    }
                }
            }
            return list;
        }

        public boolean isRcChapterActive() {
            // Builds the chapter outline into chapterListInfo with type 3 and returns whether any
            // chapter exists. Chapters are indented by level and separated by newlines: levels 1
            // and 2 with names A and B give "A" then "    B". Twenty or more chapters add a final
            // "..." line.
            if (bookRec != null && bookRec.chapterList != null && bookRec.chapterList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < bookRec.chapterList.size(); i++) {
                    builder.append(getChapterSpece(bookRec.chapterList.get(i).level));
                    builder.append(bookRec.chapterList.get(i).chapterName);
                    if (i != bookRec.chapterList.size() - 1) {
                        builder.append("\n");
                    }
                }
                if (bookRec.chapterList.size() >= 20) {
                    builder.append("\n");
                    builder.append("...");
                }
                if (bookRec.chapterListInfo == null) {
                    bookRec.chapterListInfo = new Recommend();
                }
                bookRec.chapterListInfo.text = builder.toString();
                bookRec.chapterListInfo.type = 3;
                return true;
            }
            return false;
        }

        // 按章节层级缩进
        private String getChapterSpece(int level) {
            // Four spaces per level above 1, so level 3 gives eight. Level 1 and lower give "".
            if (level == 1) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < level - 1; i++) {
                builder.append("    ");
            }
            return builder.toString();
        }

        public boolean isWholeFree() {
            return isWholeFree == 1;
        }

        public int getWfType() {
            // Maps wf_type to a number: daka 1, ting 2, comic 3, magazine 4. An empty or unknown
            // value gives 0.
            if (!TextUtils.isEmpty(wf_type)) {
                switch (wf_type) {
                    case "daka":
                        return 1;
                    case "ting":
                        return 2;
                    case "comic":
                        return 3;
                    case "magazine":
                        return 4;
                    default:
                        break;
                }
            }
            return 0;
        }

        public boolean isTingOrAlbum() {
            // The ting flag 1 also counts, even when wf_type is not "ting" or "daka".
            return getWfType() == 2 || getWfType() == 1 || ting == 1;
        }

        public int getResType() {
            if (!TextUtils.isEmpty(wf_type) && wf_type.equals("daka")) {
                return 27;
            }
            return 26;
        }

        public String getAuthorInfo() {
            // "daka" books show the author intro, or the author without one. "ting" books show the
            // player, magazines their issue number, and everything else "".
            if (getWfType() == 1) {
                if (!TextUtils.isEmpty(authorIntro)) {
                    return authorIntro;
                }
                return author;
            }
            if (getWfType() == 2) {
                return player;
            }
            if (getWfType() == 4) {
                return magazineNum;
            }
            return "";
        }

        public String getSerial() {
            if (getWfType() != 2 && getWfType() != 1) {
                return author;
            }
            return listenerCount;
        }

        public String getCategoryInfo() {
            // "daka" books show their latest issue time with "更新". Others show categoryNew, or
            // category when it is empty.
            if (getWfType() == 1) {
                return latestIssueTime + "更新";
            }
            if (TextUtils.isEmpty(categoryNew)) {
                return category;
            }
            return categoryNew;
        }

        public String[] getDesc() {
            return getDesc("");
        }

        public String getRcBookInfo() {
            // Audio books show author and narrator, or whichever one exists. fee_unit 20 books
            // other than "daka" show "author | state" with the word count, replaced by chapter
            // text for book_type 2: incomplete with 35 chapters gives "X | 连载中 更至35话".
            String countText = "";
            if (isTingOrAlbum()) {
                if (!TextUtils.isEmpty(author) && !TextUtils.isEmpty(player)) {
                    return author + "[著] " + player + "[播]";
                }
                if (TextUtils.isEmpty(author)) {
                    if (TextUtils.isEmpty(player)) {
                        return "";
                    }
                    return player;
                }
                return author;
            }
            if (fee_unit == 20 && getWfType() != 1) {
                if (wordCount != 0) {
                    countText = " " + CartoonUtil.formatNumber(wordCount) + "字";
                }
                if (2 == book_type) {
                    if (isComplete()) {
                        countText = " 全" + chapterCount + "话";
                    } else {
                        countText = " 更至" + chapterCount + "话";
                    }
                }
                return author + " | " + getCompleteState() + countText;
            }
            // Other books add the word count only when it is non-zero.
            return author + " | " + getCompleteState()
                    + (wordCount != 0 ? " " + CartoonUtil.formatNumber(wordCount) + "字" : countText);
        }

        public List<TextSegmentView.TextSegment> getRcBookInfos() {
            // Built once: author and state segments, plus an episode count for audio books with
            // chapters. Later field changes do not show.
            if (mInfoList == null) {
                mInfoList = new ArrayList<>();
                TextSegmentView.TextSegment authorSegment = new TextSegmentView.TextSegment(getAuthor(), -1507712478);
                TextSegmentView.TextSegment stateSegment = new TextSegmentView.TextSegment(getCompleteState(), -1507712478);
                mInfoList.add(authorSegment);
                mInfoList.add(stateSegment);
                if (isTingOrAlbum() && chapterCount > 0) {
                    TextSegmentView.TextSegment countSegment = new TextSegmentView.TextSegment(chapterCount + "集", -1507712478);
                    mInfoList.add(countSegment);
                }
            }
            return mInfoList;
        }

        public String getAuthor() {
            // Same author and narrator rules as the audio branch of getRcBookInfo. Non-audio books
            // return the author unchanged.
            if (isTingOrAlbum()) {
                if (!TextUtils.isEmpty(author) && !TextUtils.isEmpty(player)) {
                    return author + "[著] " + player + "[播]";
                }
                if (TextUtils.isEmpty(author)) {
                    if (TextUtils.isEmpty(player)) {
                        return "";
                    }
                    return player;
                }
                return author;
            }
            return author;
        }

        public String getRcBookLikeNum() {
            // Audio books show their listener count. fee_unit 20 books other than "daka" show
            // likes, where a non-numeric likeNum throws. Everything else shows readers.
            if (isTingOrAlbum()) {
                if (TextUtils.isEmpty(listenerCount)) {
                    return "";
                }
                return listenerCount;
            }
            if (fee_unit == 20 && getWfType() != 1) {
                if (TextUtils.isEmpty(likeNum)) {
                    return "";
                }
                return CartoonUtil.formatNumber(Integer.valueOf(likeNum)) + "赞";
            }
            return CartoonUtil.formatNumber(uv) + "人在读";
        }

        public String getPopularity() {
            // Missing popularity, or a value below 100 (non-numeric counts as 0), shows the
            // new-book label. Otherwise the count comes from CartoonUtil.formatNumberNew.
            if (!TextUtils.isEmpty(popularity)) {
                int popularityNum = getPopularityNum();
                if (popularityNum < 100) {
                    return "人气新书";
                }
                return CartoonUtil.formatNumberNew(popularityNum) + "人在看";
            }
            return "人气新书";
        }

        public String getPopularityNewCategory() {
            if (!TextUtils.isEmpty(popularity)) {
                int popularityNum = getPopularityNum();
                if (popularityNum < 100) {
                    return "";
                }
                return CartoonUtil.formatNumberNew(popularityNum) + "人气";
            }
            return "";
        }

        public boolean isShowFireIcon() {
            // The icon appears only above one million, for example 1000001 shows it and 1000000
            // does not.
            return !TextUtils.isEmpty(popularity) && getPopularityNum() > 1000000;
        }

        public int getPopularityNum() {
            try {
                return Integer.valueOf(popularity);
            } catch (Exception e) {
                return 0;
            }
        }

        public String[] getDesc(String styleName) {
            // Returns the count line and the description line. For fee_unit 20 books other than
            // "daka", result[1] starts with a state prefix unless styles 157, 158 or 162 hide it:
            // complete, book_type 2, 50 chapters, desc "D" and style "" give ["全50话", "[已完结]：D"].
            String[] result = new String[2];
            boolean hideSerialPrefix = "new-style158".equals(styleName) || "new-style157".equals(styleName)
                    || "new-style162".equals(styleName);
            String countDesc = null;
            String serialPrefix;
            if (fee_unit == 20 && getWfType() != 1) {
                if (isComplete()) {
                    serialPrefix = hideSerialPrefix ? "" : "[已完结]：";
                    if (2 == book_type) {
                        countDesc = "全" + chapterCount + "话";
                    }
                } else {
                    serialPrefix = hideSerialPrefix ? "" : "[连载中]：";
                    if (2 == book_type) {
                        countDesc = "更至" + chapterCount + "话";
                    }
                }
            } else {
                String chapterDesc;
                if (isComplete()) {
                    chapterDesc = 2 == book_type ? "全" + chapterCount + "话" : null;
                } else {
                    chapterDesc = 2 == book_type ? "更至" + chapterCount + "话" : null;
                }
                // Other books have no prefix. Their count is "总第N期" when magazineId is non-zero,
                // otherwise chapter text for book_type 2, so magazine 7 with 12 issues gives
                // "总第12期".
                countDesc = magazineId != 0 ? "总第" + chapterCount + "期" : chapterDesc;
                serialPrefix = null;
            }
            // A non-empty updateInfo takes the place of the computed count. longDesc takes the
            // place of desc.
            result[0] = !TextUtils.isEmpty(updateInfo) ? updateInfo : countDesc;
            // The prefix is also dropped for the styles that isShowSerial excludes.
            result[1] = (isShowSerial(styleName) && !TextUtils.isEmpty(serialPrefix) ? serialPrefix : "")
                    + (!TextUtils.isEmpty(longDesc) ? longDesc : desc);
            return result;
        }

        private boolean isShowSerial(String styleName) {
            return !"new-feed-group".equals(styleName) && !"new-style343".equals(styleName) && !"new-style372".equals(styleName);
        }

        public int getIntId() {
            // An id that is null or not numeric gives 0.
            try {
                return Integer.parseInt(id);
            } catch (Throwable e) {
                return 0;
            }
        }

        public String getIconText() {
            return icon;
        }

        public boolean isComplete() {
            // Only the exact value "Y" counts as complete. Any other value, including null, reads
            // as ongoing.
            return "Y".equals(completeState);
        }

        public String getCompleteState() {
            if (isComplete()) {
                return "已完结";
            }
            return "连载中";
        }

        public boolean isPreview() {
            return "Y".equals(isPreview);
        }

        public void setIsRecommend(boolean isNeedRecommend) {
            this.isNeedRecommend = isNeedRecommend;
        }

        public boolean isBigGraphic() {
            // Always true, so getBackground always asks for the big cover layout.
            return true;
        }

        public static class CommentInfoBean implements Serializable {
            public List<String> avatarList;
            public String totalCount;
        }

        public static class Digest {
            @JSONField(name = "chapter")
            public String chapter;

            @JSONField(name = "chapterName")
            public String chapterName;

            @JSONField(name = "content")
            public String content;
        }

        /**
         * Recommendation payload of a book. chapterListInfo is filled by isRcChapterActive and
         * totalRecommendList by getTotalRecommendList.
         */
        public static class BookRec implements Serializable {
            @JSONField(name = "authorInfo")
            public Recommend authorInfo;

            @JSONField(name = "chapterList")
            public ArrayList<Recommend> chapterList;

            public Recommend chapterListInfo;

            @JSONField(name = "circleList")
            public ArrayList<Recommend> circleList;

            @JSONField(name = "digest")
            public String digest;

            public boolean isExpand;

            public String moreChapterUrl;

            @JSONField(name = "recReason")
            public String recReason;

            @JSONField(name = "infos")
            public ArrayList<Recommend> recommendList;

            @JSONField(name = "showType")
            public int showType;

            public ArrayList<Recommend> totalRecommendList;

            public boolean hasQueryMoreChapter = false;

            public void queryMoreChapter(StringCallback callback) {
                if (!hasQueryMoreChapter && !TextUtils.isEmpty(moreChapterUrl)) {
                    Map map = new ArrayMap();
                    map.put("usr", PluginRely.getUserName());
                    PluginRely.addSignParam(map);
                }
            }
        }

        /**
         * Snapshot texts of a book, with a bitmap and a file path for each part. releaseResources
         * drops the bitmaps.
         */
        public final static class ContentList {
            public ArrayList<Danmu> bulletScreenList;

            @JSONField(name = "chapter")
            public String chapter;

            @JSONField(name = "chapterContent")
            public String chapterContent;

            @JSONField(name = "chapterContent2")
            public String chapterContent2;

            @JSONField(name = "digest")
            public String digest;

            @JSONField(name = "imgList")
            public String[] imgList;

            public final ArrayList<String> getBpPathList() {
                // Paths are listed in a fixed order (chapter, chapterContent, chapterContent2,
                // digest, imgList), skipping empty ones, the same order getTotalSnapShot counts.
                ArrayList<String> bpList = new ArrayList<>();
                if (!TextUtils.isEmpty(chapterBpPath))
                    bpList.add(chapterBpPath);
                if (!TextUtils.isEmpty(chapterContentBpPath))
                    bpList.add(chapterContentBpPath);
                if (!TextUtils.isEmpty(chapterContent2BpPath))
                    bpList.add(chapterContent2BpPath);
                if (!TextUtils.isEmpty(digestBpPath))
                    bpList.add(digestBpPath);
                if (!TextUtils.isEmpty(imgListBpPath))
                    bpList.add(imgListBpPath);
                return bpList;
            }

            public String chapterBpPath;
            public String chapterContentBpPath;
            public String chapterContent2BpPath;
            public String digestBpPath;
            public String imgListBpPath;

            public Bitmap chapterBp;
            public Bitmap chapterContentBp;
            public Bitmap chapterContent2Bp;
            public Bitmap digestBp;
            public Bitmap imgListBp;

            // 是否有内容
            public final boolean isShow() {
                // True when any text part is non-empty, or when at least one image is listed.
                if (!TextUtils.isEmpty(chapter) || !TextUtils.isEmpty(chapterContent) || !TextUtils.isEmpty(chapterContent2) || !TextUtils.isEmpty(digest))
                    return true;
                return imgList != null && imgList.length > 0;
            }
        }
    }

    /**
     * Classify block: one row whenever category is non-null, even when it is empty. getItem
     * indexes category directly.
     */
    public static class ClassifyModule extends ChannelModule implements Serializable {
        @JSONField(name = "category")
        public List<ClassifyItemData> category;

        @JSONField(name = "moreUrl")
        public String moreUrl;

        @Override
        public int getCount() {
            if (category == null) {
                return 0;
            }
            return 1;

        }

        @Override
        public ClassifyItemData getItem(int position) {
            if (category == null) {
                return null;
            }
            return category.get(position);
        }

        @Override
        public boolean isFirstItem(int position) {

            return position == 0;
        }

        @Override
        public boolean isLastItem(int position) {

            return position == getCount() - 1;
        }

        public List<ClassifyItemData> getCategory() {
            return category;
        }

        public void setCategory(List<ClassifyItemData> category) {
            this.category = category;
        }

        public String getMoreUrl() {
            return moreUrl;
        }

        public void setMoreUrl(String moreUrl) {
            this.moreUrl = moreUrl;
        }
    }

    /**
     * Section module that renders its tagList instead of books.
     */
    public static class CpModule extends SectionModule implements Serializable {
        @Override
        public int getCount() {
            if (section == null || section.tagList == null || section.tagList.isEmpty()) {
                return 0;
            }
            int size = section.tagList.size();
            // One row per three tags, rounded up: 7 tags give 2 full rows plus one partial row, so
            // 3 rows.
            int reminder = size % 3;
            int count = size / 3;

            if (reminder == 0) {
                return count;
            }

            return count + 1;
        }

        @Override
        public Object getItem(int position) {

            // Returns the tag at that position, or null when the position is past the end.
            if (section == null || section.tagList == null || section.tagList.size() <= position) {
                return null;
            }

            return section.tagList.get(position);
        }
    }

    /**
     * VIP block: always one row, whose item is data, which may be null.
     */
    public static class VIPModule extends ChannelModule implements Serializable {

        public VipRenewalData getData() {
            return data;
        }

        public void setData(VipRenewalData data) {
            this.data = data;
        }

        @JSONField(name = "data")
        public VipRenewalData data;

        @Override
        public Object getItem(int position) {
            return data;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isFirstItem(int position) {
            return false;
        }

        @Override
        public boolean isLastItem(int position) {
            return false;
        }
    }

    /**
     * CP tag of a section (Section.tagList): name, image and link.
     */
    public static class CpTag implements Serializable {
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "img")
        public String img;

        @JSONField(name = "url")
        public String url;

        private boolean isAdd;

        private int pos;
    }

    /**
     * Book comment. The name and avatar each come from whichever of two JSON keys is set.
     */
    public static class Comment implements Serializable {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "avatar")
        public String avatar;

        @JSONField(name = "avator")
        public String avator;

        @JSONField(name = "level")
        public int level;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "userName")
        public String userName;

        @JSONField(name = "time")
        public String time;

        @JSONField(name = "comment")
        public String comment;

        public CharSequence getComment() {
            TextUtils.isEmpty(comment);
            return comment;
        }

        public boolean isEffective() {
            // Effective only with a name (name or userName) and comment text.
            return !TextUtils.isEmpty(getName()) && !TextUtils.isEmpty(comment);
        }

        public String getName() {
            if (name != null)
                return name;
            else
                return userName;
        }

        public String getAvatar() {
            if (avatar != null)
                return avatar;
            else
                return avator;
        }

        @JSONField(name = "userVipStatus")
        public String userVipStatus;
    }

    /**
     * One recommendation entry of a book. type selects its text, label and report name: 0 card, 1
     * comment, 2 author, 3 catalog, 4 brief, per getResType.
     */
    public static class Recommend implements Serializable {

        /**
         * 0 by default. formatRecommendList rewrites it, and isRcChapterActive sets 3 on the
         * outline entry.
         */
        public int type = 0;

        @JSONField(name = "name")
        public String name; // 推荐人

        @JSONField(name = "nick")
        public String nick; // 评论人

        @JSONField(name = "desc")
        public String desc;

        @JSONField(name = "content")
        public String text;

        @JSONField(name = "id")
        public String id;

        @JSONField(name = "chapterName")
        public String chapterName;

        @JSONField(name = "authorName")
        public String authorName;

        @JSONField(name = "avatar")
        public String avatar; // 头像

        @JSONField(name = "level")
        public int level;

        @JSONField(name = "userVipStatus")
        public String userVipStatus; // 用户VIP状态

        @JSONField(name = "isVip")
        public int isVip;

        @JSONField(name = "authorIntroduce")
        public String authorIntroduce; // 作者简介

        public String getText() {
            // Type 2 shows the author introduction, and every other known type the content text.
            // An unknown type gives "".
            switch (type) {
                case 0:
                    return text;
                case 1:
                    return text;
                case 2:
                    return authorIntroduce;
                case 3:
                    return text;
                case 4:
                    return text;
            }
            return "";
        }

        public String getResName() {
            switch (type) {
                case 0:
                    return "名人推荐语";
                case 1:
                    return "用户评论";
                case 2:
                    return "作者简介";
                case 3:
                    return "章节目录";
                case 4:
                    return "内容简介";
            }
            return "";
        }

        public String getResType() {
            switch (type) {
                case 0:
                    return "card";
                case 1:
                    return "comment";
                case 2:
                    return "author";
                case 3:
                    return "catalog";
                case 4:
                    return "brief";
            }
            return "";
        }

        public CharSequence getContent() {
            TextUtils.isEmpty(text);
            return text;
        }

        public CharSequence getRcAbout() {
            // Type 0 gives a label, the recommender name and then desc. Type 1 gives a label and
            // the commenter nick. The name span starts at 3 because the label is three characters:
            // name "Li" gives "推荐人Li " with bold color over 3 to 5.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            switch (type) {
                case 0:
                    if (!TextUtils.isEmpty(name)) {
                        builder.append("推荐人");
                        builder.append(name);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF60A6F8")), 3, name.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 3, name.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.append(" ");
                    }
                    if (!TextUtils.isEmpty(desc))
                        builder.append(desc);
                    break;
                case 1:
                    if (!TextUtils.isEmpty(nick)) {
                        builder.append("评论人");
                        builder.append(nick);
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF60A6F8")), 3, nick.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 3, nick.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        builder.append(" ");
                    }
                    break;
                case 2:
                    builder.append("作者简介");
                    break;
                case 3:
                    builder.append("章节目录");
                    break;
                case 4:
                    builder.append("内容简介");
                    break;
                default:
                    break;
            }
            return builder;
        }

        public boolean isEffective() {
            // Type 0 needs a name and text, type 1 a nick and text, type 2 an author intro, and
            // types 3 and 4 text alone. Any other type is never effective.
            switch (type) {
                case 0:
                    return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(text);
                case 1:
                    return !TextUtils.isEmpty(nick) && !TextUtils.isEmpty(text);
                case 2:
                    return !TextUtils.isEmpty(authorIntroduce);
                case 3:
                    return !TextUtils.isEmpty(text);
                case 4:
                    return !TextUtils.isEmpty(text);
            }
            return false;
        }

        public Spanned contentSpanned;

        public Spanned getTextSpanned() {
            return null;
        }
    }

    public static class FeedbackTag implements Serializable {

        public String id;

        public String text;
    }


    /**
     * A flow tab of a style65/72/74 section: its id, and its books once they are loaded.
     */
    public static class FollowItem implements Serializable {
        @JSONField(name = "id")
        public String id;

        public List<Book> books;

        public String getId() {
            return id;
        }

        public List<Book> getBooks() {
            return books;
        }

        public void setBooks(List<Book> books) {
            this.books = books;
        }
    }

    /**
     * An entry of a classify module's category list; no view of this module reads its fields.
     */
    public static class ClassifyItemData implements Serializable {
    }

    /**
     * A VIP module's renewal data; no view of this module reads its fields.
     */
    public static class VipRenewalData implements Serializable {
    }
}
