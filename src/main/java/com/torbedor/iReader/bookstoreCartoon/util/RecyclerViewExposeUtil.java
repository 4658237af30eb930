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

/**
 * Exposure state lives in static maps shared by every instance, keyed by caller-chosen ints. A key
 * that was never registered through markViewNeedExpose never reports needExpose and cannot be
 * marked exposed.
 */
public final class RecyclerViewExposeUtil {
    private static Rect tempRect = new Rect();
    // Expose states: 0 = still needs exposing, 1 = already exposed
    private static HashMap<Integer, Integer> exposeStates = new HashMap<>();
    /**
     * Two-level state: outer key, then inner key, then 0 or 1.
     */
    private static HashMap<Integer, Map<Integer, Integer>> parentStates = new HashMap<>();
    /**
     * Three-level state: outer key, then middle key, then inner key, then 0 or 1.
     */
    private static HashMap<Integer, Map<Integer, Map<Integer, Integer>>> grandParentStates = new HashMap<>();
    private RecyclerView recyclerView;
    private final Rect visibleRect = new Rect();
    private final Rect itemRect = new Rect();
    private boolean exposeEnabled = true;
    private boolean scrollFlag = false;
    private float heightRatio = 0.5f;
    private float widthRatio = 0.5f;

    public interface ExposeHolder {
        void onHolderVisible();
    }

    /**
     * The listener is attached only if the view is VISIBLE (0) and already has an adapter at call
     * time; otherwise nothing listens. Each successful call adds one more listener.
     */
    public final void setRecyclerViewExposeListener(RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
        if (recyclerView2 != null && recyclerView2.getVisibility() == 0 && this.recyclerView.getAdapter() != null) {
            this.recyclerView.addOnScrollListener(new ExposeScrollListener(this));
        }
    }

    public final void handleCurrentVisibleItems() {
        handleCurrentVisibleItems(false);
    }

