/*
 * Shows a titled recommendation section whose books are laid out in a two-column vertical
 * staggered grid. The constructor inflates the item layout and hands it, with the presenter, to
 * the base holder. createHolder looks up the title and the inner list. bindHolder then fills them
 * from a section module and builds a fresh adapter from the stored context and the presenter.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.RecommondAdapter;
import com.torbedor.iReader.bookstore_cartoon.R;

import java.util.ArrayList;

/**
 * recommend
 */
public final class RecommendSectionHolder extends BookstoreBaseHolder<View> {

    /**
     * Set only after the base constructor returns, and used by bindHolder to build the adapter.
     */
    private Context context;
    private TextView titleView;
    private RecyclerView recyclerView;

    public RecommendSectionHolder(Context context, BaseViewPresenter presenter) {
        // With a null parent, the inflated root gets no layout params from the XML.
        super(LayoutInflater.from(context).inflate(R.layout.layout_interest, null), presenter);
        this.context = context;
    }

    @Override
    protected final void createHolder(View view) {
        super.createHolder(view);
        titleView = (TextView) view.findViewById(R.id.recommend_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recommend_recycler);
    }

    @Override
    public final void bindHolder(ChannelData.ChannelModule module) {
        // Other module types, or a section module with no section, leave the previous title and
        // adapter in place.
        if (module instanceof ChannelData.SectionModule) {
            ChannelData.SectionModule sectionModule = (ChannelData.SectionModule) module;
            if (sectionModule.section != null) {
                titleView.setText(sectionModule.section.name);
                ArrayList<ChannelData.Book> books = sectionModule.section.books;
                // A new layout manager and adapter are set on each bind, so rebinding a recycled
                // holder replaces the previous section's books.
                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                RecommondAdapter adapter = new RecommondAdapter(context, books, presenter);
                recyclerView.setAdapter(adapter);
            }
        }
    }
}
