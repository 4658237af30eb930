/*
 * Forwards a tap on a category block's "more" link, with the module bound at that time, to the
 * presenter's onClickMore; presenters of other types ignore it.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BookStorePresenter;

final class ClassificationMoreListener implements View.OnClickListener {
    private ChannelData.SectionCategoryModule module;
    private ClassificationHolder holder;

    ClassificationMoreListener(ClassificationHolder holder, ChannelData.SectionCategoryModule module) {
        this.holder = holder;
        this.module = module;
    }

    @Override
    public void onClick(View view) {
        // The presenter is read when tapped, not when the listener was made.
        if (holder.presenter instanceof BookStorePresenter) {
            ((BookStorePresenter) holder.presenter).onClickMore(module);
        }
    }
}
