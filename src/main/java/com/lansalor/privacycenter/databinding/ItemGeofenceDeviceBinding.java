/*
 * Holds the views of an item_geofence_device row: device name, owner name, and edit and remove
 * icons. inflate inflates the layout without attaching it, adds it to the parent on request, and
 * passes the root to bind. bind finds the four children by ID in order and returns the binding
 * only when all are found. The first one not found is reported by resource name in a
 * NullPointerException.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class ItemGeofenceDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceOwnerName;

  @NonNull
  public final ImageView editDevice;

  @NonNull
  public final ImageView removeDevice;

  private ItemGeofenceDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceName,
      @NonNull TextView deviceOwnerName, @NonNull ImageView editDevice,
      @NonNull ImageView removeDevice) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.deviceOwnerName = deviceOwnerName;
    this.editDevice = editDevice;
    this.removeDevice = removeDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeofenceDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeofenceDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added below when attachToParent is set; the parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.item_geofence_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeofenceDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the view that was not found, so the message after the block can
    // name it.
    missingId: {
      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceOwnerName;
      TextView deviceOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (deviceOwnerName == null) {
        break missingId;
      }

      // The IDs here use underscores (edit_device, remove_device) while the fields are camel case.
      id = R.id.edit_device;
      ImageView editDevice = ViewBindings.findChildViewById(rootView, id);
      if (editDevice == null) {
        break missingId;
      }

      id = R.id.remove_device;
      ImageView removeDevice = ViewBindings.findChildViewById(rootView, id);
      if (removeDevice == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root.
      return new ItemGeofenceDeviceBinding((LinearLayout) rootView, deviceName, deviceOwnerName,
          editDevice, removeDevice);
    }
    // Reports the missing view's full resource name, not the bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
