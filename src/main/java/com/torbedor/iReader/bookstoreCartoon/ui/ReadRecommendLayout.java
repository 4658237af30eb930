/*
 * Hosts a recommendation block inside a GaiaX template. It inflates layout_interest and keeps
 * references to the block's title view and RecyclerView. onBindData only logs the JSON it
 * receives, so none of that data reaches these views.
 */
package com.torbedor.iReader.bookstoreCartoon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.gaiax.GXTemplateEngine;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.ReadHistoryAdapter2;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.LOG;

public class ReadRecommendLayout extends FrameLayout implements GXTemplateEngine.GXICustomViewBindData {
    private Context                      mContext;
    private View                         itemView;
    private View                         mTitleView;
    private RecyclerView                 mRecyclerView;
    private int                          mBookSize;
    private ReadHistoryAdapter2 mAdapter;

    public ReadRecommendLayout(@NonNull Context context) {
        this(context, null);
    }

    public ReadRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadRecommendLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Inflated without a parent, so the root's own layout parameters are dropped, and addView
        // applies FrameLayout's default of match_parent in both directions.
        itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_interest, null);
        addView(itemView);
        mTitleView = itemView.findViewById(R.id.recommend_title);
        mRecyclerView = itemView.findViewById(R.id.recommend_recycler);
    }

    @Override
    public void onBindData(JSONObject originData) {
        // The whole payload is converted to a string for this log line on every bind.
        LOG.D("devtag", "自定义 view 返回layout 数据   " + originData.toString());
    }
}
