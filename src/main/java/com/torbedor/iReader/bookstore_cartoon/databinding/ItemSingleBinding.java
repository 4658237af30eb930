/*
 * Declares the typed views of item_single and its one variable, a Single held in mSingle. The
 * inflate and bind overloads pass R.layout.item_single to ViewDataBinding, and the mapper returns
 * an ItemSingleBindingImpl when the root's tag is "layout/item_single_0". setSingle is implemented
 * by that subclass, which stores the value that getSingle returns.
 */
package com.torbedor.iReader.bookstore_cartoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torbedor.iReader.bookstoreCartoon.bean.SingleBean.Body.Single;
import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ui.MediumBoldTextView;
import com.torbedor.ui.rc.RCImageView;

public abstract class ItemSingleBinding extends ViewDataBinding {
  @NonNull
  public final RCImageView cover;

  @NonNull
  public final MediumBoldTextView nameText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView tagOne;

  @NonNull
  public final TextView tagTwo;

  /**
   * Holds the value last given to setSingle, and is null before the first call.
   */
  @Bindable
  protected Single mSingle;

  protected ItemSingleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RCImageView cover, MediumBoldTextView nameText, TextView descText, TextView tagOne,
      TextView tagTwo) {
    super(_bindingComponent, _root, 0);
    this.cover = cover;
    this.nameText = nameText;
    this.descText = descText;
    this.tagOne = tagOne;
    this.tagTwo = tagTwo;
  }

  /**
   * The implementing class also raises a dirty bit and requests a rebind, which writing the field
   * directly would not do.
   */
  public abstract void setSingle(@Nullable Single single);

  @Nullable
  public Single getSingle() {
    return mSingle;
  }

  @NonNull
  public static ItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // These overloads use DataBindingUtil's default component; the ones that take a component
    // explicitly are deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and resolves the binding through the mapper, and the
    // result is cast to this type.
    return ViewDataBinding.<ItemSingleBinding>inflateInternal(inflater, R.layout.item_single, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false leaves the root unattached.
    return ViewDataBinding.<ItemSingleBinding>inflateInternal(inflater, R.layout.item_single, null, false, component);
  }

  public static ItemSingleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSingleBinding bind(@NonNull View view, @Nullable Object component) {
    // A root whose tag is not "layout/item_single_0" makes the mapper throw
    // IllegalArgumentException.
    return (ItemSingleBinding)bind(component, view, R.layout.item_single);
  }
}
