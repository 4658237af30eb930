/*
 * Routes touches between a RecyclerView at child 0 and a floating header at child 1, so the header
 * can take taps while drags scroll the list. Each event first refreshes both references from the
 * child positions. Without a header, or when the header has zero height, normal dispatch applies.
 * A pinned header sends touches outside it straight to the list. Otherwise a gesture becomes a
 * drag once it moves mTouchSlop from the down point, and a drag goes to the list while the header
 * gets a cancel.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

/**
 * 装载RecyclerView和悬浮头部的容器，在dispatchTouchEvent中处理两者之间的滑动冲突
 */
public class HeaderContainerFrameLayout extends FrameLayout {
    private RecyclerView mSuperRecycleView;
    private CategoryOrRankHeaderLayout mFloatingHeadView;

    private boolean mDragging;
    private int mTouchSlop;
    private Point mDownPoint;

    public HeaderContainerFrameLayout(Context context) {
        this(context, null);
    }

    public HeaderContainerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderContainerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touch slop in pixels for this device, compared in ACTION_MOVE against
        // CartoonUtil.calculateA2B of the down point and the current point.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDownPoint = new Point();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A reference is replaced only when the child at that index has the expected type;
        // otherwise the earlier one is kept.
        if (this.getChildAt(0) instanceof RecyclerView) {
            mSuperRecycleView = (RecyclerView) this.getChildAt(0);
        }
        if (this.getChildAt(1) instanceof CategoryOrRankHeaderLayout) {
            mFloatingHeadView = (CategoryOrRankHeaderLayout) this.getChildAt(1);
        }
        // getAction keeps pointer-index bits, so secondary-pointer events that reach the switch
        // match no case and take the normal dispatch.
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // 没有头布局或头布局高度为0时不处理
        if (mFloatingHeadView == null || mFloatingHeadView.getMeasuredHeight() == 0) {
            return super.dispatchTouchEvent(ev);
        }
        if (mFloatingHeadView != null && mSuperRecycleView != null) {
            if (mFloatingHeadView.isPickUped()) {
                // 头布局吸附 且事件点不在该区域 事件直接给SuperRecycleView处理
                if (!mFloatingHeadView.isInTouch(x, y)) {
                    return mSuperRecycleView.dispatchTouchEvent(ev);
                }
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
        MotionEvent cancel;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint.set(x, y);
                mDragging = false; // reset
                // The list gets DOWN directly, and the break still runs the normal dispatch so the
                // header can take DOWN too.
                mSuperRecycleView.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (CartoonUtil.calculateA2B(mDownPoint, new Point(x, y)) >= mTouchSlop) {
                    mDragging = true;
                }
                // 滑动超过阈值后，事件交给SuperRecycleView
                if (mDragging) {
                    // 如果手指前一秒触了我,现在又没触我,则取消事件
                    if (!mFloatingHeadView.isInTouch(x, y)) {
                        // Each dragging move outside the header sends another CANCEL copy; obtain
                        // makes the copy and recycle returns it to the pool.
                        cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        mFloatingHeadView.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return mSuperRecycleView.dispatchTouchEvent(ev);
                }
                // Until the slop is reached, moves take the normal dispatch.
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {// 滑动过程中的UP
                    return mSuperRecycleView.dispatchTouchEvent(ev);

                }
                // 未滑动且抬起点在头部区域内时，给SuperRecycleView发送cancel事件，抬起事件交给头部处理
                if (mFloatingHeadView.isInTouch(x, y)) {
                    cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mSuperRecycleView.dispatchTouchEvent(cancel);
                    cancel.recycle();

                } else {
                    return mSuperRecycleView.dispatchTouchEvent(ev);
                }
        }

        return super.dispatchTouchEvent(ev);
    }

}
