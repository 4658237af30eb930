/*
 * Item holder for a VerticalBookLayout view built in code and created with no presenter. The
 * constructor resolves the colors and the item spacing once from the item view's context resources
 * and keeps them in fields. createHolder only defers to the base class.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.ui.VerticalBookLayout;
import com.torbedor.iReader.bookstore_cartoon.R;

/**
 * Books
 */
public final class VerticalBookViewHolder extends BookstoreBaseHolder<VerticalBookLayout> {

    static {
        APP.getResources().getColor(R.color.item_h2_text_color);
    }

    // spacing between items
    private final int ITEM_INTERNAL_MARGIN;

    private String DEFAULT_DESC = "\u67e5\u770b\u66f4\u591a";
    private Resources resources;
    private int tagNoraml;
    private int bookTagContent;
    private int titleColor;
    private int coverBgColor;
    // SVIP price color
    private int svipPriceColor;
    // VIP price color
    private int vipPriceColor;
    // special tag color
    private int tagSpecial;

    public VerticalBookViewHolder(Context context) {
        // Passing null leaves the base holder without a presenter, so code here cannot rely on
        // one.
        super(new VerticalBookLayout(context), null);
        // itemView is the layout passed to super, so its context is the constructor's context.
        resources = itemView.getContext().getResources();
        titleColor = resources.getColor(R.color.color_e8554d);
        // A hard-coded ARGB value rather than a resource color.
        coverBgColor = 0x59222222;
        tagNoraml = resources.getColor(R.color.color_tag_normal);
        tagSpecial = resources.getColor(R.color.color_tag_special);
        bookTagContent = resources.getColor(R.color.color_book_tag_content);
        vipPriceColor = resources.getColor(R.color.color_book_vip_tag_price);
        svipPriceColor = resources.getColor(R.color.color_book_svip_tag_price);
        // The dimension resource is converted to whole pixels, and a nonzero size becomes at least
        // 1 pixel.
        ITEM_INTERNAL_MARGIN = resources.getDimensionPixelSize(R.dimen.item_internal_margin);

    }

    @Override
    public final void createHolder(VerticalBookLayout view) {
        super.createHolder(view);
    }

    @Override
    public final void bindHolder(ChannelData.ChannelModule module, int totalColumn, int column,
                                 int maxHeight) {

    }

}
