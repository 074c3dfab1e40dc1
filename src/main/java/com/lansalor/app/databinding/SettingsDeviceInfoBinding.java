/*
 * Binds the settings_device_info layout: a toolbar, remove and restart ArloButtons, a TextView for
 * removal information, and an AutoHeightListView, all under a LinearLayout root. Both inflate
 * overloads inflate the layout and pass the root to bind. bind resolves the five children in a
 * fixed order (toolbar, remove_device, remove_device_info, restart_device,
 * settings_device_info_listview) and throws a NullPointerException naming the first one not found,
 * so callers either get every reference non-null or no holder at all.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton removeDevice;

  @NonNull
  public final TextView removeDeviceInfo;

  @NonNull
  public final ArloButton restartDevice;

  @NonNull
  public final AutoHeightListView settingsDeviceInfoListview;

  private SettingsDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton removeDevice,
      @NonNull TextView removeDeviceInfo, @NonNull ArloButton restartDevice,
      @NonNull AutoHeightListView settingsDeviceInfoListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.removeDevice = removeDevice;
    this.removeDeviceInfo = removeDeviceInfo;
    this.restartDevice = restartDevice;
    this.settingsDeviceInfoListview = settingsDeviceInfoListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; it is never attached through the inflater, only
    // through the explicit addView below.
    View root = inflater.inflate(R.layout.settings_device_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the one-argument overload
      // avoids this by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // The checks run in declaration order, so adding a new child means adding a lookup here, a
      // field and a constructor parameter.
      ArloButton removeDevice = ViewBindings.findChildViewById(rootView, R.id.remove_device);
      if (removeDevice == null) {
        id = R.id.remove_device;
        break missingId;
      }

      TextView removeDeviceInfo = ViewBindings.findChildViewById(rootView, R.id.remove_device_info);
      if (removeDeviceInfo == null) {
        id = R.id.remove_device_info;
        break missingId;
      }

      ArloButton restartDevice = ViewBindings.findChildViewById(rootView, R.id.restart_device);
      if (restartDevice == null) {
        id = R.id.restart_device;
        break missingId;
      }

      AutoHeightListView settingsDeviceInfoListview = ViewBindings.findChildViewById(rootView, R.id.settings_device_info_listview);
      if (settingsDeviceInfoListview == null) {
        id = R.id.settings_device_info_listview;
        break missingId;
      }

      // The cast requires a LinearLayout at the top of the layout, or ClassCastException is thrown
      // instead of the missing-view error.
      return new SettingsDeviceInfoBinding((LinearLayout) rootView, arloToolbar, removeDevice,
          removeDeviceInfo, restartDevice, settingsDeviceInfoListview);
    }
    // For example, if restart_device and the list are both absent, the first three checks pass,
    // restart_device breaks out, and the message ends in id/restart_device.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
