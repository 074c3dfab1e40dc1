/*
 * Binds the views of the setup_wirefreevd_wired_position_mounting_plate_arrows layout, two
 * AppCompatImageView arrows and two ArloTextView labels, into final fields so callers can reach
 * them without repeated lookups. inflate inflates the layout straight into a caller-supplied
 * parent and hands that parent to bind, so the parent becomes the root view. bind looks each view
 * up by ID in a fixed order and either builds the binding or throws a NullPointerException naming
 * the first ID it could not find.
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

public final class SetupWirefreevdWiredPositionMountingPlateArrowsBinding implements ViewBinding {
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

  /**
   * Private, so instances come only from bind and only after all four views were found.
   */
  private SetupWirefreevdWiredPositionMountingPlateArrowsBinding(@NonNull View rootView,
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

  /**
   * This inflate has no attach flag: the layout is always added to parent, and parent, not an
   * inflated child, becomes the root view. A null parent throws a NullPointerException with
   * message "parent" before any inflation happens.
   */
  @NonNull
  public static SetupWirefreevdWiredPositionMountingPlateArrowsBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.setup_wirefreevd_wired_position_mounting_plate_arrows, parent);
    return bind(parent);
  }

  @NonNull
  public static SetupWirefreevdWiredPositionMountingPlateArrowsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID just tried.
    // For example, if only tvMountingPlate2 is absent, the three earlier lookups pass and the
    // exception names tvMountingPlate2.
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

      return new SetupWirefreevdWiredPositionMountingPlateArrowsBinding(rootView,
          imgMountingPlate1Arrow, imgMountingPlate2Arrow, tvMountingPlate1, tvMountingPlate2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
