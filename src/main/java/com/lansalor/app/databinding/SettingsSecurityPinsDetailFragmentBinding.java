/*
 * Binds the security-pins detail screen. Its ConstraintLayout root holds a toolbar, an add-pin
 * image, three SecurityPinItemView rows, two labels, a RecyclerView, three ConstraintLayout Groups
 * and an included alert card that gets its own AlertCardPinBinding. inflate inflates the layout
 * and hands the root to bind. bind looks up the twelve child views in a fixed order and wraps the
 * included card. It builds the binding only when every lookup succeeds, and otherwise throws
 * naming the first ID in that order that was absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.securitypin.ui.SecurityPinItemView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsSecurityPinsDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addPin;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final SecurityPinItemView duressPin;

  @NonNull
  public final ArloTextView labelPrimaryPin;

  @NonNull
  public final ArloTextView labelSecondaryPin;

  /**
   * Holds the included card's binding rather than its raw view, so callers reach the card's
   * children through this object.
   */
  @NonNull
  public final AlertCardPinBinding layoutAlert;

  @NonNull
  public final SecurityPinItemView primaryPin;

  @NonNull
  public final RecyclerView recyclerViewSecondaryPin;

  @NonNull
  public final SecurityPinItemView secondaryPinCreate;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one of these
   * fields can show or hide a whole PIN section at once.
   */
  @NonNull
  public final Group sectionDuressPin;

  @NonNull
  public final Group sectionPrimaryPin;

  @NonNull
  public final Group sectionSecondaryPin;

  private SettingsSecurityPinsDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addPin, @NonNull ArloToolbar arloToolbar,
      @NonNull SecurityPinItemView duressPin, @NonNull ArloTextView labelPrimaryPin,
      @NonNull ArloTextView labelSecondaryPin, @NonNull AlertCardPinBinding layoutAlert,
      @NonNull SecurityPinItemView primaryPin, @NonNull RecyclerView recyclerViewSecondaryPin,
      @NonNull SecurityPinItemView secondaryPinCreate, @NonNull Group sectionDuressPin,
      @NonNull Group sectionPrimaryPin, @NonNull Group sectionSecondaryPin) {
    this.rootView = rootView;
    this.addPin = addPin;
    this.arloToolbar = arloToolbar;
    this.duressPin = duressPin;
    this.labelPrimaryPin = labelPrimaryPin;
    this.labelSecondaryPin = labelSecondaryPin;
    this.layoutAlert = layoutAlert;
    this.primaryPin = primaryPin;
    this.recyclerViewSecondaryPin = recyclerViewSecondaryPin;
    this.secondaryPinCreate = secondaryPinCreate;
    this.sectionDuressPin = sectionDuressPin;
    this.sectionPrimaryPin = sectionPrimaryPin;
    this.sectionSecondaryPin = sectionSecondaryPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSecurityPinsDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSecurityPinsDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false. bind therefore
    // always gets the ConstraintLayout root of this layout, whether or not it is attached
    // afterwards.
    View root = inflater.inflate(R.layout.settings_security_pins_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSecurityPinsDetailFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Each lookup sets id before it searches, so after a break id holds exactly the view that was
    // not found. For example, a layout missing both addPin and duressPin reports addPin, because
    // addPin is checked first and the later views are never searched.
    missingId: {
      id = R.id.addPin;
      ImageView addPin = ViewBindings.findChildViewById(rootView, id);
      if (addPin == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.duressPin;
      SecurityPinItemView duressPin = ViewBindings.findChildViewById(rootView, id);
      if (duressPin == null) {
        break missingId;
      }

      id = R.id.labelPrimaryPin;
      ArloTextView labelPrimaryPin = ViewBindings.findChildViewById(rootView, id);
      if (labelPrimaryPin == null) {
        break missingId;
      }

      id = R.id.labelSecondaryPin;
      ArloTextView labelSecondaryPin = ViewBindings.findChildViewById(rootView, id);
      if (labelSecondaryPin == null) {
        break missingId;
      }

      id = R.id.layoutAlert;
      // The include is looked up as a plain View because only its root is needed at this point.
      // AlertCardPinBinding.bind then resolves the card's own children.
      View layoutAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlert == null) {
        break missingId;
      }
      // An exception from AlertCardPinBinding.bind propagates directly instead of through the
      // missing-view report below, since that report runs only after a break.
      AlertCardPinBinding binding_layoutAlert = AlertCardPinBinding.bind(layoutAlert);

      id = R.id.primaryPin;
      SecurityPinItemView primaryPin = ViewBindings.findChildViewById(rootView, id);
      if (primaryPin == null) {
        break missingId;
      }

      id = R.id.recyclerViewSecondaryPin;
      RecyclerView recyclerViewSecondaryPin = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSecondaryPin == null) {
        break missingId;
      }

      id = R.id.secondaryPinCreate;
      SecurityPinItemView secondaryPinCreate = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPinCreate == null) {
        break missingId;
      }

      id = R.id.sectionDuressPin;
      Group sectionDuressPin = ViewBindings.findChildViewById(rootView, id);
      if (sectionDuressPin == null) {
        break missingId;
      }

      id = R.id.sectionPrimaryPin;
      Group sectionPrimaryPin = ViewBindings.findChildViewById(rootView, id);
      if (sectionPrimaryPin == null) {
        break missingId;
      }

      id = R.id.sectionSecondaryPin;
      Group sectionSecondaryPin = ViewBindings.findChildViewById(rootView, id);
      if (sectionSecondaryPin == null) {
        break missingId;
      }

      // The cast accepts only a ConstraintLayout root, which matches the root type of the inflated
      // layout.
      return new SettingsSecurityPinsDetailFragmentBinding((ConstraintLayout) rootView, addPin,
          arloToolbar, duressPin, labelPrimaryPin, labelSecondaryPin, binding_layoutAlert,
          primaryPin, recyclerViewSecondaryPin, secondaryPinCreate, sectionDuressPin,
          sectionPrimaryPin, sectionSecondaryPin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
