/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so the parent
 * serves as the root. inflate adds the layout's content to the parent and then binds the parent.
 * bind looks up two arrow images and two text views in order and throws with the resource name of
 * the first one missing. Unlike the other bindings here, there is no overload without a parent and
 * no choice about attaching.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupWirefreevdBatteryPositionMountingPlateArrowsBinding implements ViewBinding {
  /**
   * This is typed as plain View because it is whatever parent was given to inflate or whatever
   * view was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imgMountingPlate1Arrow;

  @NonNull
  public final AppCompatImageView imgMountingPlate2Arrow;

  @NonNull
  public final ArloTextView tvMountingPlate1;

  @NonNull
  public final ArloTextView tvMountingPlate2;

  private SetupWirefreevdBatteryPositionMountingPlateArrowsBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imgMountingPlate1Arrow,
      @NonNull AppCompatImageView imgMountingPlate2Arrow, @NonNull ArloTextView tvMountingPlate1,
      @NonNull ArloTextView tvMountingPlate2) {
    this.rootView = rootView;
    this.imgMountingPlate1Arrow = imgMountingPlate1Arrow;
    this.imgMountingPlate2Arrow = imgMountingPlate2Arrow;
    this.tvMountingPlate1 = tvMountingPlate1;
    this.tvMountingPlate2 = tvMountingPlate2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWirefreevdBatteryPositionMountingPlateArrowsBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation does not stop a null parent at run time. This check fails with the parameter
    // name before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the inflated content to parent, so the views are already in
    // the tree before bind runs.
    inflater.inflate(R.layout.setup_wirefreevd_battery_position_mounting_plate_arrows, parent);
    // bind receives the parent itself, which becomes rootView and is what getRoot returns.
    return bind(parent);
  }

  @NonNull
  public static SetupWirefreevdBatteryPositionMountingPlateArrowsBinding bind(
      @NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.imgMountingPlate1Arrow;
      AppCompatImageView imgMountingPlate1Arrow = ViewBindings.findChildViewById(rootView, id);
      if (imgMountingPlate1Arrow == null) {
        break missingId;
      }

      id = R.id.imgMountingPlate2Arrow;
      AppCompatImageView imgMountingPlate2Arrow = ViewBindings.findChildViewById(rootView, id);
      if (imgMountingPlate2Arrow == null) {
        break missingId;
      }

      id = R.id.tvMountingPlate1;
      ArloTextView tvMountingPlate1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMountingPlate1 == null) {
        break missingId;
      }

      id = R.id.tvMountingPlate2;
      ArloTextView tvMountingPlate2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMountingPlate2 == null) {
        break missingId;
      }

      return new SetupWirefreevdBatteryPositionMountingPlateArrowsBinding(rootView,
          imgMountingPlate1Arrow, imgMountingPlate2Arrow, tvMountingPlate1, tvMountingPlate2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
