/*
 * Handles a tab choice in a ClassificationHolder: updates the selection flags on the shared
 * section list, redraws the tab strip and refills the holder's grid with the chosen tab's books.
 */
package com.torbedor.iReader.bookstoreCartoon.viewholder;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

import java.util.List;

final class TabSelectHandler implements ClassificationHolder.ClassificationTabAdapter.TabSelectListener {
    private ClassificationHolder holder;
    private List sections;
    private ClassificationHolder.ClassificationTabAdapter tabAdapter;

    TabSelectHandler(ClassificationHolder holder, List sections, ClassificationHolder.ClassificationTabAdapter tabAdapter) {
        this.holder = holder;
        this.sections = sections;
        this.tabAdapter = tabAdapter;
    }

    /**
     * Selection matches by section name, so tabs sharing a name are all marked, and each section's
     * name must be non-null.
     */
    @Override
    public void onItemClickListener(ChannelData.SectionModule tabBean) {
        //当前点击项的选中状态
        for (int i = 0; i < sections.size(); i++) {
            ((ChannelData.SectionModule) sections.get(i)).isSelected = ((ChannelData.SectionModule) sections.get(i)).section.name.equals(tabBean.section.name);
        }
        //刷新tab的view
        tabAdapter.setData(sections);
        // With no grid adapter, because the first tab had no books at bind, only the tabs change.
        if (holder.classificationAdapter != null) {
            //刷新tab绑定的ViewPager
            List<ChannelData.Book> beans = tabBean.section.books;
            // Same six-book cap as bindHolder; a null books list for the chosen tab would throw on
            // size().
            List<ChannelData.Book> data = beans.size() > 6 ? beans.subList(0, 6) : beans;
            holder.classificationAdapter.setData(data);
        }
    }
}
