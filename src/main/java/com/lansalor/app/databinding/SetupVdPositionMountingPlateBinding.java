/*
 * Binds views that the setup_vd_position_mounting_plate layout places directly into a
 * caller-supplied parent, exposing two AppCompatImageView and two ArloTextView fields. Unlike the
 * other bindings, inflate needs a parent and always attaches the inflated views to it, then binds
 * that parent as the root. getRoot therefore returns the container, not a view created from the
 * layout. bind can also be called on any tree already holding the four ids, and it throws on the
 * first one it cannot find.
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

public final class SetupVdPositionMountingPlateBinding implements ViewBinding {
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

  private SetupVdPositionMountingPlateBinding(@NonNull View rootView,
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
    // Returns the view passed to bind; after inflate this is the caller's parent.
    return rootView;
  }

  @NonNull
  public static SetupVdPositionMountingPlateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not enforced at runtime, so this check makes a null parent fail at once with
    // the message "parent" rather than somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent, so its children become
    // children of the caller's container.
    inflater.inflate(R.layout.setup_vd_position_mounting_plate, parent);
    // parent is bound rather than the inflater's return value, because the layout's views now live
    // in parent.
    return bind(parent);
  }

  @NonNull
  public static SetupVdPositionMountingPlateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id being searched, so after a break the message names the first missing view;
    // later ids are not checked.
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

      // There is no cast, so any View type is accepted as the root.
      return new SetupVdPositionMountingPlateBinding(rootView, imgMountingPlate1Arrow,
          imgMountingPlate2Arrow, tvMountingPlate1, tvMountingPlate2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
