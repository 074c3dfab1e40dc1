/*
 * Binds the fragment_edit_geofence_devices layout, whose root is a FrameLayout holding a
 * RecyclerView and a progress FrameLayout. The inflate overloads create the root and pass it to
 * bind. bind requires both children and otherwise throws, naming the first missing id.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentEditGeofenceDevicesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView devicesList;

  /**
   * A FrameLayout used as the progress container. It is typed FrameLayout, not ProgressBar, so any
   * indicator inside it is not exposed here.
   */
  @NonNull
  public final FrameLayout progressIndicator;

  private FragmentEditGeofenceDevicesBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView devicesList, @NonNull FrameLayout progressIndicator) {
    this.rootView = rootView;
    this.devicesList = devicesList;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, which differs from the ConstraintLayout roots of the
    // neighbouring bindings.
    return rootView;
  }

  @NonNull
  public static FragmentEditGeofenceDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditGeofenceDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens below when requested, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_geofence_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditGeofenceDevicesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // devices_list is checked first, so if both views are missing, the message names devices_list.
    missingId: {
      id = R.id.devices_list;
      RecyclerView devicesList = ViewBindings.findChildViewById(rootView, id);
      if (devicesList == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      FrameLayout progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type fails here, after both
      // lookups have succeeded.
      return new FragmentEditGeofenceDevicesBinding((FrameLayout) rootView, devicesList,
          progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