    /**
     * Passing true skips the isShown() check, so items are still handled when an ancestor is
     * hidden. The view must still be VISIBLE and have a non-empty global visible rect.
     */
    public final void handleCurrentVisibleItems(boolean z2) {
        if (this.recyclerView != null && this.recyclerView.getVisibility() == 0 && (this.recyclerView.isShown() || z2)) {
            if (this.recyclerView.getGlobalVisibleRect(this.visibleRect)) {
                // Any exception is logged and swallowed, so the items left in this pass are not
                // handled.
                try {
                    int[] iArr = null;
                    RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        iArr = new int[]{((GridLayoutManager) layoutManager).findFirstVisibleItemPosition(), ((GridLayoutManager) layoutManager).findLastVisibleItemPosition()};
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        iArr = new int[]{((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition(), ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()};
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // Staggered layouts report one first and one last position per span. The
                        // range is the smallest first to the largest last; for example, firsts
                        // {4,3} and lasts {9,10} give 3..10.
                        int[] iArr2 = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        int[] iArr3 = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(iArr2);
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(iArr3);
                        int i2 = iArr2[0];
                        int i3 = iArr3[0];
                        for (int i4 = 1; i4 < iArr2.length; i4++) {
                            if (i2 > iArr2[i4]) {
                                i2 = iArr2[i4];
                            }
                        }
                        for (int i5 = 1; i5 < iArr3.length; i5++) {
                            if (i3 < iArr3[i5]) {
                                i3 = iArr3[i5];
                            }
                        }
                        iArr = new int[]{i2, i3};
                    }
                    if (iArr != null && iArr.length >= 2) {
                        for (int i6 = iArr[0]; i6 <= iArr[1]; i6++) {
                            View findViewByPosition = layoutManager.findViewByPosition(i6);
                            // Both rects are reused across items and the recycler check, so they
                            // are cleared to keep one item's bounds from carrying over to the
                            // next.
                            this.visibleRect.set(0, 0, 0, 0);
                            this.itemRect.set(0, 0, 0, 0);
                            if (findViewByPosition != null && findViewByPosition.getVisibility() == 0 && (findViewByPosition.isShown() || z2)) {
                                if (findViewByPosition.getGlobalVisibleRect(this.visibleRect)) {
                                    if (this.exposeEnabled) {
                                        // The item must show more than 1px in each direction. No
                                        // exposure state is checked here, so every qualifying pass
                                        // calls onHolderVisible again.
                                        if (findViewByPosition.getGlobalVisibleRect(this.itemRect) && this.itemRect.height() > 1 && this.itemRect.width() > 1 && (this.recyclerView.getChildViewHolder(findViewByPosition) instanceof ExposeHolder)) {
                                            ((ExposeHolder) this.recyclerView.getChildViewHolder(findViewByPosition)).onHolderVisible();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e2) {
                    Log.e("RecyclerViewExposeUtil", "ExposeRecyclerViewUtil   " + e2.getMessage());
                }
            }
        }
    }

    /**
     * Resets values to 0 but keeps the keys, so needExpose becomes true again for every registered
     * key.
     */
    public static void resumeState() {
        for (Map.Entry<Integer, Integer> value : exposeStates.entrySet()) {
            value.setValue(0);
        }
    }

    /**
     * Only keys that already exist are reset; unknown keys are not added.
     */
    public static void resumeStateWithPosition(int i2) {
        if (exposeStates.containsKey(Integer.valueOf(i2))) {
            exposeStates.put(Integer.valueOf(i2), 0);
        }
    }

    public static void resumeStateWithParent() {
        for (Map.Entry<Integer, Map<Integer, Integer>> value : parentStates.entrySet()) {
            for (Map.Entry<Integer, Integer> value2 : value.getValue().entrySet()) {
                value2.setValue(0);
            }
        }
    }

    public static void resumeStateWithParentThreeLevel() {
        for (Map.Entry<Integer, Map<Integer, Map<Integer, Integer>>> value : grandParentStates.entrySet()) {
            Iterator<Map.Entry<Integer, Map<Integer, Integer>>> it = value.getValue().entrySet().iterator();
            while (it.hasNext()) {
                for (Map.Entry<Integer, Integer> value2 : it.next().getValue().entrySet()) {
                    value2.setValue(0);
                }
            }
        }
    }

    /**
     * Resets only the inner entries under that outer key; other outer keys keep their state.
     */
    public static void resumeStateWithParent(int i2) {
        if (parentStates.containsKey(Integer.valueOf(i2))) {
            for (Map.Entry<Integer, Integer> value : parentStates.get(Integer.valueOf(i2)).entrySet()) {
                value.setValue(0);
            }
        }
    }

    public static void resumeStateWithParentThreeLevel(int i2, int i3) {
        if (grandParentStates.containsKey(Integer.valueOf(i2)) && grandParentStates.get(Integer.valueOf(i2)).containsKey(Integer.valueOf(i3))) {
            for (Map.Entry<Integer, Integer> value : grandParentStates.get(Integer.valueOf(i2)).get(Integer.valueOf(i3)).entrySet()) {
                value.setValue(0);
            }
        }
    }

    /**
     * An existing entry is left as is, so a key already marked 1 stays exposed until a resume
     * call.
     */
    public static void markViewNeedExpose(int i2) {
        if (!exposeStates.containsKey(Integer.valueOf(i2))) {
            exposeStates.put(Integer.valueOf(i2), 0);
        }
    }

    /**
     * The inner map is created on first use of the outer key.
     */
    public static void markViewNeedExpose(int i2, int i3) {
        if (!parentStates.containsKey(Integer.valueOf(i2))) {
            HashMap<Integer, Integer> hashMap = new HashMap<>();
            hashMap.put(Integer.valueOf(i3), 0);
            parentStates.put(Integer.valueOf(i2), hashMap);
        } else if (!parentStates.get(Integer.valueOf(i2)).containsKey(Integer.valueOf(i3))) {
            parentStates.get(Integer.valueOf(i2)).put(Integer.valueOf(i3), 0);
        }
    }

    /**
     * Builds any missing level; existing inner entries are never overwritten.
     */
    public static void markViewNeedExpose(int i2, int i3, int i4) {
        if (!grandParentStates.containsKey(Integer.valueOf(i2))) {
            HashMap<Integer, Integer> hashMap = new HashMap<>();
            hashMap.put(Integer.valueOf(i4), 0);
            HashMap<Integer, Map<Integer, Integer>> hashMap2 = new HashMap<>();
            hashMap2.put(Integer.valueOf(i3), hashMap);
            grandParentStates.put(Integer.valueOf(i2), hashMap2);
        } else if (!grandParentStates.get(Integer.valueOf(i2)).containsKey(Integer.valueOf(i3))) {
            HashMap<Integer, Integer> hashMap3 = new HashMap<>();
            hashMap3.put(Integer.valueOf(i4), 0);
            grandParentStates.get(Integer.valueOf(i2)).put(Integer.valueOf(i3), hashMap3);
        } else if (!grandParentStates.get(Integer.valueOf(i2)).get(Integer.valueOf(i3)).containsKey(Integer.valueOf(i4))) {
            grandParentStates.get(Integer.valueOf(i2)).get(Integer.valueOf(i3)).put(Integer.valueOf(i4), 0);
        }
    }

    /**
     * No-op for unregistered keys, so markViewNeedExpose must come first.
     */
    public static void markViewAlreadyExpose(int i2) {
        if (exposeStates.containsKey(Integer.valueOf(i2))) {
            exposeStates.put(Integer.valueOf(i2), 1);
        }
    }

    public static void markViewAlreadyExpose(int i2, int i3) {
        if (parentStates.containsKey(Integer.valueOf(i2)) && parentStates.get(Integer.valueOf(i2)).containsKey(Integer.valueOf(i3))) {
            parentStates.get(Integer.valueOf(i2)).put(Integer.valueOf(i3), 1);
        }
    }

    public static void markViewAlreadyExpose(int i2, int i3, int i4) {
        if (grandParentStates.containsKey(Integer.valueOf(i2)) && grandParentStates.get(Integer.valueOf(i2)).containsKey(Integer.valueOf(i3)) && grandParentStates.get(Integer.valueOf(i2)).get(Integer.valueOf(i3)).containsKey(Integer.valueOf(i4))) {
            grandParentStates.get(Integer.valueOf(i2)).get(Integer.valueOf(i3)).put(Integer.valueOf(i4), 1);
        }
    }

    public static boolean needExpose(int i2) {
        return exposeStates.containsKey(Integer.valueOf(i2)) && exposeStates.get(Integer.valueOf(i2)).intValue() == 0;
    }

    public static boolean needExpose(int i2, int i3) {
        return parentStates.containsKey(Integer.valueOf(i2)) && parentStates.get(Integer.valueOf(i2)).containsKey(Integer.valueOf(i3)) && parentStates.get(Integer.valueOf(i2)).get(Integer.valueOf(i3)).intValue() == 0;
    }

    public static boolean needExpose(int i2, int i3, int i4) {
        return grandParentStates.containsKey(Integer.valueOf(i2)) && grandParentStates.get(Integer.valueOf(i2)).containsKey(Integer.valueOf(i3)) && grandParentStates.get(Integer.valueOf(i2)).get(Integer.valueOf(i3)).containsKey(Integer.valueOf(i4)) && grandParentStates.get(Integer.valueOf(i2)).get(Integer.valueOf(i3)).get(Integer.valueOf(i4)).intValue() == 0;
    }

    /**
     * True only if strictly more than half of the measured height and width is on screen. For a
     * 200x100 view, a visible 150x51 passes and 150x50 fails.
     */
    public static boolean IsViewShowOver50(View view) {
        boolean z2 = true;
        // tempRect is one static rect shared by all callers of this method.
        tempRect.set(0, 0, 0, 0);
        if (view == null || view.getVisibility() != 0 || !view.isShown() || !view.getGlobalVisibleRect(tempRect)) {
            return false;
        }
        boolean z3 = tempRect.height() > ((float) view.getMeasuredHeight()) * 0.5f;
        if (!(tempRect.width() > ((float) view.getMeasuredWidth()) * 0.5f)) {
            z2 = false;
        }
        if (z3 && z2) {
            return true;
        }
        return false;
    }
}
