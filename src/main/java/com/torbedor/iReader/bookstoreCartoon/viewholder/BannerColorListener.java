/*
 * Pushes the first banner's extracted color to the book store presenter so the top bar matches the
 * banner shown on bind; colors found for other banners are ignored here.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.BannerView;

final class BannerColorListener implements BannerView.OnGetColorSuccessListener {
    private BannerHolder holder;

    BannerColorListener(BannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onGetColorSuccess(int index, int color) {
        if (index == 0) {
            //改变顶部状态栏背景颜色
            int bannerColor = holder.bannerView.getBannerColor(index);
            if (holder.presenter instanceof BookStorePresenter) {
                ((BookStorePresenter) holder.presenter).updateTopColor(bannerColor);
            }
        }
    }
}
