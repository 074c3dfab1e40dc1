/*
 * Holds typed references to a settings layout with a LinearLayout root: a toolbar, two header
 * layouts and a CrossDropDynamicListView. The two inflate overloads create the layout and pass its
 * root to bind. Bind searches the children by id in field order and builds the binding through the
 * private constructor, or throws naming the first id it could not resolve. Once built, every
 * reference is final and non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.listviewdraggable.CrossDropDynamicListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsArloSmartDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * The binding holds both header layouts side by side and sets no visibility on either of them.
   */
  @NonNull
  public final LinearLayout settingsArloSmartDevicesHeader;

  @NonNull
  public final LinearLayout settingsArloSmartDevicesHeaderEditMode;

  @NonNull
  public final CrossDropDynamicListView settingsListview;

  private SettingsArloSmartDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull LinearLayout settingsArloSmartDevicesHeader,
      @NonNull LinearLayout settingsArloSmartDevicesHeaderEditMode,
      @NonNull CrossDropDynamicListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsArloSmartDevicesHeader = settingsArloSmartDevicesHeader;
    this.settingsArloSmartDevicesHeaderEditMode = settingsArloSmartDevicesHeaderEditMode;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloSmartDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the layout root's own layout params until a caller adds
    // the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloSmartDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to the check below so that bind receives the layout root
    // itself, not the parent.
    View root = inflater.inflate(R.layout.settings_arlo_smart_devices, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArloSmartDevicesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Checked in order: toolbar, header, edit-mode header, list. If both headers are missing, only
    // the first header's id is reported, because the block is left at the first null.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_arlo_smart_devices_header;
      LinearLayout settingsArloSmartDevicesHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingsArloSmartDevicesHeader == null) {
        break missingId;
      }

      id = R.id.settings_arlo_smart_devices_header_edit_mode;
      LinearLayout settingsArloSmartDevicesHeaderEditMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsArloSmartDevicesHeaderEditMode == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      CrossDropDynamicListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      // The root must really be a LinearLayout, or this cast throws.
      return new SettingsArloSmartDevicesBinding((LinearLayout) rootView, arloToolbar,
          settingsArloSmartDevicesHeader, settingsArloSmartDevicesHeaderEditMode, settingsListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
