/*
 * Wraps the inflated regulatory settings layout so callers reach each child view through a typed
 * final field instead of repeated lookups. The layout's root is a LinearLayout holding a toolbar,
 * country images, country title and description text views, and model text views. Either inflate
 * overload builds the tree from R.layout.settings_doorbell_regulatory and hands its root to bind.
 * bind resolves every child by id in a fixed order and builds the instance only when all are
 * present, and it can also be called directly on a tree inflated elsewhere. The binding holds view
 * references and no other state.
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

/**
 * Instances come only from bind because the constructor is private, so every field is non-null
 * once an object exists.
 */
public final class SettingsDoorbellRegulatoryBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding root type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView ivCountryAustralia;

  @NonNull
  public final ImageView ivCountryEurope1;

  @NonNull
  public final ImageView ivCountryOfManufacture;

  @NonNull
  public final ArloTextView tvCountryAustraliaDescription;

  @NonNull
  public final ArloTextView tvCountryAustraliaTitle;

  @NonNull
  public final ArloTextView tvCountryCanadaDescription;

  @NonNull
  public final ArloTextView tvCountryCanadaTitle;

  @NonNull
  public final ArloTextView tvCountryEuropeDescription2;

  @NonNull
  public final ArloTextView tvCountryEuropeTitle;

  @NonNull
  public final ArloTextView tvCountryUSDescription1;

  @NonNull
  public final ArloTextView tvCountryUSDescription2;

  @NonNull
  public final ArloTextView tvCountryUSTitle;

  @NonNull
  public final ArloTextView tvModelID;

  @NonNull
  public final ArloTextView tvModelTitle;

  /**
   * Stores the views exactly as resolved, with no lookup or null check of its own; it relies on
   * bind having verified each argument first.
   */
  private SettingsDoorbellRegulatoryBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView ivCountryAustralia,
      @NonNull ImageView ivCountryEurope1, @NonNull ImageView ivCountryOfManufacture,
      @NonNull ArloTextView tvCountryAustraliaDescription,
      @NonNull ArloTextView tvCountryAustraliaTitle,
      @NonNull ArloTextView tvCountryCanadaDescription,
      @NonNull ArloTextView tvCountryCanadaTitle,
      @NonNull ArloTextView tvCountryEuropeDescription2,
      @NonNull ArloTextView tvCountryEuropeTitle,
      @NonNull ArloTextView tvCountryUSDescription1,
      @NonNull ArloTextView tvCountryUSDescription2, @NonNull ArloTextView tvCountryUSTitle,
      @NonNull ArloTextView tvModelID, @NonNull ArloTextView tvModelTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.ivCountryAustralia = ivCountryAustralia;
    this.ivCountryEurope1 = ivCountryEurope1;
    this.ivCountryOfManufacture = ivCountryOfManufacture;
    this.tvCountryAustraliaDescription = tvCountryAustraliaDescription;
    this.tvCountryAustraliaTitle = tvCountryAustraliaTitle;
    this.tvCountryCanadaDescription = tvCountryCanadaDescription;
    this.tvCountryCanadaTitle = tvCountryCanadaTitle;
    this.tvCountryEuropeDescription2 = tvCountryEuropeDescription2;
    this.tvCountryEuropeTitle = tvCountryEuropeTitle;
    this.tvCountryUSDescription1 = tvCountryUSDescription1;
    this.tvCountryUSDescription2 = tvCountryUSDescription2;
    this.tvCountryUSTitle = tvCountryUSTitle;
    this.tvModelID = tvModelID;
    this.tvModelTitle = tvModelTitle;
  }

  /**
   * Returns the same LinearLayout that bind cast from the inflated root, so the declared type
   * always matches.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds getRoot to a hierarchy.
   */
  @NonNull
  public static SettingsDoorbellRegulatoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so layout params can be resolved, and the root is
   * added by hand afterwards when attachToParent is true. In that case parent must be non-null, or
   * the addView call throws NullPointerException.
   */
  @NonNull
  public static SettingsDoorbellRegulatoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own root rather than the
    // parent, which is what bind needs to cast to LinearLayout.
    View root = inflater.inflate(R.layout.settings_doorbell_regulatory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, because it is cast to LinearLayout at the end and
   * any other root type throws ClassCastException.
   */
  @NonNull
  public static SettingsDoorbellRegulatoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // id always holds the last id tried, so a break leaves it at the first missing view. Lookups
    // run in field order, which decides which view is reported when several are absent.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.ivCountryAustralia;
      ImageView ivCountryAustralia = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryAustralia == null) {
        break missingId;
      }

      id = R.id.ivCountryEurope1;
      ImageView ivCountryEurope1 = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryEurope1 == null) {
        break missingId;
      }

      id = R.id.ivCountryOfManufacture;
      ImageView ivCountryOfManufacture = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryOfManufacture == null) {
        break missingId;
      }

      id = R.id.tvCountryAustraliaDescription;
      ArloTextView tvCountryAustraliaDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryAustraliaDescription == null) {
        break missingId;
      }

      id = R.id.tvCountryAustraliaTitle;
      ArloTextView tvCountryAustraliaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryAustraliaTitle == null) {
        break missingId;
      }

      id = R.id.tvCountryCanadaDescription;
      ArloTextView tvCountryCanadaDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCanadaDescription == null) {
        break missingId;
      }

      id = R.id.tvCountryCanadaTitle;
      ArloTextView tvCountryCanadaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCanadaTitle == null) {
        break missingId;
      }

      id = R.id.tvCountryEuropeDescription2;
      ArloTextView tvCountryEuropeDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryEuropeDescription2 == null) {
        break missingId;
      }

      id = R.id.tvCountryEuropeTitle;
      ArloTextView tvCountryEuropeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryEuropeTitle == null) {
        break missingId;
      }

      id = R.id.tvCountryUSDescription1;
      ArloTextView tvCountryUSDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryUSDescription1 == null) {
        break missingId;
      }

      id = R.id.tvCountryUSDescription2;
      ArloTextView tvCountryUSDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryUSDescription2 == null) {
        break missingId;
      }

      id = R.id.tvCountryUSTitle;
      ArloTextView tvCountryUSTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryUSTitle == null) {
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

      // Reached only when every lookup found a view. The argument order must match the
      // constructor's parameter order, since many parameters share one text view type and a swap
      // would still compile.
      return new SettingsDoorbellRegulatoryBinding((LinearLayout) rootView, arloToolbar,
          ivCountryAustralia, ivCountryEurope1, ivCountryOfManufacture,
          tvCountryAustraliaDescription, tvCountryAustraliaTitle, tvCountryCanadaDescription,
          tvCountryCanadaTitle, tvCountryEuropeDescription2, tvCountryEuropeTitle,
          tvCountryUSDescription1, tvCountryUSDescription2, tvCountryUSTitle, tvModelID,
          tvModelTitle);
    }
    // Example: if tvCountryCanadaTitle is absent, the first seven lookups succeed and id is
    // R.id.tvCountryCanadaTitle at the break. getResourceName then turns it into its full
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout lacking any required id fails here at bind time
    // rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
