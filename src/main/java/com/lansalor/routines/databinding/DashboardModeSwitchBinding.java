/*
 * Binds the three DashboardModeItemView children of the dashboard mode switch. inflate attaches
 * the layout's views to the caller's parent and then binds that parent, so the root of this
 * binding is the caller's own view. bind finds the standby, arm-home and arm-away children in that
 * order and throws a NullPointerException naming the first one missing.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.routines.ui.modes.widget.DashboardModeItemView;

/**
 * Binding for dashboard_mode_switch. Its views are inflated straight into a caller-supplied parent.
 */
public final class DashboardModeSwitchBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is the parent passed in, not a view that this layout
   * created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DashboardModeItemView standby;

  @NonNull
  public final DashboardModeItemView armHome;

  @NonNull
  public final DashboardModeItemView armAway;

  private DashboardModeSwitchBinding(@NonNull View rootView, @NonNull DashboardModeItemView standby, @NonNull DashboardModeItemView armHome, @NonNull DashboardModeItemView armAway) {
    this.rootView = rootView;
    this.standby = standby;
    this.armHome = armHome;
    this.armAway = armAway;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit because @NonNull is only an annotation; a null parent fails here with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, this inflate call adds the layout's views directly
    // to parent.
    inflater.inflate(R.layout.dashboard_mode_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static DashboardModeSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.standby;
      DashboardModeItemView standby = ViewBindings.findChildViewById(rootView, id);
      if (standby == null) {
        break missingId;
      }

      id = R.id.arm_home;
      DashboardModeItemView armHome = ViewBindings.findChildViewById(rootView, id);
      if (armHome == null) {
        break missingId;
      }

      id = R.id.arm_away;
      DashboardModeItemView armAway = ViewBindings.findChildViewById(rootView, id);
      if (armAway == null) {
        break missingId;
      }

      // No cast is needed, since any View can serve as the root here.
      return new DashboardModeSwitchBinding(rootView, standby, armHome, armAway);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
