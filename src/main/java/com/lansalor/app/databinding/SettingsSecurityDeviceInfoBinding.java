/*
 * Binds the settings_security_device_info layout to a toolbar, remove and restart buttons, an
 * explanatory TextView and an AutoHeightListView under a LinearLayout root. inflate builds the
 * tree and passes it to bind. bind finds each of the five ids in order and either returns a
 * complete instance or throws, naming the first id it could not find.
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

public final class SettingsSecurityDeviceInfoBinding implements ViewBinding {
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
  public final AutoHeightListView settingsListview;

  /**
   * The constructor is private, so every instance comes through bind with all five views non-null.
   */
  private SettingsSecurityDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton removeDevice,
      @NonNull TextView removeDeviceInfo, @NonNull ArloButton restartDevice,
      @NonNull AutoHeightListView settingsListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.removeDevice = removeDevice;
    this.removeDeviceInfo = removeDeviceInfo;
    this.restartDevice = restartDevice;
    this.settingsListview = settingsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSecurityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSecurityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below. Requesting it with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.settings_security_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSecurityDeviceInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every lookup writes its id first, so the break leaves the failing one in id. If both
    // remove_device and settings_listview are missing, only remove_device is named.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.remove_device;
      ArloButton removeDevice = ViewBindings.findChildViewById(rootView, id);
      if (removeDevice == null) {
        break missingId;
      }

      id = R.id.remove_device_info;
      TextView removeDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (removeDeviceInfo == null) {
        break missingId;
      }

      id = R.id.restart_device;
      ArloButton restartDevice = ViewBindings.findChildViewById(rootView, id);
      if (restartDevice == null) {
        break missingId;
      }

      id = R.id.settings_listview;
      AutoHeightListView settingsListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsListview == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after every lookup passes, so a root of the wrong
      // type throws ClassCastException here.
      return new SettingsSecurityDeviceInfoBinding((LinearLayout) rootView, arloToolbar,
          removeDevice, removeDeviceInfo, restartDevice, settingsListview);
    }
    // Converts the numeric id into its package:type/entry name so the exception identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
