package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import androidx.fragment.app.Fragment;

/**
 * What a channel (SubChannel, CategoryData's items) keeps of its page: the fragment that shows it,
 * which SubChannelPagerAdapter relays out on data changes and tears down when the list changes.
 */
public interface FragmentClient {
    Fragment getFragment();
}
