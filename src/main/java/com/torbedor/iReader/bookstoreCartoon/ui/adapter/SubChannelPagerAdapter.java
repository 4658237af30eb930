/*
 * Supplies one BookStoreFragment page per SubChannel to a ViewPager and answers per-position tab
 * questions: the title, whether it is a picture tab, and its pop flag and content. getItem builds
 * each page with the channel id and position as arguments and attaches the scroll and background
 * listeners held at that moment, so those setters must run before pages are created. Replacing the
 * list or calling clearData tears down any fragment held through a channel's mFragmentClient and
 * clears the pager's views. Because getItemPosition always answers POSITION_NONE, the pager then
 * rebuilds every page.
 */
package com.torbedor.iReader.bookstoreCartoon.ui.adapter;

import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torbedor.base.FragmentBase;
import com.torbedor.iReader.bookstoreCartoon.fragment.BookStoreFragment;
import com.torbedor.iReader.bookstoreCartoon.model.OnUpdateTopBgListener;
import com.torbedor.iReader.bookstoreCartoon.model.bean.SubChannel;

import java.util.ArrayList;

public class SubChannelPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * True only below API 19 (KitKat). When it is false, notifyDataSetChanged and
     * registerDataSetObserver first force a re-layout of every live channel page view.
     */
    private boolean mNeedRemoveView = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;

    private ArrayList<SubChannel> mChannelList;
    private RecyclerView.OnScrollListener onScrollChangeListener;
    private OnUpdateTopBgListener mUpdateBgListener;
    private ViewPager mViewPager;
    private String mChannelKey;


    /**
     * Fragment clients already attached to the given channels are torn down immediately, so pages
     * start fresh.
     */
    public SubChannelPagerAdapter(FragmentManager fm, ArrayList<SubChannel> channels, FragmentBase parent, String channelKey) {
        super(fm);
        mChannelList = channels;
        mChannelKey = channelKey;
        clearChannelData();
    }

    public void setChannelList(ArrayList<SubChannel> channelList) {
        mChannelList = channelList;
        clearData();
    }

    public void clearData() {
        clearChannelData();
        if (mViewPager != null) {
            // Runs only once setViewPager has supplied a pager; it drops the page views still
            // attached before the data change recreates them.
            mViewPager.removeAllViews();
        }
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public int getCount() {
        if (mChannelList == null) {
            return 0;
        }
        return mChannelList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting that no existing page keeps its position makes the pager destroy and recreate
        // every page on each data change, so a new channel list never shows stale fragments.
        return POSITION_NONE;
    }

    public Fragment getItem(int position) {
        // A position at or past getCount throws from ArrayList.get; the tab helpers below return
        // defaults in that case instead.
        SubChannel channel = mChannelList.get(position);
        BookStoreFragment fragment = new BookStoreFragment();
        fragment.setOnUpdateBgListener(mUpdateBgListener);
        fragment.setRecycleViewScrollChangeListener(onScrollChangeListener);
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channel.id);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CharSequence getPageTitle(int position) {
        String title = "";
        // A null list or a position at or past the end yields an empty title.
        if (mChannelList != null && position < mChannelList.size()) {
            title = mChannelList.get(position).getName();
        }
        return title;
    }

    public boolean isPicTab(int position) {
        boolean ret = false;
        if (mChannelList != null && position < mChannelList.size()) {
            ret = mChannelList.get(position).isPicTab();
        }
        return ret;
    }

    public boolean isShowPop(int position) {
        boolean ret = false;
        if (mChannelList != null && position < mChannelList.size()) {
            ret = mChannelList.get(position).isShowPop();
        }
        return ret;
    }

    public String getShowPopContent(int position) {
        String content = "";
        if (mChannelList != null && position < mChannelList.size()) {
            content = mChannelList.get(position).getShowPopContent();
            if (!TextUtils.isEmpty(content)) {
                // Keeps at most five characters: "ABCDEFG" becomes "ABCDE", and a five-character
                // text comes back whole from substring(0,5).
                if(content.length()>4)
                    content = content.substring(0,5);
            }
        }
        return content;
    }

    public void setOnUpdateBgListener(OnUpdateTopBgListener l) {
        mUpdateBgListener = l;
    }

    public void setOnScrollChangeListener(RecyclerView.OnScrollListener l) {
        onScrollChangeListener = l;
    }

    @Override
    public void notifyDataSetChanged() {
        if (!mNeedRemoveView) {
            final int childCount = mChannelList == null ? 0 : mChannelList.size();
            for (int i = 0; i < childCount; i++) {
                SubChannel info = mChannelList.get(i);
                if (info.mFragmentClient != null) {
                    if (info.mFragmentClient.getFragment() != null && info.mFragmentClient.getFragment().getView() != null) {
                        mChannelList.get(i).mFragmentClient.getFragment().getView().forceLayout();
                    }
                }
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (!mNeedRemoveView) {
            final int childCount = mChannelList == null ? 0 : mChannelList.size();
            for (int i = 0; i < childCount; i++) {
                SubChannel info = mChannelList.get(i);
                if (info.mFragmentClient != null) {
                    if (info.mFragmentClient.getFragment() != null && info.mFragmentClient.getFragment().getView() != null) {
                        mChannelList.get(i).mFragmentClient.getFragment().getView().forceLayout();
                    }
                }
            }
        }
        super.registerDataSetObserver(observer);
    }

    public ArrayList<SubChannel> getChannelList() {
        return mChannelList;
    }

    /**
     * Drives each held fragment through detach, pause, stop, destroy-view and destroy by direct
     * calls, then drops the client so each entry is torn down only once.
     */
    public void clearChannelData() {
        int channelCount = mChannelList != null ? mChannelList.size() : 0;
        for (int i = 0; i < channelCount; i++) {
            SubChannel item = mChannelList.get(i);
            FragmentClient client = item.mFragmentClient;
            if (client != null && client.getFragment() != null) {
                client.getFragment().onDetach();
                client.getFragment().onPause();
                client.getFragment().onStop();
                client.getFragment().onDestroyView();
                client.getFragment().onDestroy();
                item.mFragmentClient = null;
            }
        }
    }

    public String getChannelKey() {
        return mChannelKey;
    }

    public void setPopToFalse(int position) {
        // Turns off the pop flag for that tab; positions at or past the end are ignored.
        if (mChannelList != null && position < mChannelList.size()) {
            mChannelList.get(position).changePopFalse();
        }
    }
}
