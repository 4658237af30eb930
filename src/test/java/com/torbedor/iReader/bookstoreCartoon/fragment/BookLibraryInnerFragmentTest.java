/*
 * Drives BookLibraryInnerFragment inside a bare FragmentActivity, with StoreHost.setUpApp
 * preparing the app and the answers to its requests, and reads the list back as text rows. Each
 * test adds the fragment with show, polls StoreHost.runUntil until the adapter fills, then calls
 * settle before it reads the refresh state or scrolls. Clicks go through tap, so the app's
 * quick-tap guard lets each one through. Changing setType between loads decides what the next
 * request asks for, which is how single pages are made to fail and then recover. The last test
 * calls BookStoreRepository on its own and watches which of its four callbacks fires.
 */
package com.torbedor.iReader.bookstoreCartoon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.torbedor.iReader.bookstoreCartoon.StoreHost;
import com.torbedor.iReader.bookstoreCartoon.respository.BookStoreRepository;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ui.smartrefresh.SmartRefreshLayout;
import com.torbedor.utils.Util;
import com.torbedor.utils.dao.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The short-story list: no screen of this program opens BookLibraryInnerFragment, so a plain
 * activity hosts it, and its pages come from the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class BookLibraryInnerFragmentTest {

    /**
     * The host used by show, built again for each test, so fragments added in one test are gone in
     * the next.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        StoreHost.setUpApp();
        // setup() takes the activity through to resumed, so a fragment committed later goes
        // straight to its view and starts loading.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Lets two seconds pass, as on a device: the first load's spinner (an auto-refresh) opens, and
     * its refresh listener closes it.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * commitNow rather than commit, so getView is non-null on the next line; a second fragment
     * added to android.R.id.content sits over the first in the same activity, as the second test
     * does.
     */
    private RecyclerView show(BookLibraryInnerFragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.rc);
    }

    /** The texts of each visible row, one string a row. */
    private static List<String> rows(RecyclerView list) {
        // Only attached children count, so rows past the visible area are missing until the list
        // scrolls to them.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", StoreHost.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /**
     * A tap a second after another: Util drops a tap within half a second of the one before, and
     * under Robolectric the clock starts again at each test while Util keeps its last tap.
     */
    private static void tap(View view) {
        Util.inQuickClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static String last(List<String> rows) {
        // An empty list gives "", so runUntil conditions can be polled before the first row is
        // bound without throwing.
        return rows.isEmpty() ? "" : rows.get(rows.size() - 1);
    }

    @Test
    public void compilationPageIsBoundAndARowOpensItsCompilation() throws Exception {
        BookLibraryInnerFragment fragment = BookLibraryInnerFragment.Companion.newInstance(0);
        RecyclerView list = show(fragment);
        // The list is complete once its last row is the no-more footer; four compilations plus
        // that footer make the five rows checked below.
        assertTrue(StoreHost.runUntil(() -> last(rows(list)).equals("没有更多了")));
        settle();
        SmartRefreshLayout refresh = fragment.getView().findViewById(R.id.ref);
        // After settle, the auto-refresh spinner opened by the first load must be closed again.
        assertEquals(RefreshState.None, refresh.getState());

        List<String> rows = rows(list);
        assertEquals(5, rows.size());
        assertEquals("城市夜话 适合睡前读 共3篇 都市 情感", rows.get(0));
        assertEquals("悬疑短篇集 反转不断 共2篇 悬疑", rows.get(2));
        assertEquals("青春纪念册 青春回忆 共4篇 青春 成长", rows.get(3));

        // Row 1 is the second compilation, so its id 40002 ends the detail URI.
        tap(list.getChildAt(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("plugin://pluginwebdiff_bookdetail_shortstory/CompilationDetailFragment?id=40002",
                started.getDataString());
    }

    @Test
    public void storyTapOpensItInTheReaderAndShelfButtonAddsTheCompilationOnce() throws Exception {
        RecyclerView singles = show(BookLibraryInnerFragment.Companion.newInstance(1));
        assertTrue(StoreHost.runUntil(() -> singles.getAdapter().getItemCount() > 0));
        settle();
        // The first single story carries book id 30001, sent as an int extra with the reader's
        // open action.
        tap(singles.getChildAt(0));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torbedor.iReader.action.OPEN_BOOK", read.getAction());
        assertEquals(30001, read.getIntExtra("bookId", 0));

        // Added over the singles fragment in the same container; the checks use its own list,
        // returned by show.
        BookLibraryInnerFragment fragment = BookLibraryInnerFragment.Companion.newInstance(0);
        RecyclerView compilations = show(fragment);
        assertTrue(StoreHost.runUntil(() -> compilations.getAdapter().getItemCount() > 0));
        settle();
        ImageView shelf = compilations.getChildAt(0).findViewById(R.id.book_shelf_icon);
        tap(shelf);
        assertEquals("加入书架成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.alerdy_add_to_bookshelf, shadowOf(shelf.getDrawable()).getCreatedFromResId());
        // The same tap writes the compilation to the local database under its id, and the row's
        // icon switches to the already-added drawable.
        assertEquals("城市夜话", DBAdapter.getInstance().queryCollection("40001").collectionName);

        // On the shelf now: a second tap opens the compilation instead.
        tap(shelf);
        assertEquals("plugin://pluginwebdiff_bookdetail_shortstory/CompilationDetailFragment?id=40001",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void singleStoryPagesAreBoundUpToTheNoMoreRow() throws Exception {
        RecyclerView list = show(BookLibraryInnerFragment.Companion.newInstance(1));
        assertTrue(StoreHost.runUntil(() -> list.getAdapter().getItemCount() > 0));
        // Read straight after the first bind, without settle, so these rows hold while the refresh
        // spinner may still be open.
        assertEquals("夏夜的萤火 那年夏天，河边的萤火虫特别多。 青春 治愈 8600", rows(list).get(0));
        assertEquals("最后一班公交 末班车上总坐着同一位乘客。 都市 悬疑 1.2w", rows(list).get(1));

        // Twelve stories at ten a page: the second page follows at the end of the first.
        assertTrue(StoreHost.runUntil(() -> list.getAdapter().getItemCount() == 13));
        settle();
        // Scrolling to item 12 brings the footer among the attached children, so rows can see it;
        // the row above it is the last story.
        list.scrollToPosition(12);
        assertTrue(StoreHost.runUntil(() -> last(rows(list)).equals("没有更多了")));
        List<String> rows = rows(list);
        assertEquals("冬至的饺子 一家人围坐包饺子的冬至夜。 亲情 美食 3900", rows.get(rows.size() - 2));
        assertEquals("没有更多了", last(rows));
    }

    @Test
    public void failedNextPageOrRefreshLeavesTheRowsAndPagingOn() throws Exception {
        BookLibraryInnerFragment fragment = BookLibraryInnerFragment.Companion.newInstance(1);
        RecyclerView list = show(fragment);
        // Set after show, so the page-1 request has already gone out with type 1 and only the next
        // page uses the failing type 3.
        fragment.setType(3); // page 1 is asked for already; page 2 fails
        // Ten items and no footer: page 1 is bound, and the failed page 2 added nothing.
        assertTrue(StoreHost.runUntil(() -> list.getAdapter().getItemCount() == 10));
        settle();
        // isLoading is read by reflection; the scroll below would not ask for a page while it is
        // still true.
        assertTrue(StoreHost.runUntil(() -> !(boolean) ReflectionHelpers.getField(fragment, "isLoading")));

        // The next scroll asks for page 2 again.
        fragment.setType(1);
        list.scrollBy(0, 50);
        assertTrue(StoreHost.runUntil(() -> list.getAdapter().getItemCount() == 13));
        // Kept to show that the failed refresh below neither replaces nor reorders the list.
        String first = rows(list).get(0);

        // A failed refresh keeps the rows, and the next page is added to them.
        fragment.setType(3);
        ((SmartRefreshLayout) fragment.getView().findViewById(R.id.ref)).autoRefresh();
        // The failed refresh must leave the 13 rows and paging in place, so the next scroll still
        // appends.
        settle();
        assertTrue(StoreHost.runUntil(() -> !(boolean) ReflectionHelpers.getField(fragment, "isLoading")));
        fragment.setType(1);
        list.scrollBy(0, 50);
        assertTrue(StoreHost.runUntil(() -> list.getAdapter().getItemCount() > 13));
        assertEquals(first, rows(list).get(0));
    }

    @Test
    public void recreatedListAsksForItsOwnType() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BookLibraryInnerFragment.Companion.newInstance(0)).commitNow();
        // recreate destroys and rebuilds the activity; the fragment manager restores the fragment,
        // and without newInstance being called again it must still load the five-item compilation
        // list.
        controller.recreate();
        BookLibraryInnerFragment fragment = (BookLibraryInnerFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = fragment.getView().findViewById(R.id.rc);
        assertTrue(StoreHost.runUntil(() -> list.getAdapter().getItemCount() == 5));
    }

    @Test
    public void failedListShowsRetryThatLoadsAgain() throws Exception {
        BookLibraryInnerFragment fragment = BookLibraryInnerFragment.Companion.newInstance(0);
        // Set before show, so the very first request fails.
        fragment.setType(3); // a type the server does not know: it answers with an error
        RecyclerView list = show(fragment);
        View error = fragment.getView().findViewById(R.id.rel_no_data);
        TextView text = fragment.getView().findViewById(R.id.txt_no_data);
        assertTrue(StoreHost.runUntil(() -> error.getVisibility() == View.VISIBLE));
        assertEquals("加载失败，点击重试", text.getText().toString());
        // On failure the error view takes the list's place rather than showing over it.
        assertEquals(View.GONE, list.getVisibility());

        // Switched before the retry tap, so the second request succeeds; type 2 answers with five
        // items.
        fragment.setType(2);
        tap(error);
        assertTrue(StoreHost.runUntil(() -> list.getAdapter().getItemCount() == 5));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void pagePastTheEndIsEmpty() throws Exception {
        List<String> heard = new ArrayList<>();
        // Each callback must hand back a value, so null is returned; the order is compilations,
        // singles, empty, error.
        new BookStoreRepository().getBookMailList("2", 9, 10, bean -> { heard.add("compilations"); return null; },
                bean -> { heard.add("singles"); return null; }, () -> { heard.add("empty"); return null; },
                () -> { heard.add("error"); return null; });
        assertTrue(StoreHost.runUntil(() -> !heard.isEmpty()));
        // Exactly one call, and to the empty callback: a page past the end is not reported as an
        // error or through either data callback.
        assertEquals("[empty]", heard.toString());
    }
}
