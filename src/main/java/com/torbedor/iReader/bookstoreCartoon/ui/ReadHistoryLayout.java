/*
 * Shows a horizontal row of recently read books inside a GaiaX template and opens the full
 * reading-history page. The template engine calls onBindData with JSON, and books found under
 * value.list become ReadHistoryBean.Body.Book objects handed to initRecyclerView. That method sets
 * the layout manager, the adapter, the scroll listener and the touch listener. The scroll listener
 * shows or hides the left and right gradient overlays from the fully visible item range, using
 * mBookSize stored by initRecyclerView. toHistory runs on a tap on the recent-history view, or on
 * a leftward swipe once the last book is fully in view.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.gaiax.GXTemplateEngine;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.dynamic.CartoonDynamicView;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ReadHistoryBean;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.ReadHistoryAdapter2;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryLayout extends FrameLayout implements GXTemplateEngine.GXICustomViewBindData {
    private Context                mContext;
    private View                         itemView;
    RecyclerView              mRecyclerView;
    private View        mRecentView;
    View   mGradientViewLeft;
    View   mGradientViewRight;
    /**
     * Size of the most recently bound list; the scroll listener compares against it to tell
     * whether the last item is fully visible.
     */
    int mBookSize;
    private ReadHistoryAdapter2 mAdapter;
    /**
     * Created once here and passed to every adapter built later.
     */
    private CartoonDynamicView mDynamicUIManager;

    public ReadHistoryLayout(@NonNull Context context) {
        this(context, null);
    }

    public ReadHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Inflated without a parent, so the layout root's own layout parameters are not applied,
        // and addView gives it FrameLayout's default of match_parent in both directions.
        itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_read_history, null);
        addView(itemView);

        mRecyclerView = itemView.findViewById(R.id.history_recycler_view);
        mRecentView = itemView.findViewById(R.id.history_recent);
        mGradientViewLeft = itemView.findViewById(R.id.history_gradient_view_left);
        mGradientViewRight = itemView.findViewById(R.id.history_gradient_view_right);
        mDynamicUIManager = new CartoonDynamicView(mContext);
    }


    /**
     * If value or list is missing or empty, or no entry is a JSON object, nothing is rebound and
     * the views keep their earlier content and visibility.
     */
    @Override
    public void onBindData(JSONObject originData) {
        LOG.D("devtag", "自定义 view 返回layout 数据   " + originData.toString());
        JSONObject value = originData.getJSONObject("value");
        if (value != null) {
            JSONArray list = value.getJSONArray("list");
            if (list != null && !list.isEmpty()) {
                List<ReadHistoryBean.Body.Book> bookList = new ArrayList<ReadHistoryBean.Body.Book>();
                for (Object o : list) {
                    // Entries that are not JSON objects are skipped.
                    if (o instanceof JSONObject) {
                        ReadHistoryBean.Body.Book b = new ReadHistoryBean.Body.Book();
                        JSONObject object = (JSONObject) o;
                        b.name = object.getString("name");
                        b.pic = object.getString("pic");
                        b.chapterId = object.getInteger("chapter_id");
                        b.chapterCount = object.getInteger("chapter_count");
                        b.id = object.getInteger("id");
                        bookList.add(b);
                    }
                }

                if (!bookList.isEmpty()) {
                    initRecyclerView(bookList);
                }
            }
        }
    }


    /**
     * Opens the history page through PluginRely from the current activity, with show_title set to
     * true in the arguments.
     */
    final void toHistory() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_title", true);
        PluginRely.startActivityOrFragment(APP.getCurrActivity(), "plugin://pluginwebdiff_ctbookshelf/BookShelfHistoryFragment", bundle);
    }


    /**
     * Every call replaces the layout manager and adapter and registers listeners on the
     * RecyclerView again.
     */
    private void initRecyclerView(List<ReadHistoryBean.Body.Book> list) {
        if (list == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        mBookSize = list.size();
        itemView.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mAdapter = new ReadHistoryAdapter2(mContext, list, mDynamicUIManager);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(onScrollListener);
        //记录触摸点Y X轴坐标
        final float[] start = {0, 0};
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int lastIndex = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // Until the last item is fully visible, the gesture is ignored and any recorded
                // start is cleared.
                if (lastIndex < list.size() - 1) {
                    //如果没滑动到头，就不拦事件了
                    start[0] = 0;
                    start[1] = 0;
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The first MOVE after a reset records the start point, because the DOWN event
                    // is not used here.
                    if (start[0] == 0) {
                        start[0] = event.getX();
                        start[1] = event.getY();
                    }
                }
                //抬起事件
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float slop = event.getX() - start[0];
                    float h = event.getY() - start[1];
                    // 满足左滑、并且是水平方向的滑动
                    if (Math.abs(slop) > Math.abs(h) && event.getX() < start[0]) {
                        toHistory();
                    }
                    start[0] = 0;
                    start[1] = 0;
                }
                // Always returns false, so the RecyclerView still handles the scrolling itself.
                return false;
            }
        });

        if (mRecentView != null) {
            mRecentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toHistory();
                }
            });
        }
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }
            int firstIndex = manager.findFirstCompletelyVisibleItemPosition();
            // The left gradient is hidden only when item 0 is fully visible.
            mGradientViewLeft.setVisibility(firstIndex == 0 ? View.INVISIBLE : View.VISIBLE);
            int lastIndex = manager.findLastCompletelyVisibleItemPosition();
            // The right gradient stays visible until the item at mBookSize - 1 is fully visible.
            // Both gradients keep their layout-defined state until the first scroll callback.
            mGradientViewRight.setVisibility(lastIndex != mBookSize - 1 ? View.VISIBLE : View.INVISIBLE);
        }
    };
}
