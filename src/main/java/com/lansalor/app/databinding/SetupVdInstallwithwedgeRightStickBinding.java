/*
 * Binds the setup_vd_installwithwedge_right_stick layout and exposes one image view and two text
 * views under a ScrollView root. It resolves the same three IDs as the left-stick binding but
 * inflates its own layout resource, so it only accepts a root whose tree contains all three IDs.
 * bind is the common exit for both inflate overloads and for roots inflated elsewhere.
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

public final class SetupVdInstallwithwedgeRightStickBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivMountingPlate;

  @NonNull
  public final ArloTextView tvMountingPlate;

  @NonNull
  public final ArloTextView tvMountingPlate2;

  private SetupVdInstallwithwedgeRightStickBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivMountingPlate, @NonNull ArloTextView tvMountingPlate,
      @NonNull ArloTextView tvMountingPlate2) {
    this.rootView = rootView;
    this.ivMountingPlate = ivMountingPlate;
    this.tvMountingPlate = tvMountingPlate;
    this.tvMountingPlate2 = tvMountingPlate2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdInstallwithwedgeRightStickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdInstallwithwedgeRightStickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the inflated root that bind needs rather than the parent;
    // the parent, when given, only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.setup_vd_installwithwedge_right_stick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdInstallwithwedgeRightStickBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Any failed lookup sets id and breaks out of this block, skipping the return so control falls
    // through to the exception after it.
    missingId: {
      ImageView ivMountingPlate = ViewBindings.findChildViewById(rootView, R.id.ivMountingPlate);
      if (ivMountingPlate == null) {
        id = R.id.ivMountingPlate;
        break missingId;
      }

      ArloTextView tvMountingPlate = ViewBindings.findChildViewById(rootView, R.id.tvMountingPlate);
      if (tvMountingPlate == null) {
        id = R.id.tvMountingPlate;
        break missingId;
      }

      ArloTextView tvMountingPlate2 = ViewBindings.findChildViewById(rootView, R.id.tvMountingPlate2);
      if (tvMountingPlate2 == null) {
        id = R.id.tvMountingPlate2;
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, matching the type of rootView and
      // getRoot.
      return new SetupVdInstallwithwedgeRightStickBinding((ScrollView) rootView, ivMountingPlate,
          tvMountingPlate, tvMountingPlate2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
