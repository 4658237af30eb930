/*
 * Opens the cartoon rank and category screen on ActivityContainer routes through StoreHost, fed by
 * its server replacement, and checks what the screen shows and what it asks for. A ProxySelector
 * installed in setUp is consulted for each connection, logs every /bookstore/ path with its query,
 * and lets tests assert on request order and parameters; tearDown puts the previous selector back.
 * Network loss is simulated by clearing the active NetworkInfo on the shadow ConnectivityManager.
 * Taps are real touch events sent to the window's decor view after a one-second idle. Most tests
 * start with openRank or openCategory, which return only once the first page is bound.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.torbedor.iReader.bookstoreCartoon.StoreHost.views;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.StoreHost;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookRankPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.CategoryOrRankHeaderLayout;
import com.torbedor.iReader.bookstoreCartoon.ui.HorizontalBookLayout;
import com.torbedor.iReader.bookstoreCartoon.ui.SuperRecycleView;
import com.torbedor.iReader.bookstoreCartoon.ui.VerticalBookLayout;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.router.api.ActivityContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The rank (style 8) and category (style 14) screen, opened on its route in ActivityContainer
 * against the server replacement, driven by taps and scrolls; then the rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRankFragmentTest {
    /**
     * Style 8 selects the rank layout; the category URL adds style 14 and resource_id=1 to the
     * same route.
     */
    private static final String RANK = StoreHost.RANK + "?style=8";
    private static final String CATEGORY = StoreHost.RANK + "?style=14&resource_id=1";

    /** The plug-in's requests (path?query), seen as each connection asks for its proxy. */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * The selector in place before setUp, restored in tearDown so later tests in the same JVM do
     * not log through this one.
     */
    private ProxySelector systemProxies;
    /**
     * The active network at setUp, kept so setNetwork(true) can put it back after
     * setNetwork(false) cleared it.
     */
    private NetworkInfo network;
    private ActivityContainer activity;
    private View root;
    private BookRankFragment fragment;

    @Before
    public void setUp() throws Exception {
        StoreHost.setUpApp();
        // The app's quick-tap guard keeps the time of the last tap, and Robolectric's clock starts
        // again with each test.
        ReflectionHelpers.setStaticField(com.torbedor.ireadercartoon.plugin.PluginRely.class, "sLastClickTime", 0L);
        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only store paths are logged, but every URI, logged or not, is sent without a
                // proxy.
                if (uri.getPath().startsWith("/bookstore/")) {
                    // Stored as path?query, the shape that last and query below rely on; a URI
                    // without a query is stored with "?null".
                    requests.add(uri.getPath() + "?" + uri.getQuery());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // Read after setUpApp, so it is the network the app itself sees.
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        ProxySelector.setDefault(systemProxies);
    }

    // ---- rank screen (style 8) ----

    @Test
    public void rankShowsTabsInHeaderAndFirstTabBooks() throws Exception {
        openRank();
        assertEquals("排行榜", title());
        List<String> tabs = new ArrayList<>();
        // The header's text views are the tabs, collected in layout order.
        for (View tab : views(views(root, CategoryOrRankHeaderLayout.class).get(0), TextView.class)) {
            tabs.add(((TextView) tab).getText().toString());
        }
        assertEquals("[人气榜, 完结榜, 新作榜]", tabs.toString());
        // The tab list is asked for first and only then the first tab's page 1, so the order
        // within requests is part of the check.
        assertTrue(requests.get(0).startsWith("/bookstore/cartoon/rank/nav?"));
        assertTrue(requests.get(1).contains("rank_id=1") && requests.get(1).contains("page=1"));
        // rows() leaves out header and footer, so 20 is one full page of books.
        assertEquals(20, rows());
        VerticalBookLayout first = rankRow(0);
        assertEquals("隔壁的月光", first.mTvBookName.getText().toString());
        assertEquals("连载中 · 已更134话", first.mTvAuthorInfo.getText().toString());
        assertEquals("恋爱 · 都市", first.mTvDesc.getText().toString());
        assertEquals("312.0万人在看", first.mTvAuthor.getText().toString());
        // The rank number is the row's 1-based position: row 0 shows 1 and row 2 shows 3.
        assertEquals("1", first.mTvRank.getText().toString());
        assertEquals("3", rankRow(2).mTvRank.getText().toString());
        // The cover arrives asynchronously, so it is polled rather than checked once.
        assertTrue(run(() -> first.mBookView.getDrawable() != null));

        // A channel header as the fetcher joins it, its ad position empty.
        ((BookRankPresenter) ReflectionHelpers.getField(fragment, "mPresenter"))
                .onSuccess("人气周榜,每周一更新,12,");
        assertEquals("人气周榜", title());
    }

    @Test
    public void rankTabTapLoadsThatTab() throws Exception {
        openRank();
        tap(texts("完结榜").get(0));
        // The first row's name is polled, because the old tab's rows stay until the new answer is
        // bound.
        assertTrue(run(() -> "凤栖梧桐".equals(rankRow(0).mTvBookName.getText().toString())));
        assertTrue(last("rank/book").contains("rank_id=2"));
        // This tab has 12 books, fewer than a page of 20.
        assertEquals(12, rows());
        assertEquals("已完结 · 已更198话", rankRow(0).mTvAuthorInfo.getText().toString());
    }

    @Test
    public void rankScrollToEndAppendsPageTwoThenAsksPageThree() throws Exception {
        openRank();
        scrollToEnd();
        // Page 2 adds 10 rows to the 20 from page 1.
        assertTrue(run(() -> rows() == 30));
        assertTrue(last("rank/book").contains("page=2"));
        // The second end scroll asks for page 3, which adds nothing: the no-more footer shows and
        // the count stays at 30.
        scrollToEnd();
        assertEquals("转学生是魔王", rankRow(29).mTvBookName.getText().toString());
        assertEquals("30", rankRow(29).mTvRank.getText().toString());
        assertTrue(run(() -> last("rank/book").contains("page=3") && !texts("已经滑到底部啦~").isEmpty()));
        assertEquals(30, rows());
    }

    @Test
    public void rankPullToRefreshReloadsTabsAndFirstPage() throws Exception {
        openRank();
        scrollToEnd();
        assertTrue(run(() -> rows() == 30));
        // Back to the top first, since the swipe layout only starts a pull when the list cannot
        // scroll further up.
        fragment.getRecyclerView().scrollBy(0, -100000);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) views(root, SwipeRefreshLayout.class).get(0);
        pullDown();
        // Checked before onRefresh, so the pull gesture itself is shown to open the spinner.
        assertTrue(swipe.isRefreshing());
        // Cleared so that requests.get(0) and get(1) below are the refresh's own requests.
        requests.clear();
        // The swipe layout hands the pull on at the end of a view animation that Robolectric does
        // not draw: its listener, the fragment, is called as it would be.
        fragment.onRefresh();
        // The refresh replaces the 30 rows with a fresh page 1 of 20 and closes the spinner.
        assertTrue(run(() -> rows() == 20 && !swipe.isRefreshing()));
        assertTrue(requests.get(0).startsWith("/bookstore/cartoon/rank/nav?"));
        assertTrue(requests.get(1).contains("page=1"));
    }

    @Test
    public void rankFooterRetryLoadsTheFailedPage() throws Exception {
        openRank();
        setNetwork(false);
        // Only the next page fails; the 20 rows already bound stay.
        scrollToEnd();
        assertTrue(run(() -> !texts("加载失败，点击重试").isEmpty()));
        assertEquals(20, rows());
        setNetwork(true);
        tap(texts("加载失败，点击重试").get(0));
        // The retry asks for page 2 again rather than page 1, so the count grows to 30 instead of
        // resetting.
        assertTrue(run(() -> rows() == 30));
        assertTrue(last("rank/book").contains("page=2"));
    }

    @Test
    public void rankFailedTabsShowErrorViewAndItsRetryLoadsTabsAndBooks() throws Exception {
        // Off before the screen opens, so the tab request itself fails and the full-screen error
        // view shows instead of tabs.
        setNetwork(false);
        open(RANK);
        assertTrue(run(() -> !texts("点击屏幕，重新加载").isEmpty()));
        setNetwork(true);
        tap(texts("点击屏幕，重新加载").get(0));
        // One retry must bring back both the tabs and the first tab's books, and remove the error
        // view.
        assertTrue(run(() -> rows() == 20 && texts("点击屏幕，重新加载").isEmpty()));
        assertEquals(1, texts("完结榜").size());
    }

    @Test
    public void rankBookTapAsksTheAppToOpenIt() throws Exception {
        openRank();
        // mRlItem is the row's tap target; row 1 opens book 10001.
        tap(rankRow(1).mRlItem);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginRely.ACTION_OPEN_CARTOON, intent.getAction());
        assertEquals("10001", intent.getStringExtra("bookId"));
    }

    @Test
    public void rankBackArrowClosesTheScreen() throws Exception {
        openRank();
        // The title bar's first child is the back arrow; its second is the title that title()
        // reads.
        tap(((ViewGroup) root.findViewById(R.id.id_title_bar)).getChildAt(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rankToTopButtonScrollsUp() throws Exception {
        openRank();
        // views returns every ImageView under the root view, so the parent filter picks out the
        // to-top button placed directly under it.
        ImageView toTop = (ImageView) views(fragment.getRootView(), ImageView.class).stream()
                .filter(v -> v.getParent() == fragment.getRootView()).findFirst().get();
        assertEquals(View.GONE, toTop.getVisibility());
        // 2000 px down is far enough for the button to appear; the one-second idle lets its show
        // run.
        fragment.getRecyclerView().scrollBy(0, 2000);
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, toTop.getVisibility());
        assertNotNull(toTop.getDrawable());
        tap(toTop);
        // Three seconds cover the smooth scroll back; at the top getRealScrollY is 0 and the
        // button hides again.
        idle(Duration.ofSeconds(3));
        assertEquals(0, fragment.getRecyclerView().getRealScrollY());
        assertEquals(View.GONE, toTop.getVisibility());
    }

    // ---- category screen (style 14) ----

    @Test
    public void categoryShowsCategoriesFiltersSortsAndBooks() throws Exception {
        openCategory();
        assertEquals("分类", title());
        assertTrue(requests.get(0).startsWith("/bookstore/cartoon/category/nav?"));
        // Each category, status, length and sort choice appears exactly once; the message argument
        // names the choice that failed.
        for (String choice : new String[]{"热血", "恋爱", "连载中", "已完结", "短篇", "长篇", "人气最高", "最近更新", "话数最多"}) {
            assertEquals(choice, 1, texts(choice).size());
        }
        // Three groups each offer a 全部 choice; the sort group does not.
        assertEquals(3, texts("全部").size());
        // Five rows of up to three books each.
        assertEquals(5, rows());
        assertEquals("隔壁的月光", bookNames().get(0));
    }

    @Test
    public void categoryTapReloadsTheListForThatCategory() throws Exception {
        openCategory();
        tap(texts("热血").get(0));
        // 热血 gives two rows, six books in all.
        assertTrue(run(() -> rows() == 2));
        assertTrue(last("category/book").contains("category_id=1"));
        assertEquals("星河守望者", bookNames().get(0));
        assertEquals(6, bookNames().size());
    }

    @Test
    public void categoryScrollToEndAppendsPageTwoThenAsksPageThree() throws Exception {
        openCategory();
        scrollToEnd();
        // Page 2 adds five rows, making 10; page 3 then adds none.
        assertTrue(run(() -> rows() == 10));
        assertTrue(last("category/book").contains("page=2"));
        scrollToEnd();
        assertTrue(run(() -> last("category/book").contains("page=3")));
        assertEquals(10, rows());
    }

    @Test
    public void categoryEmptyResultShowsTheEmptyView() throws Exception {
        openCategory();
        tap(texts("热血").get(0));
        assertTrue(run(() -> rows() == 2));
        // Filters add up: the status choice on top of the category leaves two books, and the
        // length choice on top of both leaves none.
        tap(texts("已完结").get(0));
        assertTrue(run(() -> bookNames().size() == 2));
        tap(texts("短篇").get(0));
        // With no books the empty view shows; rows() is 0 whether the adapter is gone or holds
        // only header and footer.
        assertTrue(run(() -> !texts("暂时没有相关书籍").isEmpty()));
        assertEquals(0, rows());
    }

    @Test
    public void categoryFailedLoadShowsErrorViewAndItsRetryReloads() throws Exception {
        setNetwork(false);
        // The first category request fails, so the error view shows instead of choices and books.
        open(CATEGORY);
        assertTrue(run(() -> !texts("点击屏幕，重新加载").isEmpty()));
        setNetwork(true);
        tap(texts("点击屏幕，重新加载").get(0));
        assertTrue(run(() -> rows() == 5 && texts("点击屏幕，重新加载").isEmpty()));
        assertEquals(1, texts("热血").size());
    }

    @Test
    public void categoryBookTapAsksTheAppToOpenIt() throws Exception {
        openCategory();
        tap(((HorizontalBookLayout) views(root, HorizontalBookLayout.class).get(1)).mBookView);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginRely.ACTION_OPEN_CARTOON, intent.getAction());
        assertEquals("10001", intent.getStringExtra("bookId"));
    }

    // ---- rules ----

    @Test
    public void styleComesFromTheUrl() throws Exception {
        // The category URL must not fetch the rank tabs at all.
        open(CATEGORY);
        assertTrue(run(() -> !texts("热血").isEmpty()));
        assertFalse(requests.toString().contains("rank/nav"));
        requests.clear();
        // The route with no style opens the rank screen: its tab request comes first and the first
        // tab fills 20 rows.
        open(StoreHost.RANK);
        assertTrue(run(() -> rows() == 20));
        assertTrue(requests.get(0).startsWith("/bookstore/cartoon/rank/nav?"));
        assertEquals(1, texts("完结榜").size());
    }

    @Test
    public void categoryFilterAndSortGoInTheRequest() throws Exception {
        openCategory();
        tap(texts("热血").get(0));
        assertTrue(run(() -> rows() == 2));
        // The sort choice is sent as sort=3 and reorders the list, which is polled through its new
        // first book.
        tap(texts("话数最多").get(0));
        assertTrue(run(() -> "龙骑远征".equals(bookNames().get(0))));
        assertEquals("3", query(last("category/book"), "sort"));
        tap(texts("已完结").get(0));
        assertTrue(run(() -> bookNames().size() == 2));
        String request = last("category/book");
        // The filter travels as a JSON string in one query parameter, while the earlier sort and
        // category stay in the same request.
        assertTrue(query(request, "filter").contains("\"status\":\"2\""));
        assertEquals("3", query(request, "sort"));
        assertEquals("1", query(request, "category_id"));
        assertEquals("赤焰剑心", bookNames().get(0));
    }

    // ---- from the store ----

    @Test
    public void storeClassificationMoreOpensTheRankScreen() throws Exception {
        ActivityContainer store = StoreHost.open(StoreHost.STORE).get();
        View storeRoot = store.getWindow().getDecorView();
        // Down the first channel's feed until its classification row (排行榜) shows its "more".
        View[] more = new View[1];
        // Each poll scrolls the store feed another 200 px and then looks for a visible
        // classification "more" view, so the loop walks down the feed until it shows.
        assertTrue(run(() -> {
            List<RecyclerView> feed = views(storeRoot, RecyclerView.class);
            if (!feed.isEmpty()) {
                feed.get(0).scrollBy(0, 200);
            }
            for (View v : views(storeRoot, View.class)) {
                // getGlobalVisibleRect is false for a view off screen, so only a view a finger
                // could reach is kept.
                if (v.getId() == R.id.classification_more && v.getGlobalVisibleRect(new Rect())) {
                    more[0] = v;
                }
            }
            return more[0] != null;
        }));
        // The tap goes to the store's decor view, since root still belongs to no rank screen at
        // this point.
        tap(storeRoot, more[0]);
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(ActivityContainer.class.getName(), intent.getComponent().getClassName());
        assertEquals(RANK, intent.getStringExtra("url"));

        // The started intent is handed to a new ActivityContainer, as the system would do, to show
        // that the route it carries opens the rank screen.
        activity = Robolectric.buildActivity(ActivityContainer.class, intent).setup().get();
        root = activity.getWindow().getDecorView();
        fragment = find(activity);
        assertTrue(run(() -> rows() == 20));
        assertEquals(1, texts("人气榜").size());
    }

    // ---- helpers ----

    private void openRank() throws Exception {
        open(RANK);
        assertTrue(run(() -> rows() == 20));
    }

    private void openCategory() throws Exception {
        open(CATEGORY);
        assertTrue(run(() -> rows() == 5));
    }

    private void open(String url) {
        // open stores the handles but waits for no data, so callers poll with run afterwards.
        activity = StoreHost.open(url).get();
        root = activity.getWindow().getDecorView();
        fragment = find(activity);
    }

    private static BookRankFragment find(ActivityContainer activity) {
        // Only top-level fragments are searched; the test fails when none is the rank fragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookRankFragment) {
                return (BookRankFragment) f;
            }
        }
        throw new AssertionError("no BookRankFragment");
    }

    private static boolean run(BooleanSupplier done) throws InterruptedException {
        return StoreHost.runUntil(done);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The list's own rows (a book each in the rank list, three books in the category list). */
    private int rows() {
        SuperRecycleView list = fragment.getRecyclerView();
        // Header and footer items are subtracted; a list with no adapter yet counts as zero.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - list.getFooterAndHeadCount();
    }

    private VerticalBookLayout rankRow(int index) {
        for (View v : views(root, VerticalBookLayout.class)) {
            SuperRecycleView list = fragment.getRecyclerView();
            // Only a direct child at adapter position index plus the header count matches, so a
            // row that is not laid out fails the test instead of being guessed.
            if (v.getParent() == list && list.getChildAdapterPosition(v) == index + list.getHeaderCount()) {
                return (VerticalBookLayout) v;
            }
        }
        throw new AssertionError("row " + index + " not shown");
    }

    private List<String> bookNames() {
        List<String> names = new ArrayList<>();
        for (View v : views(root, HorizontalBookLayout.class)) {
            if (v.isShown()) {
                names.add(((HorizontalBookLayout) v).mTvBookName.getText().toString());
            }
        }
        return names;
    }

    private String title() {
        return ((TextView) ((ViewGroup) root.findViewById(R.id.id_title_bar)).getChildAt(1)).getText().toString();
    }

    private String last(String path) {
        // Iterating a synchronized list needs its lock held, since connections may add to it from
        // other threads.
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).contains(path)) {
                    return requests.get(i);
                }
            }
        }
        // No match gives "", so contains checks on it fail instead of throwing.
        return "";
    }

    private static String query(String request, String name) {
        // A scheme and host are put in front so that Uri.parse sees an absolute URL and can split
        // out the query.
        return Uri.parse("http://host" + request).getQueryParameter(name);
    }

    /** Text views on screen showing exactly this text. */
    private List<TextView> texts(String text) {
        List<TextView> found = new ArrayList<>();
        for (View v : views(root, TextView.class)) {
            // contentEquals compares with the CharSequence as displayed; hidden views are skipped.
            if (v.isShown() && text.contentEquals(((TextView) v).getText())) {
                found.add((TextView) v);
            }
        }
        return found;
    }

    private void tap(View view) {
        tap(root, view);
    }

    /** A finger's tap on the middle of the view's visible part, a second after the last one. */
    private static void tap(View root, View view) {
        // The idle keeps a second between taps for the app's quick-tap guard, and lets pending
        // work finish first.
        idle(Duration.ofSeconds(1));
        Rect rect = new Rect();
        // Fails when the view is off screen, where a real finger could not reach it.
        assertTrue(view.getGlobalVisibleRect(rect));
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, sent to the root so the hierarchy's own touch
        // routing picks the target.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 150, 0));
        // 20 moves of 15 px each, 16 ms apart, drag the finger 300 px down, from y 150 to 450.
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 160, 150 + i * 15, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 160, 450, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        // 100000 px overshoots any page, so the list stops at its end; the idle lets the
        // end-of-list load start.
        fragment.getRecyclerView().scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) APP.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void setNetwork(boolean on) {
        // A null active network is how the app sees itself offline; true puts back the network
        // saved in setUp.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }
}
