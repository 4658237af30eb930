/*
 * Turns a view type number into a holder instance, passing the context and, for most holders, the
 * presenter. A type with no matching case is logged, and the caller still receives a base holder
 * that wraps an empty View.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.adapterDelegate;

import android.content.Context;
import android.view.View;

import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.viewholder.BannerHolder;
import com.torbedor.iReader.bookstoreCartoon.viewholder.BookGroupHolder;
import com.torbedor.iReader.bookstoreCartoon.viewholder.BookstoreBaseHolder;
import com.torbedor.iReader.bookstoreCartoon.viewholder.ClassificationHolder;
import com.torbedor.iReader.bookstoreCartoon.viewholder.ReadHistoryHolder;
import com.torbedor.iReader.bookstoreCartoon.viewholder.RecommendSectionHolder;
import com.torbedor.utils.LOG;

final class ViewHolderFactory {
    private static ViewHolderFactory instance = new ViewHolderFactory();

    public static ViewHolderFactory getInstance() {
        return instance;
    }

    public final BookstoreBaseHolder createViewHolderByType(int viewType, Context context, BaseViewPresenter presenter) {
        // Types 10 and 15 are tested before the switch; since all the values are distinct, the
        // order of the checks does not change the result.
        if (viewType == 10) {
            return new BannerHolder(context, presenter);
        }
        if (viewType == 15) {
            return new RecommendSectionHolder(context, presenter);
        }
        switch (viewType) {
            // The horizontal styles: one row for each group of three books.
            case 11:
                // Unlike the other holders, this one takes no presenter.
                return new BookGroupHolder(context);
            case 35:
                return new ReadHistoryHolder(context, presenter);
            // Both type values share ClassificationHolder.
            case 1694016:
            case 2051002:
                return new ClassificationHolder(context, presenter);
            default:
                // The base holder wraps a bare View, so the row has no content.
                LOG.E("AdapterViewHolderFactory", "No Support " + viewType);
                return new BookstoreBaseHolder<>(new View(context), presenter);
        }
    }
}
