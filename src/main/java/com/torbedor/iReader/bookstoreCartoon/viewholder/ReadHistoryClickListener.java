/*
 * Opens the reading history route from the current activity with "show_title" set to true;
 * ReadHistoryHolder uses it for the header tap and for onSwipeLeft.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.os.Bundle;
import android.view.View;

import com.torbedor.base.APP;
import com.torbedor.ireadercartoon.plugin.PluginRely;

final class ReadHistoryClickListener implements View.OnClickListener {
    private ReadHistoryHolder holder;

    ReadHistoryClickListener(ReadHistoryHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // 跳转到阅读历史页，显示标题
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_title", true);
        PluginRely.startActivityOrFragment(APP.getCurrActivity(), "plugin://pluginwebdiff_ctbookshelf/BookShelfHistoryFragment", bundle);
    }
}
