/*
 * Binds the view_setup_falcon_trial_new layout: a ServicePlanCapabilitiesWidget and three
 * ArloTextView children under a ConstraintLayout root. inflate builds the tree and delegates to
 * bind. bind looks up the four children by id in a fixed order and either returns a holder of
 * final references or throws naming the first id not found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ServicePlanCapabilitiesWidget;
import com.lansalor.ui.view.ArloTextView;

public final class ViewSetupFalconTrialNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The custom widget is held as its concrete class, so callers can use its own methods without
   * casting.
   */
  @NonNull
  public final ServicePlanCapabilitiesWidget falconTrialCapabilities;

  @NonNull
  public final ArloTextView falconTrialEnterArloSmartCode;

  @NonNull
  public final ArloTextView falconTrialRetailerInfo;

  @NonNull
  public final ArloTextView falconTrialWarningTextview;

  private ViewSetupFalconTrialNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ServicePlanCapabilitiesWidget falconTrialCapabilities,
      @NonNull ArloTextView falconTrialEnterArloSmartCode,
      @NonNull ArloTextView falconTrialRetailerInfo,
      @NonNull ArloTextView falconTrialWarningTextview) {
    this.rootView = rootView;
    this.falconTrialCapabilities = falconTrialCapabilities;
    this.falconTrialEnterArloSmartCode = falconTrialEnterArloSmartCode;
    this.falconTrialRetailerInfo = falconTrialRetailerInfo;
    this.falconTrialWarningTextview = falconTrialWarningTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSetupFalconTrialNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSetupFalconTrialNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root for bind. Attaching, when
    // requested, is done manually below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_setup_falcon_trial_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSetupFalconTrialNewBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its id.
    int id;
    // id is overwritten before each search, so at a break it identifies exactly the child that
    // failed.
    missingId: {
      id = R.id.falcon_trial_capabilities;
      // findChildViewById is generic, so the target type comes from this variable; a view of a
      // different class under this id fails with ClassCastException rather than returning null.
      ServicePlanCapabilitiesWidget falconTrialCapabilities = ViewBindings.findChildViewById(rootView, id);
      if (falconTrialCapabilities == null) {
        break missingId;
      }

      id = R.id.falcon_trial_enter_arlo_smart_code;
      ArloTextView falconTrialEnterArloSmartCode = ViewBindings.findChildViewById(rootView, id);
      if (falconTrialEnterArloSmartCode == null) {
        break missingId;
      }

      id = R.id.falcon_trial_retailer_info;
      ArloTextView falconTrialRetailerInfo = ViewBindings.findChildViewById(rootView, id);
      if (falconTrialRetailerInfo == null) {
        break missingId;
      }

      id = R.id.falcon_trial_warning_textview;
      ArloTextView falconTrialWarningTextview = ViewBindings.findChildViewById(rootView, id);
      if (falconTrialWarningTextview == null) {
        break missingId;
      }

      // All four lookups have succeeded here; the root must be a ConstraintLayout or the cast
      // throws.
      return new ViewSetupFalconTrialNewBinding((ConstraintLayout) rootView,
          falconTrialCapabilities, falconTrialEnterArloSmartCode, falconTrialRetailerInfo,
          falconTrialWarningTextview);
    }
    // Builds the message from the package:type/entry name; for example, a missing warning text
    // view yields a message ending in id/falcon_trial_warning_textview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
