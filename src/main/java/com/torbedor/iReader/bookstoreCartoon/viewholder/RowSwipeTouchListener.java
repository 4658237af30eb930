/*
 * Watches touches on a ReadHistoryHolder row and calls ReadHistoryHolder.onSwipeLeft when a mostly
 * horizontal leftward drag ends while the last book is fully visible. The gesture start lives in
 * the caller-supplied startPoint array, whose first two slots hold x and y. An x of 0 means no
 * start has been recorded yet.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

/**
 * Detects a horizontal swipe to the left once the last item of the row is fully visible.
 */
final class RowSwipeTouchListener implements View.OnTouchListener {

    private ReadHistoryHolder owner;
    private List<?> books;
    private float[] startPoint;

    RowSwipeTouchListener(ReadHistoryHolder owner, List<?> books, float[] startPoint) {
        this.owner = owner;
        this.books = books;
        this.startPoint = startPoint;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Until the end of the row is reached, the stored start is cleared, so a drag begun
        // earlier does not count.
        if (((LinearLayoutManager) owner.recyclerView.getLayoutManager())
                .findLastCompletelyVisibleItemPosition() < books.size() - 1) {
            startPoint[0] = 0;
            startPoint[1] = 0;
            return false;
        }
        // The start is taken from the first MOVE rather than from DOWN, and later moves keep it.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (startPoint[0] == 0) {
                startPoint[0] = motionEvent.getX();
                startPoint[1] = motionEvent.getY();
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            float currentX = motionEvent.getX();
            float currentY = motionEvent.getY();
            // Example: start (300, 100) and release (120, 110) give |dx| 180, which beats |dy| 10,
            // and x fell, so it is a left swipe.
            if (Math.abs(currentX - startPoint[0]) > Math.abs(currentY - startPoint[1])) {
                if (currentX < startPoint[0]) {
                    // left
                    ReadHistoryHolder.onSwipeLeft(owner);
                }
            }
            startPoint[0] = 0;
            startPoint[1] = 0;
        }
        // The event is never consumed, so the list still scrolls normally.
        return false;
    }
}
