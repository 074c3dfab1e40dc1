/*
 * Gives typed access to the zone-name dialog layout: its root, an editable name field and a save
 * button. Inflating and binding share one path, inflate then bind, so a layout that lacks either
 * id fails the same way whichever entry point is used.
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
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.view.ArloButton;

public final class EditDeviceZoneNameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextHintMaterial deviceName;

  @NonNull
  public final ArloButton saveButton;

  private EditDeviceZoneNameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextHintMaterial deviceName, @NonNull ArloButton saveButton) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDeviceZoneNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDeviceZoneNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the layout params, with attachToRoot false; the view joins
    // the parent just below, and only when attachToParent is set.
    View root = inflater.inflate(R.layout.edit_device_zone_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDeviceZoneNameDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The name field is looked up before the button, so when both are missing only device_name is
    // reported.
    missingId: {
      id = R.id.device_name;
      EditTextHintMaterial deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.save_button;
      ArloButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown, not the missing-view error.
      return new EditDeviceZoneNameDialogBinding((LinearLayout) rootView, deviceName, saveButton);
    }
    // id still holds the last id tried, the one that failed, so the message names that view in
    // "<package>:id/<name>" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
