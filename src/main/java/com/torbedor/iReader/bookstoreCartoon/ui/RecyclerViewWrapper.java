/*
 * Wraps a scrolling child and stops ancestors from taking over any gesture that moves more
 * sideways than vertically.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerViewWrapper extends FrameLayout {
    private float downX,downY;
    public RecyclerViewWrapper(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            downX = ev.getRawX();
            downY = ev.getRawY();
        }else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            float moveX = ev.getRawX();
            float moveY = ev.getRawY();
            // Raw screen coordinates are compared, so the result does not depend on this view's
            // position. For example, a down at (100, 100) and a move to (130, 110) give 30 - 10 =
            // 20, which claims the gesture.
            float xDistance = Math.abs(moveX - downX) - Math.abs(moveY - downY);
            if(xDistance > 0){
                // 获取到距离差XDistance>0说明是左右滑动则请求父控件不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Every event is still passed on unchanged; once the request is made, parents stop
        // intercepting for the rest of the gesture.
        return super.dispatchTouchEvent(ev);
    }
}
