/*
 * Binds a pin-list item whose views are inflated straight into a caller's container, and exposes
 * seven child views as final fields. The single inflate overload adds the layout's views to parent
 * and then binds parent itself, so the container becomes the binding's root instead of a
 * separately inflated view. bind checks that every child exists before the private constructor
 * runs.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SecurityPinItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final View overlay;

  @NonNull
  public final ArloTextView pinDigit;

  @NonNull
  public final ArloTextView pinInfo;

  @NonNull
  public final ArloTextView pinName;

  private SecurityPinItemBinding(@NonNull View rootView, @NonNull AppCompatImageView arrow,
      @NonNull View divider, @NonNull LinearLayout layoutMain, @NonNull View overlay,
      @NonNull ArloTextView pinDigit, @NonNull ArloTextView pinInfo, @NonNull ArloTextView pinName) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.divider = divider;
    this.layoutMain = layoutMain;
    this.overlay = overlay;
    this.pinDigit = pinDigit;
    this.pinInfo = pinInfo;
    this.pinName = pinName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityPinItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null up front, since the annotation is not enforced at runtime and bind below would
    // have no root to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated content to parent at
    // once, so this method offers no attachToParent choice.
    inflater.inflate(R.layout.security_pin_item, parent);
    // Binding parent rather than the inflater's result means the seven ids are searched among
    // parent's children.
    return bind(parent);
  }

  @NonNull
  public static SecurityPinItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      LinearLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.pinDigit;
      ArloTextView pinDigit = ViewBindings.findChildViewById(rootView, id);
      if (pinDigit == null) {
        break missingId;
      }

      id = R.id.pinInfo;
      ArloTextView pinInfo = ViewBindings.findChildViewById(rootView, id);
      if (pinInfo == null) {
        break missingId;
      }

      id = R.id.pinName;
      ArloTextView pinName = ViewBindings.findChildViewById(rootView, id);
      if (pinName == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View; if pinName alone is missing,
      // the six earlier lookups succeed and the exception names pinName.
      return new SecurityPinItemBinding(rootView, arrow, divider, layoutMain, overlay, pinDigit,
          pinInfo, pinName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
