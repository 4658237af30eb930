/*
 * Shows a recommended-books list where each row is a template view supplied and filled by a
 * BookStorePresenter. Each holder is a FrameLayout that fetches its
 * "cartoon_recommend_book_holder" template view once. On every bind the adapter normalises the
 * book's category text, marks the first item, and serializes the book to JSON; it then hands the
 * view, the container and the data to the presenter's bindTemplateData. Taps are handled on the
 * row's itemView, which forwards the book to the presenter's onClickBook.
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
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.utils.LOG;
import com.zy.orangeui.TemplateRenderer;

import java.util.List;

/**
 * Description：推荐榜单
 */
public class RecommendAdapter extends AbsAdapter<ChannelData.Book> {
    private Context mContext;
    private List<ChannelData.Book> mDatas;
    BookStorePresenter mPresenter;

    public RecommendAdapter(Context content, List<ChannelData.Book> objects, BaseViewPresenter presenter) {
        mContext = content;
        mDatas = objects;
        // Any other presenter type becomes null here, and BookHolder's constructor calls
        // getTemplateView on it, so rows can only be created with a BookStorePresenter.
        mPresenter = presenter instanceof BookStorePresenter ? (BookStorePresenter) presenter : null;
    }


    @Override
    public void setData(List<ChannelData.Book> datas) {

    }


    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        BookHolder holder = new BookHolder(frameLayout, mPresenter);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookHolder) {
            if (mDatas != null) {
                ChannelData.Book book = mDatas.get(position);
                // These writes change the shared book object itself, so the values reach the JSON
                // built in bindHolder. An empty categoryNew falls back to getTagThree, and isFirst
                // is true for position 0 only: positions 0, 1, 2 give true, false, false.
                book.categoryNew = TextUtils.isEmpty(book.categoryNew) ? book.getTagThree() : book.categoryNew;
                if (position == 0) {
                    book.isFirst = true;
                } else {
                    book.isFirst = false;
                }
                ((BookHolder) holder).bindHolder(book, mPresenter);
                // Clicks go through the itemView rather than the template's gesture callback,
                // which does nothing here; a new listener is set on each bind so it captures the
                // current book.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter instanceof BookStorePresenter) {
                            mPresenter.onClickBook(book);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        } else {
            return mDatas.size();
        }
    }

    public static class BookHolder extends RecyclerView.ViewHolder {
        public FrameLayout parentView;
        private View mTemplatesView;
        private JSONObject mJsonObject;

        public BookHolder(FrameLayout view, BookStorePresenter presenter) {
            super(view);
            this.parentView = view;
            // One template view per holder, reused for every book this holder is bound to.
            mTemplatesView = presenter.getTemplateView("cartoon_recommend_book_holder");
        }

        public void bindHolder(ChannelData.Book book, BookStorePresenter presenter) {
            String jsonString = JSON.toJSONString(book);
            if (!TextUtils.isEmpty(jsonString)) {
                mJsonObject = JSON.parseObject(jsonString);

                LOG.D("动态化", " DynamicHolder  推荐榜单");
                // An Android view can have only one parent, so the template view is detached from
                // wherever it was last attached before it is bound again with parentView.
                if (mTemplatesView.getParent() != null) {
                    ((ViewGroup) mTemplatesView.getParent()).removeView(mTemplatesView);
                }
                presenter.bindTemplateData(
                        mTemplatesView,
                        parentView,
                        mJsonObject,
                        new TemplateRenderer.TemplateEventListener() {
                            @Override
                            public void trackEvent(Integer position, String eventId, GXTemplateEngine.GXTemplateItem gxTemplateItem, JSONObject jsonObject) {
                                Log.d("dev_log", "曝光 》》》》》》  " + position);
                            }

                            @Override
                            public void gestureEvent(Integer position, String eventId, GXTemplateEngine.GXTemplateItem gxTemplateItem, JSONObject jsonObject, View view, GXTemplateEngine.GXTemplateData gxTemplateData) {
                            }
                        });

            }
        }
    }
}
