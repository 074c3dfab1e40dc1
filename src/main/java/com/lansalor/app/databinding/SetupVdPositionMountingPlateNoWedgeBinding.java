/*
 * Binds the setup_vd_position_mounting_plate_no_wedge layout, a ScrollView root holding a single
 * ImageView, for callers that need that image. Both inflate overloads inflate the layout and pass
 * its root to bind. bind throws if ivMountingPlate is absent, so a binding always holds the image
 * view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupVdPositionMountingPlateNoWedgeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivMountingPlate;

  private SetupVdPositionMountingPlateNoWedgeBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivMountingPlate) {
    this.rootView = rootView;
    this.ivMountingPlate = ivMountingPlate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdPositionMountingPlateNoWedgeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and its layout attributes have no
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdPositionMountingPlateNoWedgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies LayoutParams here; the root is added below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.setup_vd_position_mounting_plate_no_wedge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdPositionMountingPlateNoWedgeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one lookup, a failure always reports R.id.ivMountingPlate.
    missingId: {
      id = R.id.ivMountingPlate;
      ImageView ivMountingPlate = ViewBindings.findChildViewById(rootView, id);
      if (ivMountingPlate == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new SetupVdPositionMountingPlateNoWedgeBinding((ScrollView) rootView, ivMountingPlate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
