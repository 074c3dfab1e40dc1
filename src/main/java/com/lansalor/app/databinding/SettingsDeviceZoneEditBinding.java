/*
 * Binds the settings_device_zone_edit layout, a ConstraintLayout screen with a toolbar, tabs, a
 * scroll view, an image frame, a zone image view, a loading progress bar, a warning widget, a
 * hint, a zone list, an add text and a save button. inflate builds the tree and defers to bind.
 * bind resolves eleven ids in a fixed order and stops at the first missing one, reporting its
 * resource name in a NullPointerException. Every field is non-null once an instance exists,
 * because the private constructor is reached only after all lookups succeed.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.DeviceZonesImageView;
import com.lansalor.app.widget.info.WarningInfoMessageWidget;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.tabs.TabLayout;

public final class SettingsDeviceZoneEditBinding implements ViewBinding {
  /**
   * Top view of the screen, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView activityZoneScrollView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final TabLayout deviceZonesTab;

  @NonNull
  public final ArloTextView hintText;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ProgressBar progressBarImageviewLoading;

  @NonNull
  public final WarningInfoMessageWidget settingsActivityZonesWarning;

  @NonNull
  public final DeviceZonesImageView settingsDeviceZoneImageview;

  @NonNull
  public final ArloTextView settingsDeviceZonesAdd;

  @NonNull
  public final RecyclerView settingsDeviceZonesList;

  @NonNull
  public final ArloButton settingsDeviceZonesSave;

  private SettingsDeviceZoneEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView activityZoneScrollView, @NonNull ArloToolbar arloToolbar,
      @NonNull TabLayout deviceZonesTab, @NonNull ArloTextView hintText,
      @NonNull FrameLayout imageLayout, @NonNull ProgressBar progressBarImageviewLoading,
      @NonNull WarningInfoMessageWidget settingsActivityZonesWarning,
      @NonNull DeviceZonesImageView settingsDeviceZoneImageview,
      @NonNull ArloTextView settingsDeviceZonesAdd, @NonNull RecyclerView settingsDeviceZonesList,
      @NonNull ArloButton settingsDeviceZonesSave) {
    this.rootView = rootView;
    this.activityZoneScrollView = activityZoneScrollView;
    this.arloToolbar = arloToolbar;
    this.deviceZonesTab = deviceZonesTab;
    this.hintText = hintText;
    this.imageLayout = imageLayout;
    this.progressBarImageviewLoading = progressBarImageviewLoading;
    this.settingsActivityZonesWarning = settingsActivityZonesWarning;
    this.settingsDeviceZoneImageview = settingsDeviceZoneImageview;
    this.settingsDeviceZonesAdd = settingsDeviceZonesAdd;
    this.settingsDeviceZonesList = settingsDeviceZonesList;
    this.settingsDeviceZonesSave = settingsDeviceZonesSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceZoneEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached and gets no container-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceZoneEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view, so bind receives the layout root rather
    // than parent. The addView below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_device_zone_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceZoneEditBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the message names the
      // earliest one here, starting with activity_zone_scroll_view.
      id = R.id.activity_zone_scroll_view;
      NestedScrollView activityZoneScrollView = ViewBindings.findChildViewById(rootView, id);
      if (activityZoneScrollView == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.device_zones_tab;
      TabLayout deviceZonesTab = ViewBindings.findChildViewById(rootView, id);
      if (deviceZonesTab == null) {
        break missingId;
      }

      // hintText and imageLayout use camelCase ids, unlike their neighbours, so renaming those ids
      // in the layout requires the matching R.id references here to change as well.
      id = R.id.hintText;
      ArloTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_imageview_loading;
      ProgressBar progressBarImageviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarImageviewLoading == null) {
        break missingId;
      }

      id = R.id.settings_activity_zones_warning;
      WarningInfoMessageWidget settingsActivityZonesWarning = ViewBindings.findChildViewById(rootView, id);
      if (settingsActivityZonesWarning == null) {
        break missingId;
      }

      id = R.id.settings_device_zone_imageview;
      // The lookup's generic result is checked against DeviceZonesImageView at this assignment, so
      // a view of another class carrying this id fails with ClassCastException, not with the
      // missing-view message.
      DeviceZonesImageView settingsDeviceZoneImageview = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceZoneImageview == null) {
        break missingId;
      }

      id = R.id.settings_device_zones_add;
      ArloTextView settingsDeviceZonesAdd = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceZonesAdd == null) {
        break missingId;
      }

      id = R.id.settings_device_zones_list;
      RecyclerView settingsDeviceZonesList = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceZonesList == null) {
        break missingId;
      }

      id = R.id.settings_device_zones_save;
      ArloButton settingsDeviceZonesSave = ViewBindings.findChildViewById(rootView, id);
      if (settingsDeviceZonesSave == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a ConstraintLayout, and the arguments must
      // follow the constructor's parameter order.
      return new SettingsDeviceZoneEditBinding((ConstraintLayout) rootView, activityZoneScrollView,
          arloToolbar, deviceZonesTab, hintText, imageLayout, progressBarImageviewLoading,
          settingsActivityZonesWarning, settingsDeviceZoneImageview, settingsDeviceZonesAdd,
          settingsDeviceZonesList, settingsDeviceZonesSave);
    }
    // id still holds the failed lookup's value. For example, a missing save button yields a
    // message ending in id/settings_device_zones_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
