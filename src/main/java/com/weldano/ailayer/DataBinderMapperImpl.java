/*
 * Maps data binding layout ids to binding classes for six layouts. A layout id goes through
 * layoutIdMap to a local number from 1 to 6. The view's tag is then checked against the tag string
 * expected for that layout, and the matching binding is constructed. getLayoutId goes the other
 * way through LayoutIdMap, and convertBrIdToString looks names up in BrIdNames. Both lookup tables
 * are filled in static blocks, so they are ready before any method runs.
 */
package com.weldano.ailayer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldano.ailayer.databinding.BottomSheetLayoutBinding;
import com.weldano.ailayer.databinding.CustomDialogBinding;
import com.weldano.ailayer.databinding.ErrorPageBinding;
import com.weldano.ailayer.databinding.IntroViewBinding;
import com.weldano.ailayer.databinding.WebViewBinding;
import com.weldano.ailayer.databinding.WebViewProgressBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray returns 0 for a missing key, which
   * getDataBinder treats as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYAILAYER = 1;

  private static final int LAYOUT_ACTIVITYALSUBWEB = 2;

  private static final int LAYOUT_ALBOTTOMSHEETLAYOUT = 3;

  private static final int LAYOUT_DIALOGCUSTOM = 4;

  private static final int LAYOUT_LAYOUTERRORVIEW = 5;

  private static final int LAYOUT_LAYOUTINTROVIEW = 6;

  /**
   * Keyed by the layout ids from LayoutIds and valued by the local numbers above; it is public and
   * mutable, so entries put elsewhere change lookup results.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(6);

  static {
    layoutIdMap.put(com.weldano.ailayer.LayoutIds.activity_ailayer, LAYOUT_ACTIVITYAILAYER);
    layoutIdMap.put(com.weldano.ailayer.LayoutIds.activity_alsub_web, LAYOUT_ACTIVITYALSUBWEB);
    layoutIdMap.put(com.weldano.ailayer.LayoutIds.al_bottom_sheet_layout, LAYOUT_ALBOTTOMSHEETLAYOUT);
    layoutIdMap.put(com.weldano.ailayer.LayoutIds.dialog_custom, LAYOUT_DIALOGCUSTOM);
    layoutIdMap.put(com.weldano.ailayer.LayoutIds.layout_error_view, LAYOUT_LAYOUTERRORVIEW);
    layoutIdMap.put(com.weldano.ailayer.LayoutIds.layout_intro_view, LAYOUT_LAYOUTINTROVIEW);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Returns a one-element list holding the base adapters mapper from the data binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, LayoutIds.dialog_custom gives 4, and a view tagged layout/dialog_custom_0 then
    // yields a CustomDialogBinding.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose view has no tag throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag for its own layout; any other tag throws
      // IllegalArgumentException naming the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAILAYER: {
          if ("layout/activity_ailayer_0".equals(tag)) {
            // The activity_ailayer layout is bound with WebViewBinding, and activity_alsub_web
            // below with WebViewProgressBinding.
            return new WebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ailayer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALSUBWEB: {
          if ("layout/activity_alsub_web_0".equals(tag)) {
            return new WebViewProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alsub_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBOTTOMSHEETLAYOUT: {
          if ("layout/al_bottom_sheet_layout_0".equals(tag)) {
            return new BottomSheetLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for al_bottom_sheet_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOM: {
          if ("layout/dialog_custom_0".equals(tag)) {
            return new CustomDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTERRORVIEW: {
          if ("layout/layout_error_view_0".equals(tag)) {
            return new ErrorPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_error_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINTROVIEW: {
          if ("layout/layout_intro_view_0".equals(tag)) {
            return new IntroViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_intro_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for a layout id missing from layoutIdMap, since its lookup gives 0.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // This overload returns null in every case that does not throw; for a known layout it only
    // checks that the first view has a tag.
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only when it is found, so a missing key gives 0 instead of a
    // NullPointerException.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 2, and that null is returned as is.
    String tmpVal = BrIdNames.names.get(localId);
    return tmpVal;
  }
}
