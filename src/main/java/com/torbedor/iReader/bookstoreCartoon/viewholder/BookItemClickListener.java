/*
 * Opens the cartoon behind a tapped cell of one BookGroupHolder page; the page index and full
 * books list given at bind turn the cell position into a list index.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.ui.HorizonBookGroupView;
import com.torbedor.ireadercartoon.plugin.PluginRely;

import java.util.ArrayList;

final class BookItemClickListener implements HorizonBookGroupView.RecommendOnItemClickListener {

    private int index;
    private ArrayList books;
    private BookGroupHolder holder;

    BookItemClickListener(BookGroupHolder holder, int index, ArrayList books) {
        this.holder = holder;
        this.index = index;
        this.books= books;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Page 1, cell 2 with three columns gives 1 * 3 + 2 = 5.
        int clickPosition = index * holder.groupView.getColumnNumber() + position;
        // Out-of-range or null entries are ignored; entries are cast to ChannelData.Book.
        if (books != null && books.size() != 0 && books.size() > clickPosition && books.get(clickPosition) != null) {
            PluginRely.openCartoon(((ChannelData.Book)books.get(clickPosition)).id);
        }
    }
}
