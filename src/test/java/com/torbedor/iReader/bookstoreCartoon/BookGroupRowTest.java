/*
 * Feeds ChannelAdapterDelegate a single horizontal section of six books parsed from JSON, with
 * cover links on the local server, and checks that it yields two rows. The holder made for row 1
 * is bound and its visible texts are read. The row is then measured and laid out at a width of
 * 322, and the third column's right edge is compared with the group's inner right edge.
 */
package com.torbedor.iReader.bookstoreCartoon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.bookstoreCartoon.itemview.adapterDelegate.ChannelAdapterDelegate;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.ui.HorizonBookGroupView;
import com.torbedor.iReader.bookstoreCartoon.viewholder.BookstoreBaseHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A horizontal section (view type 11) through the channel adapter delegate: its books are shown
 * three to a row by the book-group holder.
 */
@RunWith(RobolectricTestRunner.class)
public class BookGroupRowTest {

    @Test
    public void horizontalSectionShowsItsBooksThreeToARow() throws Exception {
        StoreHost.setUpApp();
        // setUpApp has already started the server, so this returns the same base URL, which the
        // cover links use.
        String base = StoreHost.startServer();
        StringBuilder books = new StringBuilder();
        // Builds the comma-separated book objects; for i = 1 the entry has id "10001", name "Book
        // 1" and pic base + "/cover/10001".
        for (int i = 1; i <= 6; i++) {
            books.append(i > 1 ? "," : "").append("{\"id\":\"1000").append(i).append("\",\"name\":\"Book ").append(i)
                    .append("\",\"pic\":\"").append(base).append("/cover/1000").append(i).append("\"}");
        }
        ChannelData.SectionModule module = JSON.parseObject("{\"wf_type\":\"2\",\"styleName\":\"new-style87\",\"section\":{\"books\":["
                + books + "]}}", ChannelData.SectionModule.class);
        ArrayList<ChannelData.ChannelModule> modules = new ArrayList<>();
        modules.add(module);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelAdapterDelegate delegate = new ChannelAdapterDelegate(activity, null, modules);

        // Six books at three a row give two rows, and position 1 holds books 4 to 6.
        assertEquals(2, delegate.getItemCount());
        BookstoreBaseHolder holder = delegate.createViewHolder(delegate.getItemViewType(1));
        delegate.bindViewHolder(holder, 1);

        // A book with no popularity shows the new-book label under its name.
        assertEquals(Arrays.asList("Book 4", "人气新书", "Book 5", "人气新书", "Book 6", "人气新书"), StoreHost.texts(holder.itemView));

        // The last column ends at the right padding, also when the width doesn't divide by three.
        View row = holder.itemView;
        // 322 = 3 × 107 + 1. The height is unspecified, so the row takes its content's height.
        row.measure(View.MeasureSpec.makeMeasureSpec(322, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout sets the positions that getWidth and getRight read; measuring alone leaves them
        // at zero.
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        HorizonBookGroupView group = StoreHost.findView(row, HorizonBookGroupView.class);
        assertEquals(group.getWidth() - group.getPaddingRight(), group.getChildAt(2).getRight());
    }
}
