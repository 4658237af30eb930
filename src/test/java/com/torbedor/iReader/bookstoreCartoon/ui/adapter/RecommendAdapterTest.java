/*
 * Builds RecommendAdapter by hand with one book and a BookStorePresenter. The presenter gets a
 * BookStoreFragment attached to a real activity. The test then creates and binds a holder without
 * a RecyclerView and checks that the template text shows the book's name. A click on the item view
 * must start an intent with the open-cartoon action and the book's id.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookstoreCartoon.StoreHost;
import com.torbedor.iReader.bookstoreCartoon.fragment.BookStoreFragment;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.ireadercartoon.plugin.PluginRely;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * RecommendAdapter reaches the template renderer through BookStorePresenter.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAdapterTest {

    @Test
    public void eachBookShowsThroughTheRecommendTemplateAndATapOpensIt() throws Exception {
        StoreHost.setUpApp();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BookStoreFragment fragment = new BookStoreFragment();
        // commitNow attaches the fragment at once, before the presenter is built from it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "store").commitNow();
        ChannelData.Book book = new ChannelData.Book();
        book.id = "10007";
        book.name = "Moonlight";
        // The url is set, but the asserted intent carries only the id, as the bookId extra.
        book.url = "https://reader.example/cartoon/detail?id=10007";
        RecommendAdapter adapter = new RecommendAdapter(activity, List.of(book), new BookStorePresenter(fragment));

        // The bare FrameLayout only serves as the parent for inflation, and view type 0 is the
        // only type used.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        TextView template = (TextView) ((FrameLayout) holder.itemView).getChildAt(0);
        assertTrue(template.getText().toString().contains("Moonlight"));

        // The click goes to the holder's item view, not to the template child inside it.
        holder.itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginRely.ACTION_OPEN_CARTOON, open.getAction());
        assertEquals("10007", open.getStringExtra("bookId"));
    }
}
