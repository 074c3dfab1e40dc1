/*
 * Binds the settings_device_settings layout, which is a LinearLayout holding a toolbar and an
 * auto-height list of device settings. inflate builds the view tree and hands it to bind. bind
 * finds both children by id and throws a NullPointerException naming the first one that is absent,
 * so an instance exists only when both are found.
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

public final class SettingsDeviceSettingsBinding implements ViewBinding {
  /**
   * The layout's top view, exposed through getRoot with the narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listViewDeviceSettings;

  private SettingsDeviceSettingsBinding(@NonNull LinearLayout rootView,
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
  public static SettingsDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind casts. Attaching
    // to parent happens afterwards, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_device_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The toolbar is looked up first, so if both views are missing the message names
      // arlo_toolbar.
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

      // This cast succeeds only when the layout's top element is a LinearLayout.
      return new SettingsDeviceSettingsBinding((LinearLayout) rootView, arloToolbar,
          listViewDeviceSettings);
    }
    // The id left over from the failed lookup is turned into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
