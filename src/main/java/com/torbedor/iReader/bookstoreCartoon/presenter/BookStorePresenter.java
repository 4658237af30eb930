/*
 * Connects the book-store fragment to the data model and to a dynamic template renderer. Template
 * calls go straight to a CartoonDynamicView built from the fragment's context. Each data request
 * first checks connectivity, then gives the model a listener from this package. That listener
 * reads this presenter's view field and forwards the result to the fragment. Offline, the channel
 * and next-page requests show a toast and the error view, while the history request just returns.
 */
package com.torbedor.iReader.bookstoreCartoon.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.gaiax.GXTemplateEngine;
import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.dynamic.CartoonDynamicView;
import com.torbedor.iReader.bookstoreCartoon.fragment.BookStoreFragment;
import com.torbedor.iReader.bookstoreCartoon.model.BookLibraryModel;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ireadercartoon.plugin.PluginRely;
import com.torbedor.network.NetWorkUtil;
import com.torbedor.utils.ToastUtil;
import com.zy.orangeui.template.TemplateCallback;

public final class BookStorePresenter extends BaseViewPresenter<BookStoreFragment> {
    private BookLibraryModel bookLibraryModel;
    private CartoonDynamicView mDynamicUIManager;

    /**
     * The fragment must be non-null and already have a context, because the renderer is built from
     * view.getContext() here.
     */
    public BookStorePresenter(BookStoreFragment view) {
        super(view);
        bookLibraryModel = new BookLibraryModel();
        mDynamicUIManager = new CartoonDynamicView(view.getContext());
    }

    public void bindTemplateData(String itemType, JSONObject templateDataJson) {
        // The target view comes from getTemplateView, so both calls share the same itemType
        // lookup.
        mDynamicUIManager.bindTemplateData(getTemplateView(itemType), templateDataJson);
    }

    public void bindTemplateData(View view, ViewGroup viewTemplate, JSONObject templateDataJson, TemplateCallback callBack) {
        mDynamicUIManager.bindTemplateData(view, viewTemplate, templateDataJson, callBack);
    }

    public void bindTemplateData(View view, GXTemplateEngine.GXTemplateData templateData) {
        mDynamicUIManager.bindTemplateData(view, templateData);
    }

    public View getTemplateView(String itemType) {
        return mDynamicUIManager.getTemplateView(itemType);
    }

    public void setHolderTemplateView(String itemType, JSONObject templateDataJson, ViewGroup container, TemplateCallback callBack) {
        mDynamicUIManager.setTemplateView04(itemType, templateDataJson, container, callBack);
    }

    public void setTemplateView(String itemType, JSONObject templateDataJson, ViewGroup container) {
        mDynamicUIManager.setTemplateView01(itemType, templateDataJson, container);
    }

    public void setTemplateView(String itemType, JSONObject templateDataJson, ViewGroup container, TemplateCallback callBack) {
        mDynamicUIManager.setTemplateView03(itemType, templateDataJson, container, callBack);
    }

    public void getChannelList(String strChannelType, int page, boolean isFirstShow) {
        if (!NetWorkUtil.isNetworkAvailable(APP.getAppContext())) {
            ToastUtil.showShort(APP.getString(R.string.network_error));
            if (view != null) {
                view.showErrorView();
            }
            return;
        }
        // The result reaches the fragment through BookStoreNetListener, as either showView or
        // showErrorView.
        bookLibraryModel.getChannelListData(strChannelType, page, new BookStoreNetListener(this));
    }

    /**
     * data must be non-null; only its id is passed on.
     */
    public void onClickBook(ChannelData.Book data) {
        PluginRely.openCartoon(data.id);
    }

    public void onClickMore(ChannelData.SectionCategoryModule data) {
        // The jump needs the fragment's activity, so the click is ignored when there is no view.
        if (view == null) {
            return;
        }
        PluginRely.startActivityOrFragment(view.getActivity(), data.jumpUrl, null);
    }

    /**
     * Takes page before channel type, the reverse of getChannelList, and passes them to
     * getInterestingData in that order. The result reaches the fragment's loadNextPageResult.
     */
    public void loadNextPage(int page, String strChannelType) {
        if (!NetWorkUtil.isNetworkAvailable(APP.getAppContext())) {
            ToastUtil.showShort(APP.getString(R.string.network_error));
            if (view != null) {
                view.showErrorView();
            }
            return;
        }
        bookLibraryModel.getInterestingData(page, strChannelType, new ChannelPageNetListener(this));
    }

    public void getHistoryData() {
        // Offline, the request is skipped silently: there is no toast, and getHistoryResult is
        // never called.
        if (!NetWorkUtil.isNetworkAvailable(APP.getAppContext())) {
            return;
        }
        bookLibraryModel.getHistoryData(new HistoryNetListener(this));
    }

    public void updateTopColor(int color) {
        if (view != null)
            view.updateTopColor(color);
    }
}
