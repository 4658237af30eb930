/*
 * Writes one Single's properties into item_single's views, using the same two-bit scheme as the
 * collection item. setSingle, or setVariable with id 2, raises bit 0 and invalidateAll sets bit 1.
 * executeBindings takes and clears both bits, reads five properties and writes them out. Besides
 * the public fields it fills mboundView6, a text view at index 6 that only this class can reach,
 * with wordText.
 */
package com.torbedor.iReader.bookstore_cartoon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torbedor.iReader.bookstoreCartoon.bean.SingleBean.Body.Single;

import java.util.List;

public class ItemSingleBindingImpl extends ItemSingleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * The view at index 6 has no field in ItemSingleBinding; it is written only by
     * executeBindings.
     */
    @NonNull
    private final TextView mboundView6;
    // bit 0: single changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public ItemSingleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6; index 0 is the root and index 6 is mboundView6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemSingleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 1 to 5 map in order to cover, nameText, descText, tagOne and tagTwo.
        super(bindingComponent, root, 0
                , (com.torbedor.ui.rc.RCImageView) bindings[1]
                , (com.torbedor.ui.MediumBoldTextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.cover.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.nameText.setTag(null);
        this.descText.setTag(null);
        this.tagOne.setTag(null);
        this.tagTwo.setTag(null);
        setRootTag(root);
        // The constructor raises bit 1, so the first pass writes every view even if setSingle is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces bit 0; nothing is lost, because both bits lead to the same full
            // pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 2 is the variable id of "single"
        if (2 == variableId) {
            setSingle((com.torbedor.iReader.bookstoreCartoon.bean.SingleBean.Body.Single) variable);
        } else {
            // Any id other than 2 is reported as not set, so the caller knows this layout lacks
            // that variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSingle(@Nullable Single Single) {
        // The field is stored before the flag is raised, so a pass that sees the flag also reads
        // the new value.
        this.mSingle = Single;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 2 is "single" in InnerBrLookup; this tells observers of the binding that the property
        // changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

  @Override protected void executeBindings() {
    long dirtyFlags = 0;
    // Clearing under the same lock means a setSingle made during this pass raises a fresh bit and
    // leads to another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The field is copied once here, so all five reads below come from the same object.
    Single mSingle = this.mSingle;
    String mSingleWordText = null;
    String mSingleDescNull = null;
    List<String> mSingleTags = null;
    String mSingleBook_name = null;
    String mSinglePic_url = null;


    // Either bit selects the full read; there is no update of a single view.
    if ((dirtyFlags & 0x3L) != 0) {



            // A null single leaves every local null, so each text view and the cover helper get
            // null.
            if (mSingle != null) {
                // read mSingle.wordText
                mSingleWordText = mSingle.getWordText();
                // read mSingle.descNull
                mSingleDescNull = mSingle.getDescNull();
                // read mSingle.tags
                mSingleTags = mSingle.getTags();
                // read mSingle.book_name
                mSingleBook_name = mSingle.getBook_name();
                // read mSingle.pic_url
                mSinglePic_url = mSingle.getPic_url();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils.bookCover(this.cover, mSinglePic_url);
            // wordText goes to the index-6 view, which has no public field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, mSingleWordText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, mSingleBook_name);
        // descText is filled from getDescNull.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, mSingleDescNull);
        // One tag list feeds both tag views, through bindTagOne and bindTagTow.
        com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils.bindTagOne(this.tagOne, mSingleTags);
        com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils.bindTagTow(this.tagTwo, mSingleTags);
    }
  }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never causes a rebind.
    return false;
  }
}
