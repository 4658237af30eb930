/*
 * Classifies an adapter position as an audio item or a read item. It finds the owning module with
 * the same running-count walk the adapter uses, then looks at the book at the offset inside that
 * module. Both checks return false for a null or empty list, a position past the last module, a
 * module that is not a section, or a section without books. Otherwise the section's style name can
 * force the value 3 before the book's own wf type is used.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.adapterDelegate;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

import java.util.List;

final class HolderTypeChecker {
    /**
     * Created eagerly and holds no state, so one shared instance serves every caller.
     */
    private static HolderTypeChecker instance = new HolderTypeChecker();

    public static HolderTypeChecker getInstance() {
        return instance;
    }

    /**
     * True when the resolved value is 1 or 2. Because "new-style158" forces 3, books in that style
     * never count as audio.
     */
    public final boolean isAudioHolder(List<ChannelData.ChannelModule> channelModules, int position) {
        if (channelModules == null || channelModules.isEmpty()) {
            return false;
        }
        int index = 0;
        int moduleIndex = 0;
        for (ChannelData.ChannelModule module : channelModules) {
            if (module.getCount() + index > position) {
                break;
            }
            index += module.getCount();
            moduleIndex++;
        }
        int realIndex = position - index;
        // Reached when the position is at or beyond the total count, because the walk then runs
        // through every module.
        if (moduleIndex >= channelModules.size()) {
            return false;
        }
        ChannelData.ChannelModule module2 = channelModules.get(moduleIndex);
        if (!(module2 instanceof ChannelData.SectionModule)) {
            return false;
        }
        ChannelData.SectionModule section = (ChannelData.SectionModule) module2;
        if (section.section == null || section.section.books == null || section.section.books.isEmpty()) {
            return false;
        }
        // realIndex must lie inside the books list; a module count larger than the number of books
        // makes this get() throw.
        ChannelData.Book book = section.section.books.get(realIndex);
        int wid;
        if ("new-style158".equals(section.styleName)) {
            wid = 3;
        } else {
            wid = book.getWfType();
        }
        return wid == 2 || wid == 1;
    }

    /**
     * True when the resolved value is 3 or 0, so every book in one of the listed styles counts as
     * read whatever its own wf type is.
     */
    public final boolean isReadHolder(List<ChannelData.ChannelModule> channelModules, int position) {
        if (channelModules == null || channelModules.isEmpty()) {
            return false;
        }
        int index = 0;
        int moduleIndex = 0;
        for (ChannelData.ChannelModule module : channelModules) {
            if (module.getCount() + index > position) {
                break;
            }
            index += module.getCount();
            moduleIndex++;
        }
        int realIndex = position - index;
        if (moduleIndex >= channelModules.size()) {
            return false;
        }
        ChannelData.ChannelModule module2 = channelModules.get(moduleIndex);
        if (!(module2 instanceof ChannelData.SectionModule)) {
            return false;
        }
        ChannelData.SectionModule section = (ChannelData.SectionModule) module2;
        if (section.section == null || section.section.books == null || section.section.books.isEmpty()) {
            return false;
        }
        ChannelData.Book book = section.section.books.get(realIndex);
        int wid;
        if ("new-style158".equals(section.styleName)
                || "new-style157".equals(section.styleName)
                || "new-style158".equals(section.styleName)
                || "new-style162".equals(section.styleName)) {
            wid = 3;
        } else {
            wid = book.getWfType();
        }
        return wid == 3 || wid == 0;
    }
}
