/*
 * Writes one Compilation's properties into the eight views of item_collection. setCompilation, or
 * setVariable with id 1, stores the value, sets bit 0 of mDirtyFlags and requests a rebind, while
 * invalidateAll sets bit 1. executeBindings takes and clears the flags under the lock. It reads
 * each property once and writes them to three text views and four BookViewUtils helpers. The
 * constructor maps views by position, clears their tags and calls invalidateAll, so the first pass
 * runs even if no compilation was ever set.
 */
package com.torbedor.iReader.bookstore_cartoon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean.Body.Compilation;

public class ItemCollectionBindingImpl extends ItemCollectionBinding {

    /**
     * Both tables are null, so mapBindings gets no included-layout table and no table of views
     * found by plain id.
     */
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
    // bit 0: compilation changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public ItemCollectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, indices 0 to 7; the private constructor reads each one, with bindings[0]
        // being the RelativeLayout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemCollectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array positions do not follow parameter order: bookShelfIcon comes from index 7,
        // bookCover from 1, nameText from 2, recommendText from 3 and totalText from 4.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[7]
                , (com.torbedor.ui.rc.RCImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (com.torbedor.ui.MediumBoldTextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        // Tags are cleared once the views are mapped; setRootTag below then stores this binding on
        // the root in place of the layout tag string the mapper checked.
        this.bookShelfIcon.setTag(null);
        this.bookCover.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.totalText.setTag(null);
        this.nameText.setTag(null);
        this.recommendText.setTag(null);
        this.tagOne.setTag(null);
        this.tagTwo.setTag(null);
        setRootTag(root);
        // This makes the first executeBindings see bit 1 and write every view, with null values
        // when no compilation is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any pending bit 0; nothing is lost, because either bit
            // triggers the same full pass under the 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // setCompilation until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the variable id of "compilation"
        if (1 == variableId) {
            setCompilation((com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean.Body.Compilation) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCompilation(@Nullable Compilation Compilation) {
        // The field is written before the flag is raised, so a pass that sees the flag also sees
        // the new value.
        this.mCompilation = Compilation;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is "compilation" in InnerBrLookup; observers of this binding get told that the
        // property changed.
        notifyPropertyChanged(1);
        // Several setCompilation calls before a pass only OR the same bit, so a single
        // executeBindings covers them.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together means a setCompilation made during the pass
        // raises a fresh bit, which leads to a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean.Body.Compilation compilation = mCompilation;

        // Both bits share this one mask, so any change rereads and rewrites every view; there is
        // no per-property update.
        long dirtyFlagsOrCompilation = dirtyFlags & 0x3L;
        java.lang.String compilationRecommend = null;
        java.lang.String compilationTotalString = null;
        java.lang.String compilationCover = null;
        java.util.List<java.lang.String> compilationTags = null;
        boolean compilationIsOnBookShelf = false;
        java.lang.String compilationName = null;

        if (dirtyFlagsOrCompilation != 0) {

            // With a null compilation, every local stays null or false, so the text views get null
            // text and the shelf flag goes to the helper as false.
            if (compilation != null) {
                // read compilation.recommend
                compilationRecommend = compilation.getRecommend();
                // read compilation.totalString
                compilationTotalString = compilation.getTotalString();
                // read compilation.cover
                compilationCover = compilation.getCover();
                // read compilation.tags
                compilationTags = compilation.getTags();
                // read compilation.isOnBookShelf
                compilationIsOnBookShelf = compilation.isOnBookShelf();
                // read compilation.name
                compilationName = compilation.getName();
            }
        }
        // All reads above finish before any view is written, so the views are filled from one
        // consistent set of values.
        if (dirtyFlagsOrCompilation != 0) {

            com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils.addOnBookShelf(this.bookShelfIcon, compilationIsOnBookShelf);
            com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils.bookCover(this.bookCover, compilationCover);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, compilationTotalString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, compilationName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recommendText, compilationRecommend);
            // The same tag list goes to both tag views, through bindTagOne and bindTagTow
            // respectively.
            com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils.bindTagOne(this.tagOne, compilationTags);
            com.torbedor.iReader.bookstoreCartoon.util.BookViewUtils.bindTagTow(this.tagTwo, compilationTags);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered on this layout, so no field change ever triggers a
        // rebind.
        return false;
    }
}
