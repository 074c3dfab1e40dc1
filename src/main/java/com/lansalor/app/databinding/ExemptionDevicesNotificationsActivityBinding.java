/*
 * Binds an activity layout whose CoordinatorLayout root holds a notifications RecyclerView, an
 * included progress layout and a toolbar. bind resolves each child by id. For the included layout
 * it first finds the include's top view and then wraps it with that layout's own binding. Callers
 * therefore reach the progress views through a nested binding rather than a plain View.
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
import com.lansalor.ui.view.ArloToolbar;

public final class ExemptionDevicesNotificationsActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView notificationsRecycler;

  /**
   * Nested binding for the included progress layout; its views are reached through this object's
   * fields.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final ArloToolbar toolbar;

  private ExemptionDevicesNotificationsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView notificationsRecycler,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull ArloToolbar toolbar) {
    this.rootView = rootView;
    this.notificationsRecycler = notificationsRecycler;
    this.progressLayout = progressLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExemptionDevicesNotificationsActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExemptionDevicesNotificationsActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exemption_devices_notifications_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExemptionDevicesNotificationsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.notifications_recycler;
      RecyclerView notificationsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (notificationsRecycler == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // The include is found by its own id and typed only as View, since only its nested binding
      // needs the concrete type.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The found view is wrapped by the included layout's bind before the toolbar is looked up,
      // so that step runs first.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the activity layout's top element to be a CoordinatorLayout.
      return new ExemptionDevicesNotificationsActivityBinding((CoordinatorLayout) rootView,
          notificationsRecycler, binding_progressLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
