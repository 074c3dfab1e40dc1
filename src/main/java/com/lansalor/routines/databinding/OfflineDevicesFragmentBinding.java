/*
 * Binds offline_devices_fragment: a LinearLayout with title and description text, a RecyclerView
 * of devices and a close icon. Both inflate overloads end in bind. bind resolves the four children
 * in a fixed order, returning a complete binding or throwing a NullPointerException that names the
 * first absent id.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for offline_devices_fragment.
 */
public final class OfflineDevicesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final ImageView close;

  private OfflineDevicesFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView description, @NonNull RecyclerView devices, @NonNull ImageView close) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.devices = devices;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is built with parent's layout params but not attached; with attachToParent true,
    // parent must not be null for addView.
    View root = inflater.inflate(R.layout.offline_devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineDevicesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run title, description, devices, close; id keeps the last attempted value, so the
    // exception reports exactly the first one that returned null.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.devices;
      // The RecyclerView is only located here; no adapter or layout manager is set, so the caller
      // must supply both before items appear.
      RecyclerView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      return new OfflineDevicesFragmentBinding((LinearLayout) rootView, title, description, devices, close);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
