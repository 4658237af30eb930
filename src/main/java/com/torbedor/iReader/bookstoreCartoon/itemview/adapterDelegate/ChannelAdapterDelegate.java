/*
 * Maps the flat positions of a RecyclerView onto an ordered list of channel modules, where each
 * module covers getCount() consecutive positions. Counting, typing, binding and payload binding
 * each walk the module list from the start and add up counts until the running total passes the
 * position. That walk gives the module index and the offset inside that module. ViewHolderFactory
 * builds a holder for the chosen view type, and HolderTypeChecker repeats the same walk to
 * classify a position. A static helper routes a JSON jump description either to the cartoon reader
 * or to a generic activity or fragment.
 */
package com.torbedor.iReader.bookstoreCartoon.itemview.adapterDelegate;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.bookstoreCartoon.itemview.ChannelViewTypes;
import com.torbedor.iReader.bookstoreCartoon.model.bean.ChannelData;
import com.torbedor.iReader.bookstoreCartoon.presenter.BaseViewPresenter;
import com.torbedor.iReader.bookstoreCartoon.viewholder.BookstoreBaseHolder;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.utils.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapterDelegate {
    private Context context;
    private BaseViewPresenter presenter;
    /**
     * Shared by every lookup. Module i owns the positions that follow the summed counts of modules
     * 0 to i-1, so changing the order or a count moves every later position.
     */
    private List<ChannelData.ChannelModule> channelModules;
    private DataChangedListener dataChangedListener;

    /**
     * Keeps the given list itself rather than a copy, so a later addData inserts into the caller's
     * list.
     */
    public ChannelAdapterDelegate(Context context, BaseViewPresenter baseViewPresenter, List<ChannelData.ChannelModule> list) {
        this.context = context;
        this.presenter = baseViewPresenter;
        this.channelModules = list;
    }

    /**
     * Leaves context and presenter null; createViewHolder passes them to the factory as they are.
     */
    public ChannelAdapterDelegate() {
    }

    public final void setData(List<ChannelData.ChannelModule> dataList) {
        this.channelModules = dataList;
    }

    /**
     * Creates an empty list on first use so appending works after the no-argument constructor. For
     * example, existing [A,B] plus batch [C,D] gives [C,D,A,B] with addToHead and [A,B,C,D]
     * without it.
     */
    public final void addData(List<ChannelData.ChannelModule> dataList, boolean addToHead) {
        if (this.channelModules == null) {
            this.channelModules = new ArrayList<>();
        }
        this.channelModules.addAll(addToHead ? 0 : this.channelModules.size(), dataList);
    }

    /**
     * viewType is expected to come from getItemViewType, so each module style gets its matching
     * holder class.
     */
    public final BookstoreBaseHolder createViewHolder(int viewType) {
        return ViewHolderFactory.getInstance().createViewHolderByType(viewType, this.context, this.presenter);
    }

    /**
     * Binds the module that owns the position, together with the offset inside it. With counts
     * [2,3,1] and position 3, module 0 ends at 2, which is not past 3, so index becomes 2. Module
     * 1 reaches 5 > 3, so the walk stops with moduleIndex 1 and realIndex 1. A position at or
     * beyond getItemCount() leaves moduleIndex equal to the list size, and get() then throws.
     */
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<ChannelData.ChannelModule> mods = this.channelModules;
        int index = 0;
        int moduleIndex = 0;
        for (ChannelData.ChannelModule module : mods) {
            if (module.getCount() + index > position) {
                break;
            }
            index += module.getCount();
            moduleIndex++;
        }
        int realIndex = position - index;
        ChannelData.ChannelModule module = mods.get(moduleIndex);
        BookstoreBaseHolder viewHolder = (BookstoreBaseHolder) holder;
        viewHolder.bindHolder(module, moduleIndex, realIndex, position);
        // Records the same module index and offset on the holder after binding, for later use by
        // that holder.
        viewHolder.setRealIndexAndIndex(moduleIndex, realIndex);
    }

    /**
     * Does the same walk as bindViewHolder but passes the payload list through, so the holder can
     * apply a partial update instead of a full bind.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        List<ChannelData.ChannelModule> mods = this.channelModules;
        int sum = 0;
        int groupIndex = 0;
        for (ChannelData.ChannelModule module : mods) {
            if (module.getCount() + sum > position) {
                break;
            }
            sum += module.getCount();
            groupIndex++;
        }
        int insideIndex = position - sum;
        ChannelData.ChannelModule module = mods.get(groupIndex);
        ((BookstoreBaseHolder) holder).bindHolder(module, groupIndex, insideIndex, position, payloads);
    }

    /**
     * A null or empty list yields 0; otherwise the result is the sum of module counts, which is
     * the upper limit for every position passed to the other methods.
     */
    public final int getItemCount() {
        if (this.channelModules == null) {
            return 0;
        }
        int count = 0;
        for (ChannelData.ChannelModule item : this.channelModules) {
            count += item.getCount();
        }
        return count;
    }

    /**
     * Requires a non-null module list, unlike getItemCount. The counter is increased before the
     * test and decreased on a hit. With counts [2,3,1] and position 3, it reaches 2 at sum 5 > 3
     * and drops back to module 1.
     */
    public final int getItemViewType(int position) {
        int groupIndex = 0;
        int sum = 0;
        for (ChannelData.ChannelModule item : this.channelModules) {
            groupIndex++;
            sum += item.getCount();
            if (sum > position) {
                groupIndex--;
                break;
            }
        }
        ChannelData.ChannelModule module = this.channelModules.get(groupIndex);
        // A multi-channel module can give each of its rows its own type, so the offset inside the
        // module is worked out again and passed on. Any other module returns one type for all of
        // its rows.
        if (module.isMultiChannel) {
            sum = 0;
            for (ChannelData.ChannelModule module2 : this.channelModules) {
                if (module2.getCount() + sum > position) {
                    break;
                }
                sum += module2.getCount();
            }
            int i = position - sum;
            return ChannelViewTypes.getViewType(module, i);
        }
        return ChannelViewTypes.getViewType(module);
    }

    public final void holderExposure(RecyclerView.ViewHolder holder, int position) {
        int groupIndex, sum;
        List<ChannelData.ChannelModule> list = this.channelModules;
        groupIndex = 0;
        sum = 0;
        for (ChannelData.ChannelModule liveModule : list) {
            if (liveModule.getCount() + sum > position) {
                break;
            }
            sum += liveModule.getCount();
            groupIndex++;
        }
        list.get(groupIndex);
    }

    /**
     * Indexes the module list directly rather than by summed adapter positions. With counts [2,3],
     * getItemData(1) returns the second module even though adapter position 1 belongs to the
     * first. An index that is out of range, or a null list, returns null.
     */
    public final ChannelData.ChannelModule getItemData(int position) {
        if (this.channelModules != null && position < this.channelModules.size() && position >= 0) {
            return this.channelModules.get(position);
        }
        return null;
    }

    /**
     * Delegates to HolderTypeChecker with the current module list, so a null or empty list gives
     * false.
     */
    public final boolean isAudioHolder(int position) {
        return HolderTypeChecker.getInstance().isAudioHolder(this.channelModules, position);
    }

    public final boolean isReadHolder(int position) {
        return HolderTypeChecker.getInstance().isReadHolder(this.channelModules, position);
    }

    /**
     * Holds only one listener; a new call replaces the previous one, and null removes it.
     */
    public final void setOnDataChangedListener(DataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public final void onDataChanged() {
        if (this.dataChangedListener != null) {
            this.dataChangedListener.onDataChanged();
        }
    }

    public final DataChangedListener getmDataChangedListener() {
        return this.dataChangedListener;
    }

    public interface DataChangedListener {
        void onDataChanged();
    }

    /**
     * Ignores a null object, a missing or empty jumpType, and any type other than "read" or
     * "common".
     */
    public static void jumpTo(JSONObject json) {
        if (json != null) {
            String type = json.getString("jumpType");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("read")) {
                    // For "read", the value is a cartoon id and is opened only when it is
                    // non-empty.
                    String cartoonId = json.getString("value");
                    if (!TextUtils.isEmpty(cartoonId)) {
                        PluginRely.openCartoon(cartoonId);
                    }
                } else if (type.equals("common")) {
                    // For "common", the value string goes to the current top activity without an
                    // emptiness check.
                    String intentStr = json.getString("value");
                    PluginRely.startActivityOrFragment(ActivityStack.getInstance().getTopActivity(), intentStr, null);
                }
            }
        }
    }
}
