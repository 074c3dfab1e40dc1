/*
 * Wraps the device-name dialog layout in a holder with typed references to its text field and save
 * button. Both inflate overloads build the view tree and end in bind, and callers that already
 * have the views can call bind directly. bind looks each view up by id and builds the holder only
 * when every lookup succeeds.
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

public final class EditDeviceNameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextHintMaterial deviceName;

  @NonNull
  public final ArloButton saveButton;

  private EditDeviceNameDialogBinding(@NonNull LinearLayout rootView,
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
  public static EditDeviceNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDeviceNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing the inflater the parent while attachToRoot is false lets it build layout params
    // suited to that parent without adding the view; attaching is done by hand below, only when
    // asked, and before bind runs.
    View root = inflater.inflate(R.layout.edit_device_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDeviceNameDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return below. The first
    // missing id ends the search, so views after it are never checked.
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

      // The cast assumes the layout's root is a LinearLayout; a root of any other type makes this
      // line throw ClassCastException.
      return new EditDeviceNameDialogBinding((LinearLayout) rootView, deviceName, saveButton);
    }
    // getResourceName gives the full resource name, so a layout without the button yields "Missing
    // required view with ID: <package>:id/save_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
