/*
 * Gives typed access to the views of fragment_book_library_sub: a RecyclerView inside a
 * SmartRefreshLayout, and a separate no-data block made of a layout with an image and a text.
 * inflate builds the tree unattached and then calls bind. bind checks the five children by id in a
 * fixed order and stops at the first that is missing. So a returned object never holds a null
 * field, and a failure names one resource.
 */
package com.torbedor.iReader.bookstore_cartoon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.bookstore_cartoon.R;
import com.torbedor.ui.smartrefresh.SmartRefreshLayout;

public final class FragmentBookLibrarySubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView noDataImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final TextView noDataText;

  private FragmentBookLibrarySubBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView noDataImage, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout noDataLayout,
      @NonNull TextView noDataText) {
    this.rootView = rootView;
    this.noDataImage = noDataImage;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.noDataLayout = noDataLayout;
    this.noDataText = noDataText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received, which is the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static FragmentBookLibrarySubBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout attributes are not applied and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookLibrarySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true the parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_book_library_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookLibrarySubBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Only a break leaves this block without returning, and id then holds the lookup that came
    // back null.
    missingId: {
      id = R.id.img_no_data;
      ImageView noDataImage = rootView.findViewById(id);
      if (noDataImage == null) {
        break missingId;
      }

      // The lookups use the short resource names rc, ref and rel_no_data; they map to the fields
      // recyclerView, refreshLayout and noDataLayout.
      id = R.id.rc;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.ref;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The id is named rel_no_data but is looked up and stored as a LinearLayout; a view of
      // another type there fails the cast.
      id = R.id.rel_no_data;
      LinearLayout noDataLayout = rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.txt_no_data;
      TextView noDataText = rootView.findViewById(id);
      if (noDataText == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the layout.
      return new FragmentBookLibrarySubBinding((RelativeLayout) rootView, noDataImage, recyclerView,
          refreshLayout, noDataLayout, noDataText);
    }
    // The resource name in "package:type/name" form makes the exception message point at the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
