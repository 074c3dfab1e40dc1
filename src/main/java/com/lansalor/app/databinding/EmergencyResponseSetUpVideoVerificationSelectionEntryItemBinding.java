/*
 * Binds the views of one row layout under a ConstraintLayout root: a device icon, a device name
 * and an on/off switch. Both inflate overloads funnel into bind. bind looks up each required child
 * by id and either returns a binding holding all three or throws, naming the first one it could
 * not find. getRoot hands back the row's top view so a container can attach it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Switch deviceSwitch;

  private EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding(
      @NonNull ConstraintLayout rootView, @NonNull ImageView deviceIcon,
      @NonNull TextView deviceName, @NonNull Switch deviceSwitch) {
    this.rootView = rootView;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceSwitch = deviceSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the row gets no layout parameters from a container and is
   * not attached anywhere here.
   */
  @NonNull
  public static EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand keeps the returned view the row itself
    // rather than the parent, which bind needs. The parent, when given, still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.emergency_response_set_up_video_verification_selection_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding bind(
      @NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the absent view's id. If device_name
    // is missing, the block stops at the second check and the message reports that resource's
    // name. Lookups run in field order, so only the first absent view is named.
    missingId: {
      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_switch;
      Switch deviceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deviceSwitch == null) {
        break missingId;
      }

      return new EmergencyResponseSetUpVideoVerificationSelectionEntryItemBinding((ConstraintLayout) rootView, deviceIcon,
          deviceName, deviceSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
