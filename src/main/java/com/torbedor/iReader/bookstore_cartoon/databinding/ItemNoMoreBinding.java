/*
 * Typed entry points for item_no_more, a layout that declares no variables and no named views.
 * Each inflate and bind overload passes R.layout.item_no_more to ViewDataBinding. The mapper then
 * checks the root's tag and returns an ItemNoMoreBindingImpl.
 */
package com.torbedor.iReader.bookstore_cartoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torbedor.iReader.bookstore_cartoon.R;

public abstract class ItemNoMoreBinding extends ViewDataBinding {
  protected ItemNoMoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // This base class keeps no view fields, so the constructor only forwards to ViewDataBinding.
    super(_bindingComponent, _root, 0);
  }

  @NonNull
  public static ItemNoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This form uses DataBindingUtil's default component; the overloads that take a component are
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and asks the mapper for the matching binding, which is
    // cast to this type.
    return ViewDataBinding.<ItemNoMoreBinding>inflateInternal(inflater, R.layout.item_no_more, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the caller is left to add the root to a
    // container.
    return ViewDataBinding.<ItemNoMoreBinding>inflateInternal(inflater, R.layout.item_no_more, null, false, component);
  }

  public static ItemNoMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNoMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper accepts the view only if its tag is "layout/item_no_more_0", and throws
    // IllegalArgumentException otherwise.
    return (ItemNoMoreBinding)bind(component, view, R.layout.item_no_more);
  }
}
