/*
 * Binds an ad module to a BannerView carousel. bindHolder stores the module in adModule, sets the
 * view's look, wires three listeners that each keep this holder, then hands each non-null item's
 * picture to the view by its list index. The click, color and scroll listeners read adModule,
 * bannerView and presenter from the holder when they fire, so those fields stay package-visible
 * and must be set before the view calls back.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.BannerView;
import com.torbedor.iReader.bookstoreCartoon.util.CartoonUtil;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.iReader.plugin.PluginRely;

import java.util.ArrayList;

/**
 * Banner
 */

public final class BannerHolder extends BookstoreBaseHolder {

    BannerView bannerView;

    ChannelData.AdModule adModule;

    /**
     * Eight dp converted once at class load with the application context, shared by all banner
     * holders.
     */
    private static final int cornerRadius = CartoonUtil.dipToPixel(APP.getAppContext(), 8);

    static {
        CartoonUtil.dipToPixel(APP.getAppContext(), 6);
    }

    public BannerHolder(Context context, BaseViewPresenter presenter) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_banner_view, null), presenter);
    }

    @Override
    public void createHolder(View holderView) {
        super.createHolder(holderView);
        bannerView = holderView.findViewById(R.id.banner_view);
    }

    @Override
    public void bindHolder(ChannelData.ChannelModule channelModule) {
        // Modules of any other type are ignored, leaving the view showing whatever was bound
        // before.
        if (channelModule instanceof ChannelData.AdModule) {
            adModule = (ChannelData.AdModule) channelModule;
            bannerView.setAds(adModule);
            bannerView.setItemCornerRadius(cornerRadius);
            bannerView.setHasGaussFuzzyShadow(false,0);
            bannerView.setInvisibleIndicatorWhenMove(true);
            bannerView.setNeedGetBitmapColor(true);
            bannerView.setSelectedIndicatorRadius(CartoonUtil.dipToPixel(PluginRely.getAppContext(), 3));

            // Zero is a fully transparent color, so the row shows what lies behind it.
            holderView.setBackgroundColor(0);
            bannerView.setOnGetColorSuccessListener(new BannerColorListener(this));
            bannerView.setOnBannerChangedListener(new BannerScrollListener(this));
            bannerView.setOnBannerClickListener(new BannerClickListener(this));
            ArrayList<ChannelData.Ad> items = adModule.items;
            for (int i = 0; items != null && i < items.size(); i++) {
                if (items.get(i) != null) {
                    // Uses the same index as adModule.items, which BannerClickListener uses to
                    // look up the url; null items are skipped without shifting later indexes.
                    bannerView.setIndexBitmap(i, items.get(i).pic);
                }
            }

        }
    }

    @Override
    public void clearData() {
        super.clearData();
    }

}
