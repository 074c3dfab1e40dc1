/*
 * Binds the views of the settings_devices_info_phoenix_regulatory layout to typed fields. inflate
 * builds the view tree from that layout, optionally adds it to a parent, and passes it to bind.
 * bind looks up the toolbar, three images and six text views by ID and stores them with the
 * LinearLayout root. All fields are final and set once in the private constructor, so a caller
 * gets either a fully populated binding or a NullPointerException naming the first view that was
 * not found.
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

public final class SettingsDevicesInfoPhoenixRegulatoryBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; its LinearLayout type comes from
   * the cast in bind, so a layout with any other root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView ivCountryOfManufacture;

  @NonNull
  public final ImageView ivFCC;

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

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; the arguments
   * are stored without further checks.
   */
  private SettingsDevicesInfoPhoenixRegulatoryBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView ivCountryOfManufacture,
      @NonNull ImageView ivFCC, @NonNull ImageView ivWEE, @NonNull ArloTextView tvCAN,
      @NonNull ArloTextView tvCountryUSDescription, @NonNull ArloTextView tvFCC,
      @NonNull ArloTextView tvIC, @NonNull ArloTextView tvModelID,
      @NonNull ArloTextView tvModelTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.ivCountryOfManufacture = ivCountryOfManufacture;
    this.ivFCC = ivFCC;
    this.ivWEE = ivWEE;
    this.tvCAN = tvCAN;
    this.tvCountryUSDescription = tvCountryUSDescription;
    this.tvFCC = tvFCC;
    this.tvIC = tvIC;
    this.tvModelID = tvModelID;
    this.tvModelTitle = tvModelTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a parent;
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static SettingsDevicesInfoPhoenixRegulatoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDevicesInfoPhoenixRegulatoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: a given parent only supplies layout params here, and the
    // inflater returns the layout's own root rather than the parent, which bind needs in order to
    // find the children.
    View root = inflater.inflate(R.layout.settings_devices_info_phoenix_regulatory, parent, false);
    // When attachToParent is true, parent is used directly, so a non-null parent is required in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as it has these IDs below a LinearLayout
   * root; the ten lookups run in a fixed order and the first absent view ends the search.
   */
  @NonNull
  public static SettingsDevicesInfoPhoenixRegulatoryBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be named in the exception.
    int id;
    // break missingId leaves the block with id still holding the failed lookup and skips the
    // constructor; only a full pass reaches the return inside the block.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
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

      // Cast throws ClassCastException if the root is not a LinearLayout, even when every child
      // view was found.
      return new SettingsDevicesInfoPhoenixRegulatoryBinding((LinearLayout) rootView, arloToolbar,
          ivCountryOfManufacture, ivFCC, ivWEE, tvCAN, tvCountryUSDescription, tvFCC, tvIC,
          tvModelID, tvModelTitle);
    }
    // Example: if only tvIC is missing, the block is left with id equal to R.id.tvIC,
    // getResourceName turns it into a name of the form package:id/tvIC, and the message reads
    // Missing required view with ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
