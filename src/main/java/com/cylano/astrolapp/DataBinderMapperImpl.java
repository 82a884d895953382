/*
 * Maps inflated layouts to their generated binding classes for the data binding library. A static
 * table turns each layout resource id into a local code from 1 to 18. getDataBinder looks up that
 * code, reads the root view's tag, and picks the binding class whose tag matches exactly, so each
 * qualified resource folder variant (land, sw600dp, language) gets its own binding.
 * collectDependencies adds the library's base adapters mapper so its layouts are covered too. An
 * id missing from the table yields null, while a known layout with a null or unmatched tag throws.
 */
package com.cylano.astrolapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityMainBinding;
import app.databinding.AngleEditorBinding2;
import app.databinding.AngleTextBinding;
import app.databinding.CelestialInfoBinding;
import app.databinding.CheckBoxBinding;
import app.databinding.CoordinateEditorBinding;
import app.databinding.DateTimeBinding;
import app.databinding.DateTimeEditorBinding;
import app.databinding.DmsEditorBinding;
import app.databinding.FilterButtonsBinding;
import app.databinding.FragmentMainBinding;
import app.databinding.ItemSearchBindingImpl;
import app.databinding.LocationBinding2;
import app.databinding.MainFrameBinding;
import app.databinding.MapFragmentBinding;
import app.databinding.ObjectDetailsBinding;
import app.databinding.ScrollViewBinding;
import app.databinding.SeekBarBinding;
import app.databinding.SingleTimeEditorBinding;
import app.databinding.SkyItemBinding;
import app.databinding.SkyPanelBinding;
import app.databinding.SkyStatusBinding;
import app.databinding.ThreeColumnBinding;
import app.databinding.TimeSettingsBinding;
import app.databinding.TimeSliderBinding;
import app.databinding.TimeZoneEditorBinding;
import app.databinding.VerticalScrollBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only mean
   * the layout id is not handled here.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ANGLEEDITOR = 2;

  private static final int LAYOUT_ANGLESEEKBAR = 3;

  private static final int LAYOUT_BUTTONBAR = 4;

  private static final int LAYOUT_CHARTOVERLAY = 5;

  private static final int LAYOUT_CONTROLPANEL = 6;

  private static final int LAYOUT_DIALOGLOCATION = 7;

  private static final int LAYOUT_DIALOGTIME = 8;

  private static final int LAYOUT_FRAGMENTAPPWIDGETLOCATION = 9;

  private static final int LAYOUT_FRAGMENTGENERAL = 10;

  private static final int LAYOUT_FRAGMENTLOCATION = 11;

  private static final int LAYOUT_FRAGMENTOBJECT = 12;

  private static final int LAYOUT_FRAGMENTTIME = 13;

  private static final int LAYOUT_ITEMSAVEDLOCATION = 14;

  private static final int LAYOUT_ITEMSEARCH = 15;

  private static final int LAYOUT_ITEMTIMEZONE = 16;

  private static final int LAYOUT_TIMEEDITOR = 17;

  private static final int LAYOUT_TIMEZONECHOOSER = 18;

  /**
   * The initial capacity of 18 matches the 18 entries put in the static block. The array grows if
   * more are added.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Keys are R.layout ids assigned by the build, and values are the local codes above. Both
    // getDataBinder overloads rely on this table being filled, which the static initializer does
    // when the class loads.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.angle_editor, LAYOUT_ANGLEEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.angle_seekbar, LAYOUT_ANGLESEEKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_bar, LAYOUT_BUTTONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chart_overlay, LAYOUT_CHARTOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.control_panel, LAYOUT_CONTROLPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_location, LAYOUT_DIALOGLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_time, LAYOUT_DIALOGTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_widget_location, LAYOUT_FRAGMENTAPPWIDGETLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_general, LAYOUT_FRAGMENTGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location, LAYOUT_FRAGMENTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_object, LAYOUT_FRAGMENTOBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_time, LAYOUT_FRAGMENTTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_saved_location, LAYOUT_ITEMSAVEDLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_time_zone, LAYOUT_ITEMTIMEZONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_editor, LAYOUT_TIMEEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_zone_chooser, LAYOUT_TIMEZONECHOOSER);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(Object component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the resource folder and the layout. This is how the several variants that
      // share one layout id are told apart.
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to any variant, so this is a hard error rather than
      // a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every value stored in the table has a case below, and each case either returns or throws,
      // so control never falls out of this switch for a known id.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(view);
          }
          if ("layout-land/activity_main_0".equals(tag)) {
            return new SkyPanelBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ANGLEEDITOR: {
          if ("layout/angle_editor_0".equals(tag)) {
            return new DmsEditorBinding(view);
          }
          throw new IllegalArgumentException("The tag for angle_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ANGLESEEKBAR: {
          if ("layout/angle_seekbar_0".equals(tag)) {
            return new SeekBarBinding(view);
          }
          throw new IllegalArgumentException("The tag for angle_seekbar is invalid. Received: " + tag);
        }
        case  LAYOUT_BUTTONBAR: {
          if ("layout/button_bar_0".equals(tag)) {
            // FilterButtonsBinding takes an array of views, so the single root is wrapped in a
            // one-element array. This is the same constructor the multi-root overload uses.
            return new FilterButtonsBinding(new View[]{view});
          }
          throw new IllegalArgumentException("The tag for button_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_CHARTOVERLAY: {
          if ("layout/chart_overlay_0".equals(tag)) {
            return new SkyStatusBinding(view);
          }
          throw new IllegalArgumentException("The tag for chart_overlay is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTROLPANEL: {
          // control_panel has five qualified variants, each with its own binding. The tests
          // compare tags for exact equality, so their order does not change the result.
          if ("layout-sw600dp/control_panel_0".equals(tag)) {
            return new ThreeColumnBinding(view);
          }
          if ("layout-sw480dp-land/control_panel_0".equals(tag)) {
            return new VerticalScrollBinding(view);
          }
          if ("layout-land/control_panel_0".equals(tag)) {
            return new FragmentMainBinding(view);
          }
          if ("layout/control_panel_0".equals(tag)) {
            return new MainFrameBinding(view);
          }
          if ("layout-sw600dp-land/control_panel_0".equals(tag)) {
            return new ScrollViewBinding(view);
          }
          throw new IllegalArgumentException("The tag for control_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOCATION: {
          if ("layout/dialog_location_0".equals(tag)) {
            return new AngleEditorBinding2(view);
          }
          throw new IllegalArgumentException("The tag for dialog_location is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTIME: {
          // dialog_time has three variants: the default, land and sw480dp-land. Each maps to a
          // different binding.
          if ("layout/dialog_time_0".equals(tag)) {
            return new TimeZoneEditorBinding(view);
          }
          if ("layout-land/dialog_time_0".equals(tag)) {
            return new SingleTimeEditorBinding(view);
          }
          if ("layout-sw480dp-land/dialog_time_0".equals(tag)) {
            return new TimeSettingsBinding(view);
          }
          throw new IllegalArgumentException("The tag for dialog_time is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPWIDGETLOCATION: {
          if ("layout/fragment_app_widget_location_0".equals(tag)) {
            return new MapFragmentBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_widget_location is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGENERAL: {
          if ("layout/fragment_general_0".equals(tag)) {
            return new CelestialInfoBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_general is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCATION: {
          if ("layout/fragment_location_0".equals(tag)) {
            return new LocationBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_location is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOBJECT: {
          if ("layout/fragment_object_0".equals(tag)) {
            return new ObjectDetailsBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_object is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIME: {
          if ("layout/fragment_time_0".equals(tag)) {
            return new TimeSliderBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSAVEDLOCATION: {
          if ("layout/item_saved_location_0".equals(tag)) {
            return new AngleTextBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_saved_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCH: {
          if ("layout/item_search_0".equals(tag)) {
            return new ItemSearchBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTIMEZONE: {
          if ("layout/item_time_zone_0".equals(tag)) {
            return new SkyItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_time_zone is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMEEDITOR: {
          // These variants differ by locale qualifier (ja, en-rUS) rather than screen size, but
          // are matched by exact tag like the others.
          if ("layout-ja/time_editor_0".equals(tag)) {
            return new CoordinateEditorBinding(view);
          }
          if ("layout/time_editor_0".equals(tag)) {
            return new DateTimeEditorBinding(view);
          }
          if ("layout-en-rUS/time_editor_0".equals(tag)) {
            return new DateTimeBinding(view);
          }
          throw new IllegalArgumentException("The tag for time_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMEZONECHOOSER: {
          if ("layout/time_zone_chooser_0".equals(tag)) {
            return new CheckBoxBinding(view);
          }
          throw new IllegalArgumentException("The tag for time_zone_chooser is invalid. Received: " + tag);
        }
      }
    }
    // Null signals that this mapper does not handle layoutId.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(Object component, View[] views, int layoutId) {
    // An empty array returns null before the lookup, which also keeps views[0] from throwing.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Only button_bar is handled here. Any other table entry has no case, so it falls through
        // to return null.
        case  LAYOUT_BUTTONBAR: {
          if ("layout/button_bar_0".equals(tag)) {
            return new FilterButtonsBinding(views);
          }
          throw new IllegalArgumentException("The tag for button_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
}
