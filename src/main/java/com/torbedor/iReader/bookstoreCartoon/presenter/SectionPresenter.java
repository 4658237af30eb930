package com.torbedor.iReader.bookstoreCartoon.presenter;

import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;

/**
 * What a section's book list adapter asks of its presenter: the section it shows, and a refresh
 * flag set before a book opens.
 */
public interface SectionPresenter {
    ChannelData.SectionModule getSectionItem();

    void setRefresh(boolean refresh, boolean force);
}
