/*
 * While the banner is dragged, passes the scroll offset and the colors of the current and next
 * banners to CartoonUtil.getColor and sends the result to the book store presenter's top color, so
 * the top bar follows the swipe.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.BannerView;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;

final class BannerScrollListener implements BannerView.OnBannerChangedListener {
    private BannerHolder holder;

    BannerScrollListener(BannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onBannerScrolled(int currPosition, int nextPosition, float offset) {
        if (holder.bannerView == null) return;
        int startColor = holder.bannerView.getBannerColor(currPosition);
        int endColor = holder.bannerView.getBannerColor(nextPosition);
        // The blend is skipped when the next banner's color equals this fixed value, so the top
        // color keeps its last value.
        if (-20001074 != endColor) {
            int color = CartoonUtil.getColor(offset, startColor, endColor);
            if (holder.presenter instanceof BookStorePresenter) {
                ((BookStorePresenter) holder.presenter).updateTopColor(color);
            }
        }
    }

    @Override
    public void onBannerSelected(int i) {

    }
}
