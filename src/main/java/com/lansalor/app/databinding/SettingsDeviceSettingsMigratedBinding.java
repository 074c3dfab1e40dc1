/*
 * Binds the settings_device_settings_migrated layout, using the same arlo_toolbar and
 * listView_device_settings ids and the same field types as SettingsDeviceSettingsBinding. It is
 * still a separate type, so the two bindings cannot be used in place of each other. inflate
 * creates the tree and passes it to bind, which accepts the root only if both children are found
 * and otherwise throws a NullPointerException naming the missing one.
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
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDeviceSettingsMigratedBinding implements ViewBinding {
  /**
   * Top view of the migrated layout, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listViewDeviceSettings;

  private SettingsDeviceSettingsMigratedBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listViewDeviceSettings) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listViewDeviceSettings = listViewDeviceSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceSettingsMigratedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceSettingsMigratedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource here is the only part of the inflate path that differs from
    // SettingsDeviceSettingsBinding. The root is returned unattached and is added to parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_device_settings_migrated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceSettingsMigratedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The same ids as the non-migrated binding are used, so the migrated layout must keep both
      // ids for this lookup to succeed.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView_device_settings;
      AutoHeightListView listViewDeviceSettings = ViewBindings.findChildViewById(rootView, id);
      if (listViewDeviceSettings == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws before an instance is made.
      return new SettingsDeviceSettingsMigratedBinding((LinearLayout) rootView, arloToolbar,
          listViewDeviceSettings);
    }
    // Only the first absent id is reported, even when both views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
