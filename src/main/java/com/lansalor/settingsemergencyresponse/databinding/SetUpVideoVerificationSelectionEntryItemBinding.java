/*
 * Binds one selection entry row made of a device-name TextView and a Switch under a
 * ConstraintLayout root. inflate builds the row layout and hands the root to bind. bind finds the
 * two children in order and throws with the resource name of the first absent id. Otherwise it
 * returns an instance holding the root and both views.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;

public final class SetUpVideoVerificationSelectionEntryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Switch deviceSwitch;

  /**
   * Reached only from bind, after both lookups succeed.
   */
  private SetUpVideoVerificationSelectionEntryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceName, @NonNull Switch deviceSwitch) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.deviceSwitch = deviceSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpVideoVerificationSelectionEntryItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The row comes back detached, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetUpVideoVerificationSelectionEntryItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the flag decides the attach step just below.
    View root = inflater.inflate(R.layout.set_up_video_verification_selection_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpVideoVerificationSelectionEntryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Runs only if device_name was found, so if both views are missing the message names
      // device_name.
      id = R.id.device_switch;
      Switch deviceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deviceSwitch == null) {
        break missingId;
      }

      return new SetUpVideoVerificationSelectionEntryItemBinding((ConstraintLayout) rootView,
          deviceName, deviceSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
