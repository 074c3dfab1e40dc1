/*
 * Binds the device notifications list fragment layout: a coordinator layout root holding a
 * recycler view for the notifications and an included progress layout. bind finds the recycler
 * view, then finds the include's root and wraps it in its own binding. Callers therefore reach the
 * progress views through a nested binding object rather than a raw view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.routines.databinding.ProgressLayoutBinding;

public final class DeviceNotificationsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView notificaitons;

  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private DeviceNotificationsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView notificaitons, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.notificaitons = notificaitons;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceNotificationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.device_notifications_fragment, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceNotificationsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // If the recycler view is absent, the progress layout is never looked up and its nested
    // binding is never created.
    missingId: {
      id = R.id.notificaitons;
      RecyclerView notificaitons = ViewBindings.findChildViewById(rootView, id);
      if (notificaitons == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // The included layout's root is fetched as a plain View. Its type and inner views are left
      // to ProgressLayoutBinding.bind.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Any exception thrown inside this nested bind propagates from ProgressLayoutBinding itself,
      // not from the missing-id message at the end of this method.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      return new DeviceNotificationsFragmentBinding((CoordinatorLayout) rootView, notificaitons,
          binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
