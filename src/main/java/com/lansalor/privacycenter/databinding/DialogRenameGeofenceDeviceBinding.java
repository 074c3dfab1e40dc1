/*
 * Binds the dialog_rename_geofence_device layout, whose root is a LinearLayout holding a cancel
 * icon, a text input layout with its edit text, and a save button. inflate creates the view tree
 * and delegates to bind, which resolves the four children by id in a fixed order and throws on the
 * first one not found. The binding only holds references; reading or changing the entered name is
 * left to the caller through the public fields.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogRenameGeofenceDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  /**
   * Found by the resource id device_name; the field name is the camel-cased form of that id.
   */
  @NonNull
  public final TextInputEditText deviceName;

  /**
   * Material TextInputLayout that wraps deviceName, found by the id device_name_container.
   */
  @NonNull
  public final TextInputLayout deviceNameContainer;

  @NonNull
  public final Button save;

  private DialogRenameGeofenceDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancel, @NonNull TextInputEditText deviceName,
      @NonNull TextInputLayout deviceNameContainer, @NonNull Button save) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.deviceName = deviceName;
    this.deviceNameContainer = deviceNameContainer;
    this.save = save;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameGeofenceDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameGeofenceDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the LinearLayout root get the parent's layout params even when it is
    // not attached.
    View root = inflater.inflate(R.layout.dialog_rename_geofence_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameGeofenceDeviceBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id for the error below.
    int id;
    // Order matters only for the report: with both cancel and save absent, id holds R.id.cancel
    // when the block is left.
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextInputEditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Looked up from the root like the others, not from deviceName; findChildViewById searches
      // the whole subtree under rootView.
      id = R.id.device_name_container;
      TextInputLayout deviceNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameContainer == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; other root types throw
      // ClassCastException.
      return new DialogRenameGeofenceDeviceBinding((LinearLayout) rootView, cancel, deviceName,
          deviceNameContainer, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
