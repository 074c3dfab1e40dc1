/*
 * Binds the view tree of the setup_wirefreevd_installwithwedge_right_stick layout: a ScrollView
 * root plus five required child views, kept in final fields. inflate builds the tree from that
 * layout and delegates to bind, while bind can also wrap a tree that was inflated elsewhere. bind
 * resolves the children by id one after another and throws on the first miss. Because the private
 * constructor is reached only from bind, every instance holds five found views, and none of its
 * fields is reassigned.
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
import com.lansalor.ui.view.ArloTextView;

public final class SetupWirefreevdInstallwithwedgeRightStickBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; it is the view bind received, cast to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivMountingPlate;

  @NonNull
  public final ArloTextView tvMountingPlate;

  /**
   * Typed as View rather than a narrower class, so the lookup accepts whatever view type has this
   * id; tvMountingPlate3 is held the same way.
   */
  @NonNull
  public final View tvMountingPlate2;

  @NonNull
  public final View tvMountingPlate3;

  @NonNull
  public final ArloTextView tvMountingPlate4;

  private SetupWirefreevdInstallwithwedgeRightStickBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivMountingPlate, @NonNull ArloTextView tvMountingPlate,
      @NonNull View tvMountingPlate2, @NonNull View tvMountingPlate3,
      @NonNull ArloTextView tvMountingPlate4) {
    this.rootView = rootView;
    this.ivMountingPlate = ivMountingPlate;
    this.tvMountingPlate = tvMountingPlate;
    this.tvMountingPlate2 = tvMountingPlate2;
    this.tvMountingPlate3 = tvMountingPlate3;
    this.tvMountingPlate4 = tvMountingPlate4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWirefreevdInstallwithwedgeRightStickBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdInstallwithwedgeRightStickBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still lets parent shape the layout params; attaching manually
    // afterwards keeps the inflated view, not parent, as the root handed to bind. Setting
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.setup_wirefreevd_installwithwedge_right_stick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdInstallwithwedgeRightStickBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before looking up, so when a lookup fails and breaks out, id is the
    // one to report; for example a missing tvMountingPlate4 leaves id at R.id.tvMountingPlate4.
    missingId: {
      id = R.id.ivMountingPlate;
      ImageView ivMountingPlate = ViewBindings.findChildViewById(rootView, id);
      if (ivMountingPlate == null) {
        break missingId;
      }

      id = R.id.tvMountingPlate;
      ArloTextView tvMountingPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvMountingPlate == null) {
        break missingId;
      }

      id = R.id.tvMountingPlate2;
      View tvMountingPlate2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMountingPlate2 == null) {
        break missingId;
      }

      id = R.id.tvMountingPlate3;
      View tvMountingPlate3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMountingPlate3 == null) {
        break missingId;
      }

      id = R.id.tvMountingPlate4;
      ArloTextView tvMountingPlate4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMountingPlate4 == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; only then is the root cast, so a root
      // of another class throws ClassCastException here.
      return new SetupWirefreevdInstallwithwedgeRightStickBinding((ScrollView) rootView,
          ivMountingPlate, tvMountingPlate, tvMountingPlate2, tvMountingPlate3, tvMountingPlate4);
    }
    // The readable package:type/entry name of the missing id goes into the exception text; this
    // call itself throws if the id is not among these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
