/*
 * Gives typed access to the views of fragment_book_library: a colour image, a search row with its
 * text, a TabLayout and a ViewPager2. inflate builds the tree without attaching it, and then bind
 * finds each child by id, so a returned object holds a non-null reference in every field. A
 * missing id stops construction with a NullPointerException naming that resource. The root must be
 * a RelativeLayout, or the cast in bind fails.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.bookstore_cartoon.R;

public final class FragmentBookLibraryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgColor;

  @NonNull
  public final LinearLayout linSearch;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView txtSearch;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentBookLibraryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgColor,
      @NonNull LinearLayout linSearch, @NonNull TabLayout tab, @NonNull TextView txtSearch,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.imgColor = imgColor;
    this.linSearch = linSearch;
    this.tab = tab;
    this.txtSearch = txtSearch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters declared on the XML root are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies layout parameters; when
    // attachToParent is true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_book_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookLibraryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Normal completion of this labeled block is impossible, because it ends in a return, so only
    // a break reaches the error path and id then holds the lookup that failed.
    missingId: {
      id = R.id.img_color;
      ImageView imgColor = rootView.findViewById(id);
      if (imgColor == null) {
        break missingId;
      }

      // The resource name lin_serch is used as it stands, although the field is named linSearch.
      id = R.id.lin_serch;
      LinearLayout linSearch = rootView.findViewById(id);
      if (linSearch == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = rootView.findViewById(id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.txt_search;
      TextView txtSearch = rootView.findViewById(id);
      if (txtSearch == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires that the view passed to bind is a RelativeLayout; any other root type
      // throws ClassCastException.
      return new FragmentBookLibraryBinding((RelativeLayout) rootView, imgColor, linSearch, tab,
          txtSearch, viewPager);
    }
    // getResourceName gives the full "package:type/name" form, so the message identifies the exact
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
