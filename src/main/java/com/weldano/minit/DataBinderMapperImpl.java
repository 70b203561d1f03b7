/*
 * Resolves androidx data binding objects for 27 layouts. getDataBinder turns a layout id into a
 * local case number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the
 * expected "layout/<name>_0" string, and constructs the matching binding class; ids absent from
 * the table yield null. getLayoutId runs the other way, from tag string to layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString names binding variable ids through BrIdMap. The
 * tables are filled in static initializers and only read afterwards, so adding a layout needs a
 * constant, a table entry, a switch case and a tag key.
 */
package com.weldano.minit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local case numbers run from 1 to 27 and none is 0, because SparseIntArray.get returns 0 for a
   * missing key. getDataBinder therefore treats a result of 0 as a layout this mapper does not
   * own, and a new layout must take the next unused positive number.
   */
  private static final int LAYOUT_ACTIVITYINITIALWEBVIEW = 1;

  private static final int LAYOUT_ACTIVITYINNERWEBVIEW = 2;

  private static final int LAYOUT_ACTIVITYINTRO = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYNPKIIMPORT = 5;

  private static final int LAYOUT_ACTIVITYNPKIMANAGER = 6;

  private static final int LAYOUT_ACTIVITYNPKIREMOVE = 7;

  private static final int LAYOUT_ACTIVITYNPKILIST = 8;

  private static final int LAYOUT_ACTIVITYQRSCAN = 9;

  private static final int LAYOUT_ACTIVITYSIMPLEAUTH = 10;

  private static final int LAYOUT_ACTIVITYWIDGETSETTING = 11;

  private static final int LAYOUT_ACTIVITYWIDGETTHEMESETTING = 12;

  private static final int LAYOUT_DIALOGALERT = 13;

  private static final int LAYOUT_DIALOGBOTTOMLIST = 14;

  private static final int LAYOUT_DIALOGCUSTOMCHECKVIEW = 15;

  private static final int LAYOUT_DIALOGLOADING = 16;

  private static final int LAYOUT_DIALOGPERMISSION = 17;

  private static final int LAYOUT_DIALOGSIMPLETXT = 18;

  private static final int LAYOUT_DIALOGSYSTEMCHECK = 19;

  private static final int LAYOUT_DIALOGTOOLTIP = 20;

  private static final int LAYOUT_DIALOGTWOBUTTON = 21;

  private static final int LAYOUT_DIALOGTWOBUTTONBLUE = 22;

  private static final int LAYOUT_ITEMNPKILIST = 23;

  private static final int LAYOUT_LAYOUTACTIONFINISH = 24;

  private static final int LAYOUT_LAYOUTCUSTOMWEBVIEW = 25;

  private static final int LAYOUT_LAYOUTIMAGETEXTBUTTON = 26;

  private static final int LAYOUT_LAYOUTTITLEBARWITHCLOSE = 27;

  /**
   * Keys are layout ids from MinitLayoutIds and values are the local case numbers above; the
   * capacity of 27 matches the entry count. The field is private and written only by the static
   * block below, so every lookup sees a fixed table.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // The static block runs once when the class is initialized, before any method here can read
    // the table. Each put pairs one layout id with one case number, and a repeated id would
    // overwrite its earlier pairing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_initial_web_view, LAYOUT_ACTIVITYINITIALWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_inner_web_view, LAYOUT_ACTIVITYINNERWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_npki_import, LAYOUT_ACTIVITYNPKIIMPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_npki_manager, LAYOUT_ACTIVITYNPKIMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_npki_remove, LAYOUT_ACTIVITYNPKIREMOVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_npkilist, LAYOUT_ACTIVITYNPKILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_qr_scan, LAYOUT_ACTIVITYQRSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_simple_auth, LAYOUT_ACTIVITYSIMPLEAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_widget_setting, LAYOUT_ACTIVITYWIDGETSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.activity_widget_theme_setting, LAYOUT_ACTIVITYWIDGETTHEMESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_alert, LAYOUT_DIALOGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_bottom_list, LAYOUT_DIALOGBOTTOMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_custom_check_view, LAYOUT_DIALOGCUSTOMCHECKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_permission, LAYOUT_DIALOGPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_simple_txt, LAYOUT_DIALOGSIMPLETXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_system_check, LAYOUT_DIALOGSYSTEMCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_tool_tip, LAYOUT_DIALOGTOOLTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_two_button, LAYOUT_DIALOGTWOBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.dialog_two_button_blue, LAYOUT_DIALOGTWOBUTTONBLUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.item_npki_list, LAYOUT_ITEMNPKILIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.layout_action_finish, LAYOUT_LAYOUTACTIONFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.layout_custom_webview, LAYOUT_LAYOUTCUSTOMWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.layout_image_text_button, LAYOUT_LAYOUTIMAGETEXTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.weldano.minit.MinitLayoutIds.layout_titlebar_with_close, LAYOUT_LAYOUTTITLEBARWITHCLOSE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call, sized 3 for the three further mappers that the data binding
    // framework also queries alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.weldano.ailayer.DataBinderMapperImpl());
    result.add(new com.weldano.mwwebview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root overload. An unknown layout id skips everything and returns null without touching
   * the view. A known id with a null or mismatched tag throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table comes back as 0, the SparseIntArray default, which fails the
    // check below.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. A tagless root view throws
      // RuntimeException, because the switch needs the tag to confirm the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one exact tag and builds one binding class. For example, the id for
      // activity_intro gives case 3, and only the tag "layout/activity_intro_0" builds an
      // IntroBindingImpl; any other tag, even one naming a different known layout, throws
      // IllegalArgumentException quoting the received tag. equals is called on the literal, so a
      // non-String tag simply fails the match.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINITIALWEBVIEW: {
          if("layout/activity_initial_web_view_0".equals(tag)) {
            return new com.weldano.minit.databinding.WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_initial_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINNERWEBVIEW: {
          if("layout/activity_inner_web_view_0".equals(tag)) {
            return new com.weldano.minit.databinding.WebBrowserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inner_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if("layout/activity_intro_0".equals(tag)) {
            return new com.weldano.minit.databinding.IntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          // Binding class names do not follow layout names, so each pairing must be read from this
          // switch: activity_main builds MainBottomBindingImpl, for example.
          if("layout/activity_main_0".equals(tag)) {
            return new com.weldano.minit.databinding.MainBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNPKIIMPORT: {
          if("layout/activity_npki_import_0".equals(tag)) {
            return new com.weldano.minit.databinding.NpkiImportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_npki_import is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNPKIMANAGER: {
          if("layout/activity_npki_manager_0".equals(tag)) {
            return new com.weldano.minit.databinding.CertManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_npki_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNPKIREMOVE: {
          if("layout/activity_npki_remove_0".equals(tag)) {
            // activity_npki_remove builds NpkiListBindingImpl, and activity_npkilist below builds
            // NpkiImportBindingImpl2, a class distinct from the NpkiImportBindingImpl built for
            // activity_npki_import. Keep each pairing exactly as written when editing.
            return new com.weldano.minit.databinding.NpkiListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_npki_remove is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNPKILIST: {
          if("layout/activity_npkilist_0".equals(tag)) {
            return new com.weldano.minit.databinding.NpkiImportBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_npkilist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRSCAN: {
          if("layout/activity_qr_scan_0".equals(tag)) {
            return new com.weldano.minit.databinding.BarcodeScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qr_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIMPLEAUTH: {
          if("layout/activity_simple_auth_0".equals(tag)) {
            // activity_simple_auth builds WebViewBindingImpl2, a different class from the
            // WebViewBindingImpl used for activity_initial_web_view.
            return new com.weldano.minit.databinding.WebViewBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_simple_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIDGETSETTING: {
          if("layout/activity_widget_setting_0".equals(tag)) {
            return new com.weldano.minit.databinding.WidgetDataSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_widget_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWIDGETTHEMESETTING: {
          if("layout/activity_widget_theme_setting_0".equals(tag)) {
            return new com.weldano.minit.databinding.WidgetSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_widget_theme_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGALERT: {
          if("layout/dialog_alert_0".equals(tag)) {
            return new com.weldano.minit.databinding.DialogAlertBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOTTOMLIST: {
          if("layout/dialog_bottom_list_0".equals(tag)) {
            return new com.weldano.minit.databinding.BottomListDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOMCHECKVIEW: {
          if("layout/dialog_custom_check_view_0".equals(tag)) {
            return new com.weldano.minit.databinding.CustomCheckViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom_check_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if("layout/dialog_loading_0".equals(tag)) {
            return new com.weldano.minit.databinding.LoadingDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSION: {
          if("layout/dialog_permission_0".equals(tag)) {
            return new com.weldano.minit.databinding.PermissionDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSIMPLETXT: {
          if("layout/dialog_simple_txt_0".equals(tag)) {
            return new com.weldano.minit.databinding.SimpleDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_simple_txt is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSYSTEMCHECK: {
          if("layout/dialog_system_check_0".equals(tag)) {
            return new com.weldano.minit.databinding.SystemCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_system_check is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTOOLTIP: {
          if("layout/dialog_tool_tip_0".equals(tag)) {
            return new com.weldano.minit.databinding.ToolTipDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_tool_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTWOBUTTON: {
          if("layout/dialog_two_button_0".equals(tag)) {
            return new com.weldano.minit.databinding.TwoButtonDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_two_button is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTWOBUTTONBLUE: {
          if("layout/dialog_two_button_blue_0".equals(tag)) {
            return new com.weldano.minit.databinding.TwoButtonBlueDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_two_button_blue is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNPKILIST: {
          if("layout/item_npki_list_0".equals(tag)) {
            return new com.weldano.minit.databinding.CertInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_npki_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTACTIONFINISH: {
          if("layout/layout_action_finish_0".equals(tag)) {
            return new com.weldano.minit.databinding.ActionFinishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_action_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMWEBVIEW: {
          if("layout/layout_custom_webview_0".equals(tag)) {
            // CustomWebViewBindingImpl takes an array of root views, so this single-root path
            // wraps the one view in a one-element array. The multi-root overload below builds the
            // same class from the caller's whole array.
            return new com.weldano.minit.databinding.CustomWebViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_custom_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMAGETEXTBUTTON: {
          if("layout/layout_image_text_button_0".equals(tag)) {
            return new com.weldano.minit.databinding.LayoutImageTextButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_image_text_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEBARWITHCLOSE: {
          if("layout/layout_titlebar_with_close_0".equals(tag)) {
            return new com.weldano.minit.databinding.TitlebarWithCloseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_titlebar_with_close is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, since each of the 27 cases above either
    // returns or throws.
    return null;
  }

  /**
   * Maps a root-view tag back to its layout id and returns 0 for a null or unknown tag. For
   * example, "layout/dialog_alert_0" gives MinitLayoutIds.dialog_alert. That id passed to
   * getDataBinder yields case 13 and a DialogAlertBinding, provided the view carries the same tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an absent key; testing before unboxing avoids a
    // NullPointerException and turns the miss into 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-root overload. A null or empty array returns null before any lookup, and only views[0]
   * supplies the tag. Only layout_custom_webview has a case here. Any other known layout still
   * throws when the first view has no tag, but with a tag it falls out of the switch and returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTCUSTOMWEBVIEW: {
          if("layout/layout_custom_webview_0".equals(tag)) {
            // Passes the caller's whole array, so every root view reaches the binding, not only
            // the first one.
            return new com.weldano.minit.databinding.CustomWebViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_custom_webview is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * A nested holder class is initialized on first use, so this table is built the first time
   * convertBrIdToString runs, not when the outer class loads. It maps variable ids 0 to 3 to their
   * names, and SparseArray.get returns null for any other id.
   */
  private static class BrIdMap {
    static final SparseArray<String> brIds = new SparseArray<String>(4);

    static {
      // Insertion order does not matter, because SparseArray keeps its keys sorted. A second put
      // with an existing id would replace that id's name.
      brIds.put(0, "_all");
      brIds.put(3, "viewModel");
      brIds.put(1, "debuggable");
      brIds.put(2, "errorPage");
    }
  }

  /**
   * Returns the name for a binding variable id; for example, 3 gives "viewModel" and 4 gives null.
   */
  @Override
  public String convertBrIdToString(int id) {
    return BrIdMap.brIds.get(id);
  }

  /**
   * Built on the first getLayoutId call, this holder maps the 27 tag strings to layout ids, the
   * reverse of the pairing that getDataBinder checks. Each key must match, character for
   * character, the string its layout's case compares against, or the two methods disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

    static {
      // Keys follow the form "layout/<layout name>_0", the same form each switch case tests, and
      // values are read from MinitLayoutIds when the holder initializes.
      sKeys.put("layout/activity_initial_web_view_0", com.weldano.minit.MinitLayoutIds.activity_initial_web_view);
      sKeys.put("layout/activity_inner_web_view_0", com.weldano.minit.MinitLayoutIds.activity_inner_web_view);
      sKeys.put("layout/activity_intro_0", com.weldano.minit.MinitLayoutIds.activity_intro);
      sKeys.put("layout/activity_main_0", com.weldano.minit.MinitLayoutIds.activity_main);
      sKeys.put("layout/activity_npki_import_0", com.weldano.minit.MinitLayoutIds.activity_npki_import);
      sKeys.put("layout/activity_npki_manager_0", com.weldano.minit.MinitLayoutIds.activity_npki_manager);
      sKeys.put("layout/activity_npki_remove_0", com.weldano.minit.MinitLayoutIds.activity_npki_remove);
      sKeys.put("layout/activity_npkilist_0", com.weldano.minit.MinitLayoutIds.activity_npkilist);
      sKeys.put("layout/activity_qr_scan_0", com.weldano.minit.MinitLayoutIds.activity_qr_scan);
      sKeys.put("layout/activity_simple_auth_0", com.weldano.minit.MinitLayoutIds.activity_simple_auth);
      sKeys.put("layout/activity_widget_setting_0", com.weldano.minit.MinitLayoutIds.activity_widget_setting);
      sKeys.put("layout/activity_widget_theme_setting_0", com.weldano.minit.MinitLayoutIds.activity_widget_theme_setting);
      sKeys.put("layout/dialog_alert_0", com.weldano.minit.MinitLayoutIds.dialog_alert);
      sKeys.put("layout/dialog_bottom_list_0", com.weldano.minit.MinitLayoutIds.dialog_bottom_list);
      sKeys.put("layout/dialog_custom_check_view_0", com.weldano.minit.MinitLayoutIds.dialog_custom_check_view);
      sKeys.put("layout/dialog_loading_0", com.weldano.minit.MinitLayoutIds.dialog_loading);
      sKeys.put("layout/dialog_permission_0", com.weldano.minit.MinitLayoutIds.dialog_permission);
      sKeys.put("layout/dialog_simple_txt_0", com.weldano.minit.MinitLayoutIds.dialog_simple_txt);
      sKeys.put("layout/dialog_system_check_0", com.weldano.minit.MinitLayoutIds.dialog_system_check);
      sKeys.put("layout/dialog_tool_tip_0", com.weldano.minit.MinitLayoutIds.dialog_tool_tip);
      sKeys.put("layout/dialog_two_button_0", com.weldano.minit.MinitLayoutIds.dialog_two_button);
      sKeys.put("layout/dialog_two_button_blue_0", com.weldano.minit.MinitLayoutIds.dialog_two_button_blue);
      sKeys.put("layout/item_npki_list_0", com.weldano.minit.MinitLayoutIds.item_npki_list);
      sKeys.put("layout/layout_action_finish_0", com.weldano.minit.MinitLayoutIds.layout_action_finish);
      sKeys.put("layout/layout_custom_webview_0", com.weldano.minit.MinitLayoutIds.layout_custom_webview);
      sKeys.put("layout/layout_image_text_button_0", com.weldano.minit.MinitLayoutIds.layout_image_text_button);
      // A layout added to INTERNAL_LAYOUT_ID_LOOKUP needs its tag here as well, or getLayoutId
      // returns 0 for it.
      sKeys.put("layout/layout_titlebar_with_close_0", com.weldano.minit.MinitLayoutIds.layout_titlebar_with_close);
    }
  }
}
