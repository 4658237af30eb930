/*
 * Finds the items of a RecyclerView that are actually on screen and calls onHolderVisible on those
 * whose view holder implements ExposeHolder, and separately keeps static flag maps that record
 * whether keyed items still need exposing. An instance is bound to one RecyclerView through
 * setRecyclerViewExposeListener, after which ExposeScrollListener calls handleCurrentVisibleItems
 * on scrolls; callers may also call it directly. The flag maps come in one, two and three key
 * levels, and each level follows the same cycle: markViewNeedExpose registers a key, needExpose
 * tests it, markViewAlreadyExpose sets it, and the resume methods reset it. The static maps and
 * tempRect are shared by every instance.
 */
package com.torbedor.iReader.bookstoreCartoon.util;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RecyclerViewExposeUtil {
    /**
     * Scratch rect used only by IsViewShowOver50; being static, each call from any instance
     * overwrites it.
     */
    private static Rect tempRect = new Rect();
    // Expose states: 0 = still needs exposing, 1 = already exposed
    private static HashMap<Integer, Integer> exposeStates = new HashMap<>();
    /**
     * Two-level flags: parent key to a map of item key to 0 or 1, with the same meaning as
     * exposeStates.
     */
    private static HashMap<Integer, Map<Integer, Integer>> parentStates = new HashMap<>();
    /**
     * Three-level flags: grandparent key to parent key to item key to 0 or 1.
     */
    private static HashMap<Integer, Map<Integer, Map<Integer, Integer>>> grandParentStates = new HashMap<>();
    private RecyclerView recyclerView;
    /**
     * Reused within a pass: it first holds the RecyclerView's on-screen rect, then is cleared and
     * refilled for each item.
     */
    private final Rect visibleRect = new Rect();
    private final Rect itemRect = new Rect();
    /**
     * When false, the pass still walks the visible items but calls no onHolderVisible.
     */
    private boolean exposeEnabled = true;
    private boolean scrollFlag = false;
    private float heightRatio = 0.5f;
    private float widthRatio = 0.5f;

    /**
     * Implemented by view holders that want to know when their item is on screen; it is called
     * once per pass for each qualifying item, so the same item can be told many times.
     */
    public interface ExposeHolder {
        void onHolderVisible();
    }

    /**
     * The listener is attached only if the view is VISIBLE and already has an adapter at call
     * time; otherwise nothing listens. Each successful call adds one more listener.
     */
    public final void setRecyclerViewExposeListener(RecyclerView recyclerView) {
        // Stored even when no listener is attached, so handleCurrentVisibleItems can still be
        // called by hand.
        this.recyclerView = recyclerView;
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && this.recyclerView.getAdapter() != null) {
            this.recyclerView.addOnScrollListener(new ExposeScrollListener(this));
        }
    }

    /**
     * Default entry used by the scroll listener; the RecyclerView must be shown on screen.
     */
    public final void handleCurrentVisibleItems() {
        handleCurrentVisibleItems(false);
    }

    /**
     * ignoreShown lets the pass run when isShown is false, such as when an ancestor is hidden, but
     * the RecyclerView's own visibility must still be VISIBLE and it must have some area on
     * screen.
     */
    public final void handleCurrentVisibleItems(boolean ignoreShown) {
        if (this.recyclerView != null && this.recyclerView.getVisibility() == View.VISIBLE && (this.recyclerView.isShown() || ignoreShown)) {
            if (this.recyclerView.getGlobalVisibleRect(this.visibleRect)) {
                try {
                    int[] range = null;
                    RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                    // Grid and linear managers report one contiguous range of adapter positions.
                    if (layoutManager instanceof GridLayoutManager) {
                        range = new int[]{((GridLayoutManager) layoutManager).findFirstVisibleItemPosition(), ((GridLayoutManager) layoutManager).findLastVisibleItemPosition()};
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        range = new int[]{((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition(), ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()};
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports a first and a last position per span; the range
                        // runs from the smallest first to the largest last, e.g. firsts {3, 1} and
                        // lasts {6, 8} give positions 1 to 8.
                        int[] firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        int first = firstPositions[0];
                        int last = lastPositions[0];
                        for (int i = 1; i < firstPositions.length; i++) {
                            if (first > firstPositions[i]) {
                                first = firstPositions[i];
                            }
                        }
                        for (int i = 1; i < lastPositions.length; i++) {
                            if (last < lastPositions[i]) {
                                last = lastPositions[i];
                            }
                        }
                        range = new int[]{first, last};
                    }
                    // Any other layout manager leaves range null, so no items are checked.
                    if (range != null && range.length >= 2) {
                        for (int position = range[0]; position <= range[1]; position++) {
                            // A position inside the range can still have no laid-out view; such
                            // positions are skipped.
                            View itemView = layoutManager.findViewByPosition(position);
                            // Both rects are cleared so a failed getGlobalVisibleRect does not
                            // leave the previous item's values behind.
                            this.visibleRect.set(0, 0, 0, 0);
                            this.itemRect.set(0, 0, 0, 0);
                            if (itemView != null && itemView.getVisibility() == View.VISIBLE && (itemView.isShown() || ignoreShown)) {
                                if (itemView.getGlobalVisibleRect(this.visibleRect)) {
                                    if (this.exposeEnabled) {
                                        // The item needs more than one pixel on screen each way,
                                        // so a 1-pixel-high sliver at the edge does not count; the
                                        // holder is looked up from the item view.
                                        if (itemView.getGlobalVisibleRect(this.itemRect) && this.itemRect.height() > 1 && this.itemRect.width() > 1 && (this.recyclerView.getChildViewHolder(itemView) instanceof ExposeHolder)) {
                                            ((ExposeHolder) this.recyclerView.getChildViewHolder(itemView)).onHolderVisible();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the whole pass after logging; positions not yet reached
                    // are not handled in this call.
                    Log.e("RecyclerViewExposeUtil", "ExposeRecyclerViewUtil   " + e.getMessage());
                }
            }
        }
    }

    /**
     * Sets every registered single-level key back to 0 so each counts as needing exposure again;
     * no keys are added or removed.
     */
    public static void resumeState() {
        for (Map.Entry<Integer, Integer> value : exposeStates.entrySet()) {
            value.setValue(0);
        }
    }

    /**
     * An unregistered key is ignored rather than added.
     */
    public static void resumeStateWithPosition(int key) {
        if (exposeStates.containsKey(Integer.valueOf(key))) {
            exposeStates.put(Integer.valueOf(key), 0);
        }
    }

    /**
     * Resets every item under every parent.
     */
    public static void resumeStateWithParent() {
        for (Map.Entry<Integer, Map<Integer, Integer>> parent : parentStates.entrySet()) {
            for (Map.Entry<Integer, Integer> entry : parent.getValue().entrySet()) {
                entry.setValue(0);
            }
        }
    }

    /**
     * Resets every item under every parent under every grandparent.
     */
    public static void resumeStateWithParentThreeLevel() {
        for (Map.Entry<Integer, Map<Integer, Map<Integer, Integer>>> value : grandParentStates.entrySet()) {
            Iterator<Map.Entry<Integer, Map<Integer, Integer>>> it = value.getValue().entrySet().iterator();
            while (it.hasNext()) {
                for (Map.Entry<Integer, Integer> entry : it.next().getValue().entrySet()) {
                    entry.setValue(0);
                }
            }
        }
    }

    /**
     * Only the given parent's items are reset; an unknown parent does nothing.
     */
    public static void resumeStateWithParent(int parentKey) {
        if (parentStates.containsKey(Integer.valueOf(parentKey))) {
            for (Map.Entry<Integer, Integer> value : parentStates.get(Integer.valueOf(parentKey)).entrySet()) {
                value.setValue(0);
            }
        }
    }

    /**
     * Nothing happens unless both the grandparent and the parent already exist.
     */
    public static void resumeStateWithParentThreeLevel(int grandParentKey, int parentKey) {
        if (grandParentStates.containsKey(Integer.valueOf(grandParentKey)) && grandParentStates.get(Integer.valueOf(grandParentKey)).containsKey(Integer.valueOf(parentKey))) {
            for (Map.Entry<Integer, Integer> value : grandParentStates.get(Integer.valueOf(grandParentKey)).get(Integer.valueOf(parentKey)).entrySet()) {
                value.setValue(0);
            }
        }
    }

    /**
     * Registers a key as 0 only when absent, so calling it again on an exposed key (value 1)
     * leaves it at 1; the resume methods do the resetting.
     */
    public static void markViewNeedExpose(int key) {
        if (!exposeStates.containsKey(Integer.valueOf(key))) {
            exposeStates.put(Integer.valueOf(key), 0);
        }
    }

    /**
     * Creates the parent's map on first use; a key already present keeps its value.
     */
    public static void markViewNeedExpose(int parentKey, int key) {
        if (!parentStates.containsKey(Integer.valueOf(parentKey))) {
            HashMap<Integer, Integer> hashMap = new HashMap<>();
            hashMap.put(Integer.valueOf(key), 0);
            parentStates.put(Integer.valueOf(parentKey), hashMap);
        } else if (!parentStates.get(Integer.valueOf(parentKey)).containsKey(Integer.valueOf(key))) {
            parentStates.get(Integer.valueOf(parentKey)).put(Integer.valueOf(key), 0);
        }
    }

    /**
     * Builds whichever of the grandparent and parent maps is missing, then adds the key with 0; a
     * key already present keeps its value.
     */
    public static void markViewNeedExpose(int grandParentKey, int parentKey, int key) {
        if (!grandParentStates.containsKey(Integer.valueOf(grandParentKey))) {
            HashMap<Integer, Integer> hashMap = new HashMap<>();
            hashMap.put(Integer.valueOf(key), 0);
            HashMap<Integer, Map<Integer, Integer>> parents = new HashMap<>();
            parents.put(Integer.valueOf(parentKey), hashMap);
            grandParentStates.put(Integer.valueOf(grandParentKey), parents);
        } else if (!grandParentStates.get(Integer.valueOf(grandParentKey)).containsKey(Integer.valueOf(parentKey))) {
            HashMap<Integer, Integer> hashMap = new HashMap<>();
            hashMap.put(Integer.valueOf(key), 0);
            grandParentStates.get(Integer.valueOf(grandParentKey)).put(Integer.valueOf(parentKey), hashMap);
        } else if (!grandParentStates.get(Integer.valueOf(grandParentKey)).get(Integer.valueOf(parentKey)).containsKey(Integer.valueOf(key))) {
            grandParentStates.get(Integer.valueOf(grandParentKey)).get(Integer.valueOf(parentKey)).put(Integer.valueOf(key), 0);
        }
    }

    /**
     * Has no effect on a key never registered, so markViewNeedExpose must come first for the key
     * to be tracked.
     */
    public static void markViewAlreadyExpose(int key) {
        if (exposeStates.containsKey(Integer.valueOf(key))) {
            exposeStates.put(Integer.valueOf(key), 1);
        }
    }

    /**
     * Both the parent and the key must already be registered, otherwise nothing changes.
     */
    public static void markViewAlreadyExpose(int parentKey, int key) {
        if (parentStates.containsKey(Integer.valueOf(parentKey)) && parentStates.get(Integer.valueOf(parentKey)).containsKey(Integer.valueOf(key))) {
            parentStates.get(Integer.valueOf(parentKey)).put(Integer.valueOf(key), 1);
        }
    }

    /**
     * All three keys must already be registered, otherwise nothing changes.
     */
    public static void markViewAlreadyExpose(int grandParentKey, int parentKey, int key) {
        if (grandParentStates.containsKey(Integer.valueOf(grandParentKey)) && grandParentStates.get(Integer.valueOf(grandParentKey)).containsKey(Integer.valueOf(parentKey)) && grandParentStates.get(Integer.valueOf(grandParentKey)).get(Integer.valueOf(parentKey)).containsKey(Integer.valueOf(key))) {
            grandParentStates.get(Integer.valueOf(grandParentKey)).get(Integer.valueOf(parentKey)).put(Integer.valueOf(key), 1);
        }
    }

    /**
     * False for an unknown key, so an unregistered key reads the same as one already exposed.
     */
    public static boolean needExpose(int key) {
        return exposeStates.containsKey(Integer.valueOf(key)) && exposeStates.get(Integer.valueOf(key)).intValue() == 0;
    }

    public static boolean needExpose(int parentKey, int key) {
        return parentStates.containsKey(Integer.valueOf(parentKey)) && parentStates.get(Integer.valueOf(parentKey)).containsKey(Integer.valueOf(key)) && parentStates.get(Integer.valueOf(parentKey)).get(Integer.valueOf(key)).intValue() == 0;
    }

    /**
     * The checks stop at the first missing level, so get is only called on keys known to exist.
     */
    public static boolean needExpose(int grandParentKey, int parentKey, int key) {
        return grandParentStates.containsKey(Integer.valueOf(grandParentKey)) && grandParentStates.get(Integer.valueOf(grandParentKey)).containsKey(Integer.valueOf(parentKey)) && grandParentStates.get(Integer.valueOf(grandParentKey)).get(Integer.valueOf(parentKey)).containsKey(Integer.valueOf(key)) && grandParentStates.get(Integer.valueOf(grandParentKey)).get(Integer.valueOf(parentKey)).get(Integer.valueOf(key)).intValue() == 0;
    }

    /**
     * True only when the view is visible, shown, and its on-screen rect is more than half its
     * measured size in both directions; e.g. with a measured height of 200, 120 visible pixels
     * pass but 100 fail, since the test is strictly greater.
     */
    public static boolean IsViewShowOver50(View view) {
        boolean wideEnough = true;
        tempRect.set(0, 0, 0, 0);
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown() || !view.getGlobalVisibleRect(tempRect)) {
            return false;
        }
        boolean tallEnough = tempRect.height() > view.getMeasuredHeight() * 0.5f;
        if (!(tempRect.width() > view.getMeasuredWidth() * 0.5f)) {
            wideEnough = false;
        }
        if (tallEnough && wideEnough) {
            return true;
        }
        return false;
    }
}
