/*
 * Opens the store's channel feed through StoreHost and tests the BookStoreFragment on the first
 * ViewPager page: its rows, paging at the list's end, pull to refresh, the history and recommend
 * rows, the banner and the classification grid. Row models are read by reflection from
 * mChannelListData, and views are checked through StoreHost's text helpers. setUp returns only
 * once "热门推荐" is on screen, so each test starts with page 1 bound. Taps are performClick calls or
 * hand-made touch sequences, and started intents are read from the activity's shadow.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment;

import static com.torbedor.iReader.bookstoreCartoon.StoreHost.findByText;
import static com.torbedor.iReader.bookstoreCartoon.StoreHost.findView;
import static com.torbedor.iReader.bookstoreCartoon.StoreHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.bookstoreCartoon.StoreHost;
import com.torbedor.iReader.bookstoreCartoon.model.bean.BookStoreData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.ui.BannerView;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.router.api.ActivityContainer;
import com.torbedor.ui.BallProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A channel feed of the store: its rows, load more, pull to refresh and the taps on its rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookStoreFragmentTest {

    private ActivityContainer activity;
    private View page;
    private RecyclerView list;

    @Before
    public void openStore() throws Exception {
        StoreHost.setUpApp();
        activity = StoreHost.open(StoreHost.STORE).get();
        assertTrue(StoreHost.runUntil(() -> texts(activity.getWindow().getDecorView()).contains("热门推荐")));
        // The ViewPager's first child is the first channel's page, and its list is the one the
        // feed tests scroll.
        page = ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0);
        list = page.findViewById(R.id.recycler_view);
    }

    private List<ChannelData.ChannelModule> rows() {
        // getField returns the field's own list, so later calls see rows as the fragment changes
        // them.
        return ReflectionHelpers.getField(fragment(), "mChannelListData");
    }

    private BookStoreFragment fragment() {
        // The channel fragment is a child of the activity's first fragment; index 0 of the child
        // manager is the first channel.
        return (BookStoreFragment) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Scrolls to the last row and lays the list out at once, so that its scroll callback runs
     * before any answer of the server is handled.
     */
    private void scrollToEnd() {
        // Without the forced measure and layout, scrollToPosition takes effect only on the next
        // layout pass, which could come after the server's answer.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void feedShowsItsRowsThenLoadsChannelPagesThenSectionPagesAndRefreshes() throws Exception {
        // Page 1: banner, the history row after it, the recommend grid and the classification row.
        assertEquals(4, rows().size());
        assertTrue(rows().get(0) instanceof ChannelData.AdModule);
        assertTrue(rows().get(1) instanceof ChannelData.ChannelHistory);

        scrollToEnd();
        // The footer is a private field of the list; its ball progress bar shows while the next
        // channel page loads.
        View footer = ReflectionHelpers.getField(list, "mFooterView");
        assertEquals(View.VISIBLE, findView(footer, BallProgressBar.class).getVisibility());
        // The list scrolls on at its end while that page loads: the page is not asked for again.
        list.onScrolled(0, 1);
        // Channel page 2 adds two rows to the four, and the history row is not added again.
        assertTrue(StoreHost.runUntil(() -> rows().size() == 6));
        assertEquals(1, countHistoryRows());
        // The last row is a section with its own book list, which the next end scroll pages
        // instead of the channel.
        ChannelData.SectionModule last = (ChannelData.SectionModule) rows().get(5);
        int shown = last.section.books.size();

        scrollToEnd();
        // The row object kept above grows in place: more books, and still six rows.
        assertTrue(StoreHost.runUntil(() -> last.section.books.size() > shown));
        assertEquals(6, rows().size());
        // The row's books were the section's page 1: with page 2, each of its books shows once.
        Set<String> ids = new HashSet<>();
        for (ChannelData.Book book : last.section.books) {
            ids.add(book.id);
        }
        // sectionBooksNum is the section's full count; when it equals both the list size and the
        // number of distinct ids, no book is duplicated or missing.
        assertEquals(last.sectionBooksNum, last.section.books.size());
        assertEquals(last.sectionBooksNum, ids.size());

        SwipeRefreshLayout swipe = page.findViewById(R.id.swipe_refresh_layout);
        // mListener is read by reflection so the refresh runs without a drawn pull animation.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        // The refresh drops the appended channel page back to page 1's four rows, with one history
        // row still.
        assertTrue(StoreHost.runUntil(() -> rows().size() == 4));
        assertEquals(1, countHistoryRows());
    }

    private int countHistoryRows() {
        int count = 0;
        for (ChannelData.ChannelModule row : rows()) {
            // Counts by type over the whole list, so a history row duplicated at any index is
            // caught.
            count += row instanceof ChannelData.ChannelHistory ? 1 : 0;
        }
        return count;
    }

    @Test
    public void historyRowGoesAfterAnAdAndFirstWithout() throws Exception {
        BookStoreFragment feed = fragment();
        // With mHistory null and the list emptied, showView runs as on a first load of a channel
        // page.
        ReflectionHelpers.setField(feed, "mHistory", null);
        ((List<?>) ReflectionHelpers.getField(feed, "mChannelListData")).clear();
        // A page with a section but no AdModule: the history row must then come first instead of
        // second.
        ChannelData withoutAd = new ChannelData();
        withoutAd.list = new ArrayList<>();
        withoutAd.list.add(new ChannelData.SectionModule());
        feed.showView(withoutAd);
        assertTrue(rows().get(0) instanceof ChannelData.ChannelHistory);
        assertTrue(rows().get(1) instanceof ChannelData.SectionModule);
    }

    @Test
    public void bookTapsAskTheAppToOpenTheBook() throws Exception {
        ((View) findByText(page.findViewById(R.id.history_recycler_view), "隔壁的月光").getParent()).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        ((View) findByText(page.findViewById(R.id.recommend_recycler), "星河守望者").getParent()).performClick();
        Intent recommend = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginRely.ACTION_OPEN_CARTOON, history.getAction());
        // The history item opens book 10007, passed under PluginRely.EXTRA_BOOK_ID.
        assertEquals("10007", history.getStringExtra(PluginRely.EXTRA_BOOK_ID));
        assertEquals(PluginRely.ACTION_OPEN_CARTOON, recommend.getAction());
        assertEquals("10001", recommend.getStringExtra(PluginRely.EXTRA_BOOK_ID));
    }

    @Test
    public void historyHeaderOpensTheAppsHistoryPage() throws Exception {
        page.findViewById(R.id.history_recent).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("plugin://pluginwebdiff_ctbookshelf/BookShelfHistoryFragment", intent.getDataString());
    }

    @Test
    public void classificationMoreOpensThePluginsRankScreenThroughTheRouter() throws Exception {
        scrollToEnd();
        // The classification row is bound only after the end scroll loads more, so its view is
        // polled for.
        assertTrue(StoreHost.runUntil(() -> page.findViewById(R.id.classification_more) != null));
        page.findViewById(R.id.classification_more).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityContainer.class.getName(), intent.getComponent().getClassName());
        // startsWith, as the route may carry more query after the style.
        assertTrue(intent.getStringExtra("url").startsWith(StoreHost.RANK + "?style=8"));
    }

    @Test
    public void bannerAdvancesByItselfFollowsASwipeAndATapOpensItsUrl() throws Exception {
        BannerView banner = page.findViewById(R.id.banner_view);
        int first = banner.getCurrentPosition();
        // Six seconds of idle let the banner's own timer advance it at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(first == banner.getCurrentPosition());

        banner.setCurrentPosition(0, false);
        // A leftward drag across 70% of the width moves from item 0 to item 1; 800 ms let the
        // settle animation end.
        drag(banner, banner.getWidth() * 0.8f, banner.getWidth() * 0.1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1, banner.getCurrentPosition());

        banner.setCurrentPosition(0, false);
        // Equal start and end send down then up with no move, a tap at the centre.
        drag(banner, banner.getWidth() / 2f, banner.getWidth() / 2f);
        Intent plugin = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityContainer.class.getName(), plugin.getComponent().getClassName());
        // Banner item 0 links to the rank route and opens the plugin container; item 2 is an
        // outside link, sent as ACTION_VIEW.
        assertEquals(StoreHost.RANK + "?style=8", plugin.getStringExtra("url"));

        banner.setCurrentPosition(2, false);
        drag(banner, banner.getWidth() / 2f, banner.getWidth() / 2f);
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://reader.example/cartoon/detail?id=10011", other.getDataString());
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Moves are sent only when the finger travels: two steps at 50 and 100 ms, then the up at
        // 150 ms.
        if (fromX != toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void classificationTabsSwitchTheGrid() throws Exception {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View second = pager.getChildAt(1);
        // The second page binds later than the first, so its 恋爱 tab is waited for.
        assertTrue(StoreHost.runUntil(() -> findByText(second, "恋爱") != null));
        assertTrue(texts(second.findViewById(R.id.classification_view_pager)).contains("星河守望者"));
        ((View) findByText(second.findViewById(R.id.classification_tab), "恋爱").getParent()).performClick();
        // The idle runs the tab switch and the grid's rebind before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> grid = texts(second.findViewById(R.id.classification_view_pager));
        assertFalse(grid.contains("星河守望者"));
        assertTrue(grid.contains("隔壁的月光"));
        assertTrue(grid.contains("1万人在读")); // 晚风与你, 10000 readers
    }
}
