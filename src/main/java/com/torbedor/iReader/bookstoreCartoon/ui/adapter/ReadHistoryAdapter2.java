/*
 * Shows a reading-history list in a RecyclerView where each row is a template rendered at bind
 * time rather than an inflated layout. onCreateViewHolder gives every holder an empty FrameLayout
 * and the shared CartoonDynamicView. onBindViewHolder picks the book at the position, and bindData
 * turns it into a JSONObject and has the manager render the "cartoon_read_book_history_holder"
 * template into that frame. Taps on the rendered template are routed to
 * ChannelAdapterDelegate.jumpTo with the event's JSON.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.gaiax.GXTemplateEngine;
import com.torbedor.iReader.bookstoreCartoon.dynamic.CartoonDynamicView;
import com.torbedor.iReader.bookstoreCartoon.itemview.adapterDelegate.ChannelAdapterDelegate;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ReadHistoryBean;
import com.zy.orangeui.TemplateRenderer;

import java.util.List;

public class ReadHistoryAdapter2 extends AbsAdapter<ReadHistoryBean.Body.Book> {
    private Context mContext;
    /**
     * Backing list, held by reference: setData edits it in place, so the list the caller passed to
     * the constructor changes too.
     */
    private List<ReadHistoryBean.Body.Book> mBooks;

    /**
     * The manager of this adapter; each holder it creates renders through it.
     */
    private CartoonDynamicView mDynamicUIManager;

    public ReadHistoryAdapter2(Context content, List<ReadHistoryBean.Body.Book> books, CartoonDynamicView uiManager) {
        mContext = content;
        mBooks = books;
        mDynamicUIManager = uiManager;
    }

    @Override
    public void setData(List<ReadHistoryBean.Body.Book> datas) {
        if (mBooks != null) {
            mBooks.clear();
            mBooks.addAll(datas);
        }
    }

    @NonNull
    @Override
    public ReadHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The container starts empty; the row's content is added later by the template renderer in
        // bindData.
        FrameLayout frameLayout = new FrameLayout(mContext);
        ReadHistoryViewHolder viewHolder = new ReadHistoryViewHolder(frameLayout);
        viewHolder.dynamicUIManager = mDynamicUIManager;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReadHistoryViewHolder) {
            if (mBooks != null) {
                ReadHistoryBean.Body.Book channelInfo = mBooks.get(position);
                ((ReadHistoryViewHolder) holder).bindData(channelInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mBooks == null) {
            return 0;
        } else {
            return mBooks.size();
        }
    }


    static class ReadHistoryViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout parentView;

        private CartoonDynamicView dynamicUIManager;

        public ReadHistoryViewHolder(@NonNull FrameLayout view) {
            super(view);
            this.parentView = view;
        }

        public void bindData(ReadHistoryBean.Body.Book book) {
            // The bean goes through a JSON string and back so the template engine receives a
            // JSONObject whose keys are the bean's serialized property names.
            String jsonString = JSON.toJSONString(book);
            Log.d("dev_log", "阅读历史 序列化  》》》》》》  " + jsonString);

            if (!TextUtils.isEmpty(jsonString)){
                JSONObject jsonObject = JSON.parseObject(jsonString);
                // A recycled holder still contains the previous row's rendered view, and clearing
                // it keeps two templates from stacking in one frame.
                if (parentView != null && parentView.getChildCount()>0) {
                    parentView.removeAllViews();
                }
                dynamicUIManager.setTemplateView03("cartoon_read_book_history_holder", jsonObject, parentView, new TemplateRenderer.TemplateEventListener() {
                    @Override
                    public void trackEvent(Integer position, String eventId, GXTemplateEngine.GXTemplateItem gxTemplateItem, JSONObject jsonObject) {
                        Log.d("dev_log", "曝光 》》》》》》  " + position);
                    }

                    @Override
                    public void gestureEvent(Integer position, String eventId, GXTemplateEngine.GXTemplateItem gxTemplateItem, JSONObject jsonObject, View view, GXTemplateEngine.GXTemplateData gxTemplateData) {
                        Log.d("dev_log", "点击 》》》》》》  " + position);
                        // Only the event's JSON payload is passed on, so navigation depends on
                        // what the template puts into it rather than on the bound book object.
                        if (jsonObject != null) {
                            ChannelAdapterDelegate.jumpTo(jsonObject);
                        }
                    }
                });
            }
        }
    }
}
