/*
 * Shows the user's reading history as a horizontal row of books, with a header that opens the full
 * history. Binding a ChannelHistory module builds a new ReadHistoryAdapter over its books, records
 * bookCount, and attaches a scroll listener and a touch listener that both receive this holder;
 * the touch listener also gets the books and a two-slot float array. A swipe routed to onSwipeLeft
 * opens the same page as the header.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ReadHistoryBean;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.ReadHistoryAdapter;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.utils.LOG;

import java.util.List;

/**
 * 阅读历史
 *
 */

public final class ReadHistoryHolder extends BookstoreBaseHolder<View> {

    private ReadHistoryAdapter adapter;

    /**
     * Set in createHolder and left package-visible, like the gradient views and bookCount, for the
     * same-package listeners handed this holder.
     */
    RecyclerView recyclerView;

    private RelativeLayout recentLayout;

    View leftGradient;
    View rightGradient;

    int bookCount;

    private Context context;

    public ReadHistoryHolder(Context context, BaseViewPresenter presenter) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_read_history, null), presenter);
        // Assigned after createHolder has already run from the base constructor.
        this.context = context;
    }

    /**
     * Created once per holder, after the base constructor, and reused on every bind.
     */
    private RecyclerView.OnScrollListener scrollListener = new RowScrollArrowListener(this);

    @Override
    protected void createHolder(View holderView) {
        super.createHolder(holderView);
        recyclerView = holderView.findViewById(R.id.history_recycler_view);
        recentLayout = holderView.findViewById(R.id.history_recent);
        leftGradient = holderView.findViewById(R.id.history_gradient_view_left);
        rightGradient = holderView.findViewById(R.id.history_gradient_view_right);
    }

    @Override
    public void bindHolder(ChannelData.ChannelModule channelModule) {
        super.bindHolder(channelModule);

        // channelModule is dereferenced here before any type check, so a null module throws.
        LOG.D("cartoon_dev", "阅读历史 >>>>>>>>>  " + channelModule.originJsonData);

        recentLayout.setOnClickListener(new ReadHistoryClickListener(this));
        if (channelModule instanceof ChannelData.ChannelHistory) {
            List<ReadHistoryBean.Body.Book> books = ((ChannelData.ChannelHistory) channelModule).books;
            // A null list hides the row; an empty list still shows it, with zero books.
            if (books == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            bookCount = books.size();
            itemView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            adapter = new ReadHistoryAdapter(context, books, presenter);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
            // A fresh two-slot array per bind, handed to the touch listener.
            float start[] = new float[2];
            recyclerView.setOnTouchListener(new RowSwipeTouchListener(this, books, start));

        }
    }

    /**
     * A left swipe past the last book opens the history page, as a tap on the header does.
     */
    static void onSwipeLeft(ReadHistoryHolder holder) {
        // The header listener isn't kept in a field, so a new one is made for each swipe.
        new ReadHistoryClickListener(holder).onClick(holder.itemView);
    }
}
