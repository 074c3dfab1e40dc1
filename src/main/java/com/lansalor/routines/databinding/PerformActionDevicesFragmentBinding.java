/*
 * Binds perform_action_devices_fragment: a LinearLayout with a ListView of devices, a next button
 * and an included progress_layout. The include is wrapped in its own ProgressLayoutBinding. bind
 * resolves the direct views first, then delegates the include to ProgressLayoutBinding.bind, and
 * throws naming the first id it cannot find.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for perform_action_devices_fragment.
 */
public final class PerformActionDevicesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView devices;

  @NonNull
  public final Button next;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private PerformActionDevicesFragmentBinding(@NonNull LinearLayout rootView, @NonNull ListView devices, @NonNull Button next, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.devices = devices;
    this.next = next;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformActionDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformActionDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false gives correct layout params while returning the layout root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.perform_action_devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformActionDevicesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run devices, next, progress_layout; the first null breaks out with id still naming
      // it for the message.
      id = R.id.devices;
      ListView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // The include is found as a plain View and only then handed to ProgressLayoutBinding.bind. A
      // missing include is reported as progress_layout, while an include whose root is not a
      // FrameLayout fails in the nested cast.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      return new PerformActionDevicesFragmentBinding((LinearLayout) rootView, devices, next, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
