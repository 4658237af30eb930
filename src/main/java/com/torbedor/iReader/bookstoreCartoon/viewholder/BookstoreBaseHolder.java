/*
 * Base RecyclerView holder for the book store rows. Each constructor calls createHolder with the
 * item view, and every hook, bind overload and lifecycle callback is empty, so a subclass
 * overrides only what its adapter calls. Because createHolder runs inside the base constructor, a
 * subclass's own constructor body and field initializers have not yet run when it executes.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.HolderBean;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;

import java.util.List;

/**
 * Description : RecyclerView::ViewHolder基类,函数空实现,不强制实现
 */
public class BookstoreBaseHolder<T extends View> extends RecyclerView.ViewHolder {

    public T holderView;
    /**
     * Null when built with the one-argument constructor.
     */
    public BaseViewPresenter presenter;
    private int index;
    private int realIndex;

    private int viewType;

    public BookstoreBaseHolder(T view) {
        this(view, null);
    }

    public BookstoreBaseHolder(T view, BaseViewPresenter presenter) {
        super(view);
        this.holderView = view;
        this.presenter = presenter;
        // Called last, after holderView and presenter are set, so overrides can read both.
        createHolder(view);
    }

    public BookstoreBaseHolder(T view, BaseViewPresenter presenter, int viewType) {
        super(view);
        this.viewType = viewType;
        this.presenter = presenter;
        createHolder(view);
    }

    public void setRealIndexAndIndex(int realIndex, int index) {
        this.realIndex = realIndex;
        this.index = index;
    }

    public void clearReadIndexAndIndex(){
        realIndex = 0;
        index = 0;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    protected void createHolder(T view) {

    }

    /**
     * 数据绑定
     *
     * @param module
     */
    public void bindHolder(ChannelData.ChannelModule module) {
    }

    /**
     * The caller's argument list picks the overload; BookGroupHolder, for one, chains the
     * four-argument form to the five-argument one.
     */
    public void bindHolder(final ChannelData.ChannelModule module, int position, final int oldVirtualIndex, final int realIndex) {
    }

    public void bindHolder(final ChannelData.ChannelModule module, int position, final int oldVirtualIndex, final int realIndex, double aspectRatio) {
    }

    public void bindHolder(final ChannelData.ChannelModule module, int position, final int oldVirtualIndex, final int realIndex, List<Object> payloads) {
    }

    /**
     * 一屏模块数据绑定
     *
     * @param model 数据
     * @param index 模块数据真实位置
     */
    public void bindHolder(HolderBean model, int index) {

    }

    public void bindHolder(HolderBean model, int index, List<Object> payloads) {

    }

    public void clearData() {

    }

    public void onViewDetachedFromWindow() {

    }

    public void onViewAttachedToWindow() {

    }
}
