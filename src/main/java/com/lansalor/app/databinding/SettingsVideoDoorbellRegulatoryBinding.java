/*
 * Gives typed access to the views of the settings_video_doorbell_regulatory layout: one toolbar,
 * seven image views and seven text views under a LinearLayout root. inflate creates the tree and
 * always finishes in bind. bind fetches the fifteen views one after another and builds the holder
 * only when every one is present, so a fully built instance has no null fields. The ids checked in
 * bind and the constructor arguments follow the same order. Adding a view to the layout means
 * adding a field, a constructor parameter and a lookup step together.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsVideoDoorbellRegulatoryBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type is narrowed to LinearLayout
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView ivCE;

  @NonNull
  public final ImageView ivCountryAustralia;

  @NonNull
  public final ImageView ivCountryOfManufacture;

  @NonNull
  public final ImageView ivFCC;

  @NonNull
  public final ImageView ivUKCA;

  @NonNull
  public final ImageView ivVCCI;

  @NonNull
  public final ImageView ivWEE;

  @NonNull
  public final ArloTextView tvCAN;

  @NonNull
  public final ArloTextView tvCountryUSDescription;

  @NonNull
  public final ArloTextView tvFCC;

  @NonNull
  public final ArloTextView tvIC;

  @NonNull
  public final ArloTextView tvModelID;

  @NonNull
  public final ArloTextView tvModelTitle;

  @NonNull
  public final ArloTextView tvRNZ;

  /**
   * The constructor is private, so instances come only from bind after all fifteen lookups
   * succeed. It simply stores the references, which are fixed for the life of the binding.
   */
  private SettingsVideoDoorbellRegulatoryBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView ivCE,
      @NonNull ImageView ivCountryAustralia, @NonNull ImageView ivCountryOfManufacture,
      @NonNull ImageView ivFCC, @NonNull ImageView ivUKCA, @NonNull ImageView ivVCCI,
      @NonNull ImageView ivWEE, @NonNull ArloTextView tvCAN,
      @NonNull ArloTextView tvCountryUSDescription, @NonNull ArloTextView tvFCC,
      @NonNull ArloTextView tvIC, @NonNull ArloTextView tvModelID,
      @NonNull ArloTextView tvModelTitle, @NonNull ArloTextView tvRNZ) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.ivCE = ivCE;
    this.ivCountryAustralia = ivCountryAustralia;
    this.ivCountryOfManufacture = ivCountryOfManufacture;
    this.ivFCC = ivFCC;
    this.ivUKCA = ivUKCA;
    this.ivVCCI = ivVCCI;
    this.ivWEE = ivWEE;
    this.tvCAN = tvCAN;
    this.tvCountryUSDescription = tvCountryUSDescription;
    this.tvFCC = tvFCC;
    this.tvIC = tvIC;
    this.tvModelID = tvModelID;
    this.tvModelTitle = tvModelTitle;
    this.tvRNZ = tvRNZ;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsVideoDoorbellRegulatoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, which suits callers that place the root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsVideoDoorbellRegulatoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends its layout params here. Attaching happens just below, and when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.settings_video_doorbell_regulatory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsVideoDoorbellRegulatoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      // Each step first records the id in the shared id variable and then looks it up, so the id
      // left there at a break is exactly the one that failed.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // The generic lookup takes its view type from the local variable. A view of another class
      // under this id fails with a ClassCastException, not a missing-view report.
      id = R.id.ivCE;
      ImageView ivCE = ViewBindings.findChildViewById(rootView, id);
      if (ivCE == null) {
        break missingId;
      }

      id = R.id.ivCountryAustralia;
      ImageView ivCountryAustralia = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryAustralia == null) {
        break missingId;
      }

      id = R.id.ivCountryOfManufacture;
      ImageView ivCountryOfManufacture = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryOfManufacture == null) {
        break missingId;
      }

      id = R.id.ivFCC;
      ImageView ivFCC = ViewBindings.findChildViewById(rootView, id);
      if (ivFCC == null) {
        break missingId;
      }

      id = R.id.ivUKCA;
      ImageView ivUKCA = ViewBindings.findChildViewById(rootView, id);
      if (ivUKCA == null) {
        break missingId;
      }

      id = R.id.ivVCCI;
      ImageView ivVCCI = ViewBindings.findChildViewById(rootView, id);
      if (ivVCCI == null) {
        break missingId;
      }

      id = R.id.ivWEE;
      ImageView ivWEE = ViewBindings.findChildViewById(rootView, id);
      if (ivWEE == null) {
        break missingId;
      }

      id = R.id.tvCAN;
      ArloTextView tvCAN = ViewBindings.findChildViewById(rootView, id);
      if (tvCAN == null) {
        break missingId;
      }

      id = R.id.tvCountryUSDescription;
      ArloTextView tvCountryUSDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryUSDescription == null) {
        break missingId;
      }

      id = R.id.tvFCC;
      ArloTextView tvFCC = ViewBindings.findChildViewById(rootView, id);
      if (tvFCC == null) {
        break missingId;
      }

      id = R.id.tvIC;
      ArloTextView tvIC = ViewBindings.findChildViewById(rootView, id);
      if (tvIC == null) {
        break missingId;
      }

      id = R.id.tvModelID;
      ArloTextView tvModelID = ViewBindings.findChildViewById(rootView, id);
      if (tvModelID == null) {
        break missingId;
      }

      id = R.id.tvModelTitle;
      ArloTextView tvModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModelTitle == null) {
        break missingId;
      }

      id = R.id.tvRNZ;
      ArloTextView tvRNZ = ViewBindings.findChildViewById(rootView, id);
      if (tvRNZ == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view. The cast requires the layout's top
      // element to be a LinearLayout.
      return new SettingsVideoDoorbellRegulatoryBinding((LinearLayout) rootView, arloToolbar, ivCE,
          ivCountryAustralia, ivCountryOfManufacture, ivFCC, ivUKCA, ivVCCI, ivWEE, tvCAN,
          tvCountryUSDescription, tvFCC, tvIC, tvModelID, tvModelTitle, tvRNZ);
    }
    // Example: if the toolbar and every image view are found but tvCAN is missing, the loop of
    // checks breaks at tvCAN, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
