/*
 * Checks that ReadHistoryLayout turns a JSON list of books into one recycler row per book. Each
 * row must hold a single template view bound to its book. The checks also cover where a tap goes
 * through ChannelAdapterDelegate.jumpTo. The first test binds two books and reads each row once it
 * has been laid out, then taps a row and expects only a log line. The second test calls jumpTo
 * directly with each kind of jumpType and reads the intents that the activity was asked to start.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.gaiax.GXTemplateEngine;
import com.torbedor.iReader.bookstoreCartoon.StoreHost;
import com.torbedor.iReader.bookstoreCartoon.itemview.adapterDelegate.ChannelAdapterDelegate;
import com.torbedor.iReader.bookstoreCartoon.ui.ReadHistoryLayout;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The read-history row as a template fills it (ReadHistoryLayout.onBindData): each book through
 * ReadHistoryAdapter2 and the read-history template, and where a tap goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadHistoryAdapter2Test {

    /**
     * A new activity is built before every test, and the layout and the started intents are read
     * from it.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        // Prepares the app host on each run, ahead of building the activity that the layout and
        // jumps use.
        StoreHost.setUpApp();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void eachHistoryBookShowsThroughTheReadHistoryTemplateAndATapReachesTheAdapter() {
        ReadHistoryLayout layout = new ReadHistoryLayout(activity);
        activity.setContentView(layout);
        // The books sit under value.list; only their names are checked, and the id and chapter
        // fields just fill out each entry.
        layout.onBindData(JSON.parseObject("{\"value\":{\"list\":["
                + "{\"id\":10007,\"name\":\"Moonlight\",\"pic\":\"p1\",\"chapter_id\":12,\"chapter_count\":120},"
                + "{\"id\":10011,\"name\":\"Harbour\",\"pic\":\"p2\",\"chapter_id\":3,\"chapter_count\":35}]}}"));
        RecyclerView list = layout.findViewById(R.id.history_recycler_view);
        String[] names = {"Moonlight", "Harbour"};
        // Two books in the list give two adapter items, and no extra header or footer rows.
        assertEquals(2, list.getAdapter().getItemCount());

        for (int i = 0; i < names.length; i++) {
            // RecyclerView creates a holder only for a position it has laid out, so scroll there
            // first.
            list.scrollToPosition(i);
            // Idling the main looper runs the pending layout pass; without it
            // findViewHolderForAdapterPosition can return null.
            shadowOf(Looper.getMainLooper()).idle();
            FrameLayout item = (FrameLayout) list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(1, item.getChildCount());
            TextView template = (TextView) item.getChildAt(0);
            // The template view carries its GXTemplateItem as its tag, and the template id on that
            // item names the template that drew the row.
            assertEquals("cartoon_read_book_history_holder", ((GXTemplateEngine.GXTemplateItem) template.getTag()).templateId);
            assertTrue(template.getText().toString().contains(names[i]));
        }

        // Clears earlier log lines, so the match below can only come from this click.
        ShadowLog.clear();
        ((FrameLayout) list.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        // The stand-in's event JSON is the book's own, which names no jumpType: nothing opens.
        assertTrue(ShadowLog.getLogsForTag("dev_log").stream().anyMatch(log -> log.msg.startsWith("点击")));
        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theEventJsonsJumpTypeDecidesWhereATapGoes() {
        // A "read" jump takes the value as the book id and sends it with the open-cartoon action.
        ChannelAdapterDelegate.jumpTo(JSON.parseObject("{\"jumpType\":\"read\",\"value\":\"10007\"}"));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginRely.ACTION_OPEN_CARTOON, read.getAction());
        assertEquals("10007", read.getStringExtra("bookId"));

        // A "common" jump puts its value into the intent as the data URI.
        ChannelAdapterDelegate.jumpTo(JSON.parseObject("{\"jumpType\":\"common\",\"value\":\"https://example.com/page\"}"));
        assertEquals("https://example.com/page", shadowOf(activity).getNextStartedActivity().getDataString());

        ChannelAdapterDelegate.jumpTo(JSON.parseObject("{\"jumpType\":\"read\",\"value\":\"\"}"));
        ChannelAdapterDelegate.jumpTo(JSON.parseObject("{\"jumpType\":\"other\",\"value\":\"10007\"}"));
        // getNextStartedActivity removes each intent it returns, and both earlier intents were
        // taken, so null here means that neither the empty book id nor the unknown jumpType
        // started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
