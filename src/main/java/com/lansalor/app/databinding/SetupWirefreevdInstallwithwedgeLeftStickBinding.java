/*
 * Binds the view tree of the setup_wirefreevd_installwithwedge_left_stick layout, holding its
 * ScrollView root and five required child views as final fields. An instance comes either from
 * inflate, which builds the tree from the layout resource and passes it to bind, or from bind
 * called directly on a tree that already exists. bind looks up each child by id in a fixed order
 * and throws at the first one that is absent. The constructor is private and only bind calls it,
 * so an instance exists only when all five views were found, and its fields never change
 * afterwards.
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

public final class SetupWirefreevdInstallwithwedgeLeftStickBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, returned by getRoot; bind casts it to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivMountingPlate;

  @NonNull
  public final ArloTextView tvMountingPlate;

  /**
   * Held as a plain View, so a view of any type carrying this id passes the lookup; the same holds
   * for tvMountingPlate3.
   */
  @NonNull
  public final View tvMountingPlate2;

  @NonNull
  public final View tvMountingPlate3;

  @NonNull
  public final ArloTextView tvMountingPlate4;

  private SetupWirefreevdInstallwithwedgeLeftStickBinding(@NonNull ScrollView rootView,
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
  public static SetupWirefreevdInstallwithwedgeLeftStickBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdInstallwithwedgeLeftStickBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that parent only supplies layout params; attaching is done by
    // hand below, so the returned binding wraps the inflated view rather than parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.setup_wirefreevd_installwithwedge_left_stick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdInstallwithwedgeLeftStickBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id of the lookup in progress, so after a break it names the view that was not
    // found: if tvMountingPlate3 is absent, id is R.id.tvMountingPlate3 and the views already
    // found are dropped.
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

      // The cast runs only after every lookup succeeded, so a root that is not a ScrollView fails
      // here with ClassCastException instead of the missing-view message.
      return new SetupWirefreevdInstallwithwedgeLeftStickBinding((ScrollView) rootView,
          ivMountingPlate, tvMountingPlate, tvMountingPlate2, tvMountingPlate3, tvMountingPlate4);
    }
    // getResourceName gives the package:type/entry name of the failed id for the message; an id
    // these resources do not know would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
