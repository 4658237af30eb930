/*
 * Opens the link of a tapped banner item. BannerHolder registers it at each bind, and every click
 * reads the holder's adModule at that moment, so it uses the data of the latest bind.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.text.TextUtils;

import com.torbedor.iReader.bookstoreCartoon.ui.BannerView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.utils.ActivityStack;

final class BannerClickListener implements BannerView.OnBannerClickListener {
    private  BannerHolder holder;

    BannerClickListener(BannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(int index) {
        // Ignores the click when the item list is missing or empty, the index is past the end
        // (three items, index 3), the item is null or its url is empty.
        if (holder.adModule.items == null || holder.adModule.items.isEmpty() || holder.adModule.items.size() <= index || holder.adModule.items.get(index) == null || TextUtils.isEmpty(holder.adModule.items.get(index).url)) {
            return;
        }
        PluginRely.startActivityOrFragment(ActivityStack.getInstance().getTopActivity(), holder.adModule.items.get(index).url, null);
    }
}
