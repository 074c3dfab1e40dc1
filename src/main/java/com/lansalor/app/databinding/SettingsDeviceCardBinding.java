/*
 * Binds the arrow, device icon, device name and device type views of the settings_device_card
 * layout. No view from this layout serves as root: the layout is inflated straight into a parent
 * the caller supplies, and that parent becomes the binding's root. bind checks the four children
 * in that order and throws a NullPointerException naming the first one missing. There is no
 * overload that inflates without a parent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SettingsDeviceCardBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever view was passed to bind, which via inflate is the
   * caller's parent rather than a view of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final AppCompatImageView deviceIcon;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final AppCompatTextView deviceType;

  private SettingsDeviceCardBinding(@NonNull View rootView, @NonNull AppCompatImageView arrow,
      @NonNull AppCompatImageView deviceIcon, @NonNull AppCompatTextView deviceName,
      @NonNull AppCompatTextView deviceType) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceType = deviceType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull is not enforced at runtime; the message is only the
    // parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent.
    inflater.inflate(R.layout.settings_device_card, parent);
    // bind receives parent, not the inflated result, so parent becomes the root and its children
    // are searched for the four IDs.
    return bind(parent);
  }

  @NonNull
  public static SettingsDeviceCardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, R.id.arrow);
      if (arrow == null) {
        id = R.id.arrow;
        break missingId;
      }

      AppCompatImageView deviceIcon = ViewBindings.findChildViewById(rootView, R.id.device_icon);
      if (deviceIcon == null) {
        id = R.id.device_icon;
        break missingId;
      }

      AppCompatTextView deviceName = ViewBindings.findChildViewById(rootView, R.id.device_name);
      if (deviceName == null) {
        id = R.id.device_name;
        break missingId;
      }

      AppCompatTextView deviceType = ViewBindings.findChildViewById(rootView, R.id.device_type);
      if (deviceType == null) {
        id = R.id.device_type;
        break missingId;
      }

      // No cast is applied to the root, so any View type is accepted.
      return new SettingsDeviceCardBinding(rootView, arrow, deviceIcon, deviceName, deviceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
