/*
 * Shows one page of a section's books, three per row, in a HorizonBookGroupView. Binding clamps
 * the section's number and, for horizontal styles, trims the module's own books list to whole
 * rows; it then copies the slice for page oldVirtualIndex into a new list for the view. The click
 * listener gets the full list and the page index to map a tapped cell back, and since the trim
 * changes the shared list, later binds and clicks see the shorter list.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torbedor.iReader.bookstoreCartoon.itemview.ChannelViewTypes;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.ui.HorizonBookGroupView;
import com.torbedor.iReader.bookstoreCartoon.ui.HorizontalBookGroupLayout;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍组的holder
 */

public final class BookGroupHolder extends BookstoreBaseHolder {

    public HorizonBookGroupView groupView;


    public BookGroupHolder(Context context) {
        // Uses the one-argument base constructor, so presenter stays null for this holder.
        super(getView(context));
    }

    public static View getView(Context context) {
        HorizontalBookGroupLayout groupLayout = new HorizontalBookGroupLayout(context);
        groupLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        groupLayout.setOrientation(LinearLayout.VERTICAL);
        return groupLayout;
    }

    @Override
    public void createHolder(View holderView) {
        // Runs from the base constructor, before this class's own constructor body.
        groupView = holderView.findViewById(R.id.id_horizon_book_group);
        // Three columns set the page size used by every index computation below.
        groupView.setColumnNumber(3);
    }

    @Override
    public void bindHolder(ChannelData.ChannelModule channelModule,int position,  int oldVirtualIndex, int realIndex) {
        super.bindHolder(channelModule, position, oldVirtualIndex, realIndex);
        // Minus one stands in as aspectRatio for callers that pass none.
        bindHolder(channelModule, position, oldVirtualIndex, realIndex, -1);
    }

    @Override
    public void bindHolder(ChannelData.ChannelModule channelModule, int position, int oldVirtualIndex, int realIndex, double aspectRatio) {
        super.bindHolder(channelModule, position, oldVirtualIndex, realIndex, aspectRatio);
        final ChannelData.SectionModule sectionModule = channelModule instanceof ChannelData.SectionModule ? (ChannelData.SectionModule) channelModule : null;
        final ArrayList<ChannelData.Book> bookBeans = sectionModule == null ? null : sectionModule.section.books;

        if (bookBeans != null && bookBeans.size() != 0) {
            CartoonUtil.showViews(itemView);
            // Horizontal styles clamp number to whole rows: 7 books with number 10 give 7 / 3 * 3
            // = 6, and number 5 with 9 books gives 3. Other styles only cap number at the book
            // count.
            if (sectionModule.number > sectionModule.section.books.size()) {
                if (ChannelViewTypes.isReallyHorizionStyle(sectionModule)) {
                    sectionModule.number = sectionModule.section.books.size() / groupView.getColumnNumber() * groupView.getColumnNumber();
                } else {
                    sectionModule.number = sectionModule.section.books.size();
                }
            } else {
                if (ChannelViewTypes.isReallyHorizionStyle(sectionModule)) {
                    sectionModule.number = sectionModule.number / groupView.getColumnNumber() * groupView.getColumnNumber();
                }
            }

            ArrayList<ChannelData.Book> books = new ArrayList<>();
            int len = sectionModule.section.books.size();
            // Integer division rounds down to full rows, so the min always picks the first value;
            // 5 books give 3.
            int number = Math.min(len / groupView.getColumnNumber() * groupView.getColumnNumber(), len);

            if (ChannelViewTypes.isReallyHorizionStyle(sectionModule) && len != number) {
                //比如一页横向滚动显示只显示4个，现在书籍却有5个，这时只显示4个
                //number=3, 3/3*3=3,显示前三个
                //number=5, 5/3*3=3,显示前三个
                //number=6, 6/3*3=6,显示全部
                int s = len - 1;
                // Removes from the end down to index number: with len 5, indexes 4 then 3, leaving
                // 3 books.
                while (s > number - 1) {
                    sectionModule.section.books.remove(sectionModule.section.books.get(s));
                    s--;
                }
            }

            // Page oldVirtualIndex covers indexes from 3 * oldVirtualIndex up to the next multiple
            // of three, capped at the list size: page 1 of 5 books gives indexes 3 and 4, and a
            // page past the end gives an empty list.
            int end = groupView.getColumnNumber() * (oldVirtualIndex + 1) > sectionModule.section.books.size() ? sectionModule.section.books.size() : groupView.getColumnNumber() * (oldVirtualIndex + 1);
            for (int i = groupView.getColumnNumber() * oldVirtualIndex; i < end; i++) {
                books.add(sectionModule.section.books.get(i));
            }
            groupView.setData(itemView.getContext(), sectionModule, books, oldVirtualIndex, sectionModule.styleName, getAdapterPosition());

            // bookBeans is the same list object trimmed above.
            groupView.setOnItemClickListener(new BookItemClickListener(this, oldVirtualIndex, bookBeans));

        } else {
            // No section or no books hides the whole row.
            CartoonUtil.hideView(itemView);
        }
    }

    /**
     * Payload binds change nothing; the row keeps its last full bind.
     */
    @Override
    public void bindHolder(ChannelData.ChannelModule channelModule, int position, int oldVirtualIndex, int realIndex, List payloads) {
    }

    @Override
    public void clearData() {
        super.clearData();
        if (groupView != null) {
            groupView.clearData();
        }
    }

    public List<ChannelData.Book> getBooks() {
        return groupView != null ? groupView.getBooks() : null;
    }


}
