/*
 * Declares the typed views of item_collection and its one variable, a Compilation held in
 * mCompilation. The inflate and bind methods pass R.layout.item_collection to ViewDataBinding,
 * which goes through the module's DataBinderMapperImpl. That mapper returns an
 * ItemCollectionBindingImpl only when the root's tag is "layout/item_collection_0". setCompilation
 * is implemented by that subclass, which stores the value that getCompilation later returns.
 */
package com.torbedor.iReader.bookstore_cartoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torbedor.iReader.bookstoreCartoon.bean.CompilationListBean.Body.Compilation;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ui.MediumBoldTextView;
import com.torbedor.ui.rc.RCImageView;

public abstract class ItemCollectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bookShelfIcon;

  @NonNull
  public final RCImageView bookCover;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final MediumBoldTextView nameText;

  @NonNull
  public final TextView recommendText;

  @NonNull
  public final TextView tagOne;

  @NonNull
  public final TextView tagTwo;

  /**
   * Holds the value last passed to setCompilation, and is null until the first call; the getter
   * below only reads it.
   */
  @Bindable
  protected Compilation mCompilation;

  protected ItemCollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bookShelfIcon, RCImageView bookCover, TextView totalText,
      MediumBoldTextView nameText, TextView recommendText, TextView tagOne, TextView tagTwo) {
    super(_bindingComponent, _root, 0);
    this.bookShelfIcon = bookShelfIcon;
    this.bookCover = bookCover;
    this.totalText = totalText;
    this.nameText = nameText;
    this.recommendText = recommendText;
    this.tagOne = tagOne;
    this.tagTwo = tagTwo;
  }

  /**
   * The implementing class also marks the binding dirty and requests a rebind, so callers should
   * set the value through this method rather than the field.
   */
  public abstract void setCompilation(@Nullable Compilation compilation);

  @Nullable
  public Compilation getCompilation() {
    return mCompilation;
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // These overloads use DataBindingUtil's default component; the ones that take a component
    // explicitly are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and hands the root to the mapper; the result is cast to
    // this abstract type.
    return ViewDataBinding.<ItemCollectionBinding>inflateInternal(inflater, R.layout.item_collection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<ItemCollectionBinding>inflateInternal(inflater, R.layout.item_collection, null, false, component);
  }

  public static ItemCollectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCollectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper decides which binding to create from the layout id; a root whose tag is not
    // "layout/item_collection_0" makes it throw IllegalArgumentException.
    return (ItemCollectionBinding)bind(component, view, R.layout.item_collection);
  }
}
