/*
 * Binds three ModeItemView children whose layout is inflated straight into a caller-supplied
 * parent, so the parent itself becomes the binding's root. There is no overload without a parent:
 * inflate always attaches, then bind finds the three views under that parent.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.routines.ui.modes.widget.ModeItemView;

public final class ModeSwitchBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent was passed to inflate, not a view from the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ModeItemView armAway;

  @NonNull
  public final ModeItemView armHome;

  @NonNull
  public final ModeItemView standby;

  private ModeSwitchBinding(@NonNull View rootView, @NonNull ModeItemView armAway,
      @NonNull ModeItemView armHome, @NonNull ModeItemView standby) {
    this.rootView = rootView;
    this.armAway = armAway;
    this.armHome = armHome;
    this.standby = standby;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate call attaches the content and returns parent, so bind is
    // handed parent directly.
    inflater.inflate(R.layout.mode_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static ModeSwitchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If arm_away is found but arm_home is not, id holds R.id.arm_home at the break and the
      // message names arm_home.
      id = R.id.arm_away;
      ModeItemView armAway = ViewBindings.findChildViewById(rootView, id);
      if (armAway == null) {
        break missingId;
      }

      id = R.id.arm_home;
      ModeItemView armHome = ViewBindings.findChildViewById(rootView, id);
      if (armHome == null) {
        break missingId;
      }

      id = R.id.standby;
      ModeItemView standby = ViewBindings.findChildViewById(rootView, id);
      if (standby == null) {
        break missingId;
      }

      return new ModeSwitchBinding(rootView, armAway, armHome, standby);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
