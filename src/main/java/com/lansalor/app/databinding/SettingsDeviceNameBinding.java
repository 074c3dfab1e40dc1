/*
 * Binds the settings_device_name layout to a holder exposing its toolbar and an EditTextVerified
 * field under a LinearLayout root. Both inflate overloads inflate the layout and call bind, which
 * looks up the toolbar and then the field by ID. If either is missing, bind throws a
 * NullPointerException naming the first missing one, so a holder is returned only when both were
 * found.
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
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDeviceNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final EditTextVerified settingsDeviceName;

  private SettingsDeviceNameBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull EditTextVerified settingsDeviceName) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsDeviceName = settingsDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false in the inflater call; the parent is used only for layout params
    // until the optional addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceNameBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }

      // Checked only after the toolbar was found, so a layout lacking both reports arlo_toolbar.
      EditTextVerified settingsDeviceName = ViewBindings.findChildViewById(rootView, R.id.settings_device_name);
      if (settingsDeviceName == null) {
        id = R.id.settings_device_name;
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new SettingsDeviceNameBinding((LinearLayout) rootView, arloToolbar, settingsDeviceName);
    }
    // getResourceName turns the int ID into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
