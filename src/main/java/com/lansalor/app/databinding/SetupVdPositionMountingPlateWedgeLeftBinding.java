/*
 * Inflates or wraps the left mounting-plate wedge layout and returns an object that holds its
 * ScrollView root and its one required ImageView. Both inflate methods end in bind. bind looks the
 * image up by id and then either builds the object or throws an exception that names the missing
 * id.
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

public final class SetupVdPositionMountingPlateWedgeLeftBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Set once in the constructor and never null, because bind refuses to construct when the lookup
   * returns null.
   */
  @NonNull
  public final ImageView ivMountingPlate;

  private SetupVdPositionMountingPlateWedgeLeftBinding(@NonNull ScrollView rootView,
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
  public static SetupVdPositionMountingPlateWedgeLeftBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdPositionMountingPlateWedgeLeftBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added afterwards. The parent still lets the
    // inflater build matching layout params, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.setup_vd_position_mounting_plate_wedge_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdPositionMountingPlateWedgeLeftBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.ivMountingPlate;
      ImageView ivMountingPlate = ViewBindings.findChildViewById(rootView, id);
      if (ivMountingPlate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ScrollView.
      return new SetupVdPositionMountingPlateWedgeLeftBinding((ScrollView) rootView,
          ivMountingPlate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
