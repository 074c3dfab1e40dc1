/*
 * Wraps the security-hub PIN layout as a typed holder for its ConstraintLayout root and three
 * child views. Both inflate methods end in bind, which can also take a root inflated elsewhere.
 * bind fails on the first required child it cannot find, so any returned instance holds non-null
 * views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.pinentry.PinEntryEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SetupSecurityHubPinFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PinEntryEditText etSecurityPin;

  @NonNull
  public final TextInputLayout tilSecurityPin;

  @NonNull
  public final TextView tvGuideDescription;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private SetupSecurityHubPinFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PinEntryEditText etSecurityPin, @NonNull TextInputLayout tilSecurityPin,
      @NonNull TextView tvGuideDescription) {
    this.rootView = rootView;
    this.etSecurityPin = etSecurityPin;
    this.tilSecurityPin = tilSecurityPin;
    this.tvGuideDescription = tvGuideDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupSecurityHubPinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSecurityHubPinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, while a given parent still supplies layout params;
    // attaching is left to the flag below.
    View root = inflater.inflate(R.layout.setup_security_hub_pin_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSecurityHubPinFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so the first missing view can be named.
    int id;
    // A null lookup breaks out with id still naming that view and skips the rest. For example, if
    // etSecurityPin is found but tilSecurityPin is not, the message names tilSecurityPin and
    // tvGuideDescription is never searched.
    missingId: {
      id = R.id.etSecurityPin;
      PinEntryEditText etSecurityPin = ViewBindings.findChildViewById(rootView, id);
      if (etSecurityPin == null) {
        break missingId;
      }

      id = R.id.tilSecurityPin;
      TextInputLayout tilSecurityPin = ViewBindings.findChildViewById(rootView, id);
      if (tilSecurityPin == null) {
        break missingId;
      }

      id = R.id.tvGuideDescription;
      TextView tvGuideDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideDescription == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new SetupSecurityHubPinFragmentBinding((ConstraintLayout) rootView, etSecurityPin,
          tilSecurityPin, tvGuideDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
