/*
 * Each test opens the store route in ActivityContainer, as the app does, and drives the main
 * looper with StoreHost.runUntil while the loopback server answers on its own threads. The
 * activity field holds the open store, and the lambdas passed to runUntil read it. Shelf books are
 * put in through DBAdapter before a store opens, so the store finds them when it loads. Intents
 * the store starts are not run: they are read back from the shadow activity and checked by action
 * and extras.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torbedor.iReader.bookstoreCartoon.StoreHost.findByText;
import static com.torbedor.iReader.bookstoreCartoon.StoreHost.findView;
import static com.torbedor.iReader.bookstoreCartoon.StoreHost.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.bookstoreCartoon.StoreHost;
import com.torbedor.iReader.bookstoreCartoon.itemview.MagicBookRecommendView;
import com.torbedor.iReader.bookstoreCartoon.model.BookLibraryModel;
import com.torbedor.iReader.bookstoreCartoon.ui.BannerView;
import com.torbedor.iReader.bookstoreCartoon.ui.SlidingCenterTabStrip;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.login.open.ZYLoginUtil;
import com.torbedor.router.api.ActivityContainer;
import com.torbedor.utils.dao.BookItem;
import com.torbedor.utils.dao.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The store, opened as the app opens it: ActivityContainer on the store route, with the server
 * replacement on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookLibraryFragmentTest {

    /**
     * Assigned by openStore or by a test directly, before any lambda that reads it runs.
     */
    private ActivityContainer activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the server starts only once per JVM, but the router is set up
        // again and a visitor sign-in is asked for each time.
        StoreHost.setUpApp();
    }

    private void openStore() throws Exception {
        activity = StoreHost.open(StoreHost.STORE).get();
        // The waited-for text marks the first feed as shown. runUntil gives up after 10 s, so a
        // feed that never loads fails the assert instead of hanging.
        assertTrue(StoreHost.runUntil(() -> texts(activity.getWindow().getDecorView()).contains("热门推荐")));
    }

    @Test
    public void storeShowsChannelTabsOverThePagerAndTheFirstFeed() throws Exception {
        openStore();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Three channels; the titles of the first and last pages are checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("完结", pager.getAdapter().getPageTitle(2).toString());
        assertNotNull(activity.findViewById(R.id.id_sliding_tab));
        List<String> first = texts(pager.getChildAt(0));
        assertTrue(first.contains("最近阅读"));
        assertTrue(first.contains("隔壁的月光"));
        // The top background sits behind the pager.
        ViewGroup root = activity.findViewById(R.id.id_fragment_root_view);
        // Child 0 is drawn first, so an ImageView there lies behind the pager.
        assertTrue(root.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void signInFinishingAfterAStoreClosedLeavesThatStoreAlone() throws Exception {
        // The static visitor id is cleared, so the store below opens with no visitor id set.
        ReflectionHelpers.setStaticField(ZYLoginUtil.class, "sVisitorId", null);
        // This store is created and destroyed at once, so a sign-in it may start can only finish
        // after it is gone.
        StoreHost.open(StoreHost.STORE).pause().stop().destroy();
        ZYLoginUtil.tryToGetVisitorId();
        // The second store must still reach its first feed; openStore's assert is the test.
        openStore();
    }

    @Test
    public void offlineShowsTheErrorViewAndATapRetries() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the store sees itself offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = StoreHost.open(StoreHost.STORE).get();
        // A condition that never holds makes runUntil idle the full 10 s, letting the failed load
        // settle.
        StoreHost.runUntil(() -> false);
        View error = findByText(activity.getWindow().getDecorView(), "加载失败，点击屏幕重新加载");
        assertNotNull(error);
        // While the error view shows, no pager has been made.
        assertNull(activity.findViewById(R.id.view_pager));

        // The network is back as a connected Wi-Fi before the tap, so the retry can load.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        ((View) error.getParent()).performClick();
        // The pager's appearance shows the retry loaded the feed.
        assertTrue(StoreHost.runUntil(() -> activity.findViewById(R.id.view_pager) != null));
    }

    @Test
    public void tabTapAndSwipeSwitchChannelAndTheTopBackgroundFollowsTheBanner() throws Exception {
        openStore();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        SlidingCenterTabStrip tabs = activity.findViewById(R.id.id_sliding_tab);
        // The tab is looked up by id and then tapped with real touch events at its centre, in the
        // strip's own coordinates.
        SlidingCenterTabStrip.Tab third = tabs.getTabStrips("103");
        tap(tabs, third.getLeft() + third.getWidth() / 2f, tabs.getHeight() / 2f);
        // The switch can go through posted work; runUntil's result is ignored here and the assert
        // below checks it.
        StoreHost.runUntil(() -> pager.getCurrentItem() == 2);
        assertEquals(2, pager.getCurrentItem());

        // Moving to page 1 must recolour the top background: a GradientDrawable whose first colour
        // equals the colour of the banner's current slide.
        pager.setCurrentItem(1);
        ImageView topBg = (ImageView) ((ViewGroup) activity.findViewById(R.id.id_fragment_root_view)).getChildAt(0);
        BannerView banner = pager.getChildAt(1).findViewById(R.id.banner_view);
        assertTrue(StoreHost.runUntil(() -> topBg.getDrawable() instanceof GradientDrawable
                && ((GradientDrawable) topBg.getDrawable()).getColors()[0] == banner.getBannerColor(banner.getCurrentPosition())));
    }

    @Test
    public void searchIconAsksTheAppForItsSearch() throws Exception {
        openStore();
        activity.findViewById(R.id.id_view_search_multi_tab).performClick();
        // The search icon starts an activity with ACTION_SEARCH; the shadow records the intent
        // without running it.
        assertEquals(PluginRely.ACTION_SEARCH, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Puts a book with a read position on the app's shelf, opens the store and waits for its
     * continue-reading prompt.
     */
    private MagicBookRecommendView openStoreWithPrompt(int bookId, String readPosition) throws Exception {
        BookItem book = new BookItem();
        book.mBookID = bookId;
        book.mName = "书" + bookId;
        book.mReadPosition = readPosition;
        // Inserted before openStore, so the store finds the book on the shelf when it loads.
        DBAdapter.getInstance().insertBook(book);
        openStore();
        // The prompt can arrive after the feed, so it is waited for separately.
        assertTrue(StoreHost.runUntil(() -> findView(activity.getWindow().getDecorView(), MagicBookRecommendView.class) != null));
        return findView(activity.getWindow().getDecorView(), MagicBookRecommendView.class);
    }

    @Test
    public void continueReadingPromptOpensClosesAndHidesByItself() throws Exception {
        // As readPositionParse shows, "$##12-3##$" parses to 12 and 3, and the prompt names part
        // 12.
        MagicBookRecommendView prompt = openStoreWithPrompt(10007, "$##12-3##$");
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("上次读到第12话", ((TextView) prompt.findViewById(R.id.lmbr_rc_desc)).getText().toString());

        prompt.findViewById(R.id.lmbr_rc_open_btn).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginRely.ACTION_OPEN_CARTOON, open.getAction());
        // The book id travels as the string "10007", not as an int.
        assertEquals("10007", open.getStringExtra(PluginRely.EXTRA_BOOK_ID));

        // Set visible again, so the close tap starts from a known state.
        prompt.setVisibility(View.VISIBLE);
        prompt.findViewById(R.id.lmbr_rc_close).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void continueReadingPromptHidesAfterEightSeconds() throws Exception {
        MagicBookRecommendView prompt = openStoreWithPrompt(10011, "$##35-1##$");
        // The looper clock moves on: at 7 s the prompt still shows, and by 9 s it is gone, so it
        // hides between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, prompt.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void readPositionParse() {
        // The number before the dash comes first.
        assertEquals(12, BookLibraryModel.getReadPaint("$##12-3##$")[0]);
        // A third part is ignored; the second number is still 3.
        assertEquals(3, BookLibraryModel.getReadPaint("$##12-3-9##$")[1]);
        // With one number and no dash there is no result.
        assertNull(BookLibraryModel.getReadPaint("$##12##$"));
        assertNull(BookLibraryModel.getReadPaint(null));
    }

    /**
     * A down and an up at the same point 50 ms apart, sent straight to the view, so x and y are in
     * the view's own coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
