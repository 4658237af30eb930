/*
 * Shows a category block: a header with a "more" link, a horizontal row of tabs and a three-column
 * grid holding up to six books of the selected tab. bindHolder styles the header from styleName,
 * marks the first tab selected, builds the tab adapter and the grid adapter for that tab, and
 * wires the clicks. A tab tap goes from TabClickListener to TabSelectHandler, which flips
 * isSelected on the shared section list, redraws the tabs and swaps the grid data through
 * classificationAdapter; the more link reaches the presenter through ClassificationMoreListener.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.base.APP;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.AbsAdapter;
import com.torbedor.iReader.bookstoreCartoon.ui.adapter.ClassificationAdapter;
import com.torbedor.iReader.bookstore_cartoon.R;

import java.util.List;

public final class ClassificationHolder extends BookstoreBaseHolder<View> {
    // 分类
    private ImageView arrowView;
    private TextView descView;
    private TextView titleView;
    private RelativeLayout rankTopLayout;
    private RecyclerView pagerRecycler;
    private RecyclerView tabRecycler;
    private RelativeLayout moreLayout;

    /**
     * Package-visible so TabSelectHandler can swap its data; null until a bind finds books in the
     * first tab.
     */
    ClassificationAdapter classificationAdapter;

    /**
     * Set after the base constructor returns, so it is still null while createHolder runs.
     */
    private Context context;

    public ClassificationHolder(Context context, BaseViewPresenter presenter) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_classfication, null), presenter);
        this.context = context;
    }

    @Override
    protected void createHolder(View holderView) {
        super.createHolder(holderView);
        titleView = holderView.findViewById(R.id.classification_title);
        moreLayout = holderView.findViewById(R.id.classification_more);
        tabRecycler = holderView.findViewById(R.id.classification_tab);
        pagerRecycler = holderView.findViewById(R.id.classification_view_pager);
        rankTopLayout = holderView.findViewById(R.id.rank_top);
        descView = holderView.findViewById(R.id.tv_des);
        arrowView = holderView.findViewById(R.id.arrow);
    }

    @Override
    public void bindHolder(ChannelData.ChannelModule channelModule) {
        if (channelModule instanceof ChannelData.SectionCategoryModule) {
            // 分类
            ChannelData.SectionCategoryModule sectionCategoryModule = (ChannelData.SectionCategoryModule) channelModule;
            titleView.setText(sectionCategoryModule.name);

            // "style66" gets dark text, no header background and a dark arrow; any other style
            // gets white text, the rank background and a white arrow.
            boolean is66 = "style66".equals(sectionCategoryModule.styleName);
            titleView.setTextColor(APP.getResources().getColor(is66 ? R.color.black_22 : R.color.white));

            rankTopLayout.setBackground(is66 ? null : APP.getResources().getDrawable(R.drawable.icon_rank_background));
            descView.setTextColor(APP.getResources().getColor(is66 ? R.color.black_A622 : R.color.white));

            arrowView.setImageResource(is66 ? R.drawable.icon_arrow_right : R.drawable.icon_arrow_white);
            // Must be non-null and non-empty, since get(0) below would throw otherwise.
            List<ChannelData.SectionModule> sectionModules = sectionCategoryModule.sectionCategory;
            // 设置tab数据
            tabRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // 默认选中第一个
            sectionModules.get(0).isSelected = true;
            // A new tab adapter and handler are made on every bind, both bound to this same
            // sections list.
            ClassificationTabAdapter tabAdapter = new ClassificationTabAdapter(context, sectionModules, sectionCategoryModule.styleName);
            tabAdapter.setListener(new TabSelectHandler(this, sectionModules, tabAdapter));
            tabRecycler.setAdapter(tabAdapter);
            // 默认是第一个分类
            List<ChannelData.SectionModule> sections = sectionCategoryModule.sectionCategory;
            // 设置tab对应的viewPager
            pagerRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            // Only a non-null first section with a non-null books list creates the grid adapter.
            ChannelData.SectionModule sectionModule = sections.get(0);
            if (sectionModule != null && sectionModule.section != null) {
                List<ChannelData.Book> beans = sectionModule.section.books;
                if (beans != null) {
                    // At most six books, two rows of the three-column grid; subList is a view
                    // backed by the section's list.
                    List<ChannelData.Book> data = beans.size() > 6 ? beans.subList(0, 6) : beans;
                    classificationAdapter = new ClassificationAdapter(context, data, presenter);
                    pagerRecycler.setAdapter(classificationAdapter);
                }
            }
            // The listener carries this bind's module, so "more" opens the category shown now.
            moreLayout.setOnClickListener(new ClassificationMoreListener(this, sectionCategoryModule));
        }
    }

    /**
     * Tab strip adapter; the styleName passed in picks the item layout and, for "style73", the
     * title colors.
     */
    static final class ClassificationTabAdapter extends AbsAdapter<ChannelData.SectionModule> {
        private List<ChannelData.SectionModule> sections;
        private Context context;

        private String styleName;
        /**
         * Package-visible; TabClickListener reads it on each tap.
         */
        TabSelectListener listener;

        public ClassificationTabAdapter(Context context, List<ChannelData.SectionModule> data, String styleName) {
            this.context = context;
            this.sections = data;
            this.styleName = styleName;
        }

        /**
         * Replaces the list and redraws every tab, which TabSelectHandler uses after changing the
         * selection flags.
         */
        @Override
        public void setData(List<ChannelData.SectionModule> sections) {
            this.sections = sections;
            notifyDataSetChanged();
        }

        @Override
        public TabViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // "style66" uses layout_tab_item, every other style layout_tab_item_rank.
            View view = LayoutInflater.from(context).inflate("style66".equals(styleName) ? R.layout.layout_tab_item : R.layout.layout_tab_item_rank, null);
            return new TabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            ChannelData.SectionModule tabBean = sections.get(i);
            TabViewHolder holder = (TabViewHolder) viewHolder;

            if ("style73".equals(styleName)) {
                // Only "style73" recolors the title, white when selected and the translucent color
                // otherwise; other styles keep the layout's color and get only the selected state
                // set below.
                holder.tabTitleView.setTextColor(APP.getResources().getColor(tabBean.isSelected ? R.color.white : R.color.color_bfffffff));
            }
            // INVISIBLE rather than GONE keeps the flag's space, so the item keeps its size
            // whichever tab is selected.
            holder.flagView.setVisibility(tabBean.isSelected ? View.VISIBLE : View.INVISIBLE);
            holder.tabTitleView.setText(tabBean.section.name);
            holder.tabTitleView.setSelected(tabBean.isSelected);

            // A new listener per bind captures this position's section.
            holder.itemView.setOnClickListener(new TabClickListener(this, tabBean));

        }

        @Override
        public int getItemCount() {
            return sections == null ? 0 : sections.size();
        }

        public void setListener(TabSelectListener listener) {
            this.listener = listener;
        }

        interface TabSelectListener {
            void onItemClickListener(ChannelData.SectionModule tabBean);
        }

        static final class TabViewHolder extends RecyclerView.ViewHolder {

            private ImageView flagView;
            private TextView tabTitleView;

            public TabViewHolder(View itemView) {
                super(itemView);
                flagView = itemView.findViewById(R.id.iv_tab_flag);
                tabTitleView = itemView.findViewById(R.id.tv_tab);
            }
        }
    }
}
