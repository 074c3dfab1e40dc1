/*
 * Binds a status item layout with a ConstraintLayout root, a FrameLayout and an ImageView; both
 * inflate overloads lead into bind, which finds the two children by id and constructs the instance
 * only when both exist.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SensorDetailsStatusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout compoundStatus;

  @NonNull
  public final ImageView icon;

  private SensorDetailsStatusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout compoundStatus, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.compoundStatus = compoundStatus;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensorDetailsStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SensorDetailsStatusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to parent only when asked; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.sensor_details_status_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SensorDetailsStatusItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With two lookups there are three outcomes: if compound_status is missing, the message names
    // it; if it is present but icon is missing, the message names icon; if both are present, the
    // binding is returned.
    missingId: {
      id = R.id.compound_status;
      FrameLayout compoundStatus = ViewBindings.findChildViewById(rootView, id);
      if (compoundStatus == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after both lookups have passed.
      return new SensorDetailsStatusItemBinding((ConstraintLayout) rootView, compoundStatus, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
