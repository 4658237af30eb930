/*
 * Bound to one tab by ClassificationTabAdapter, it passes that tab's section to the adapter's
 * listener on tap.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

final class TabClickListener implements View.OnClickListener {
    private ChannelData.SectionModule section;
    private ClassificationHolder.ClassificationTabAdapter tabAdapter;

    TabClickListener(ClassificationHolder.ClassificationTabAdapter tabAdapter, ChannelData.SectionModule tabBean) {
        this.tabAdapter = tabAdapter;
        this.section = tabBean;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time, so one set after binding still gets the click, and a
        // null one makes the tap do nothing.
        if (tabAdapter.listener != null) {
            tabAdapter.listener.onItemClickListener(section);
        }
    }
}
