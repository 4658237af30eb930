/*
 * Resolves bindings for this module's three list-item layouts, item_collection, item_no_more and
 * item_single. getDataBinder first turns the public R.layout id into a small internal constant
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag string before building the
 * matching Impl. getLayoutId goes the other way, from a tag string to a layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString resolves variable ids through InnerBrLookup. The
 * three constants, both tables and the switch must list the same layouts, so adding a layout means
 * touching each of them.
 */
package com.torbedor.iReader.bookstore_cartoon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torbedor.iReader.bookstore_cartoon.databinding.ItemCollectionBindingImpl;
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemNoMoreBindingImpl;
import com.torbedor.iReader.bookstore_cartoon.databinding.ItemSingleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can
   * only mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ITEMCOLLECTION = 1;

  private static final int LAYOUT_ITEMNOMORE = 2;

  private static final int LAYOUT_ITEMSINGLE = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_collection, LAYOUT_ITEMCOLLECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_no_more, LAYOUT_ITEMNOMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single, LAYOUT_ITEMSINGLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_single yields 3, while a layout id from another module yields 0
    // and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged root is an error rather than a null result, since without
      // the tag the layout variant cannot be checked.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCOLLECTION: {
          // Only the exact "_0" tag string is accepted; any other tag on a known layout throws
          // instead of falling back to null.
          if("layout/item_collection_0".equals(tag)) {
            return new ItemCollectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOMORE: {
          if("layout/item_no_more_0".equals(tag)) {
            return new ItemNoMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_no_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSINGLE: {
          if("layout/item_single_0".equals(tag)) {
            return new ItemSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_single is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null in every path; for a known layout it only checks that the first view carries a
    // tag, and throws if it does not.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, the same result as a tag missing from the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Yields null for an id not put into InnerBrLookup, because SparseArray.get returns null for
    // absent keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base-adapters mapper is added so layouts it knows are resolved as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id 1 ("compilation") and id 2 ("single") are the same ids that setVariable checks in
   * ItemCollectionBindingImpl and ItemSingleBindingImpl.
   */
  static final class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "compilation");
      sKeys.put(2, "single");
    }
  }

  static final class InnerLayoutIdLookup {
    /**
     * Its keys are the same tag strings getDataBinder compares, so both lookup directions agree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/item_collection_0", R.layout.item_collection);
      sKeys.put("layout/item_no_more_0", R.layout.item_no_more);
      sKeys.put("layout/item_single_0", R.layout.item_single);
    }
  }
}
