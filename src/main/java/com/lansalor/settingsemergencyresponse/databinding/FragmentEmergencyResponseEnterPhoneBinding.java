/*
 * Holds typed references to the fragment_emergency_response_enter_phone layout. These are a dialog
 * toolbar, a continue button and two nested bindings, one for an included
 * phone-number-with-country-code view and one for a progress layout. The inflate overloads inflate
 * the layout and hand its root to bind. bind checks each child in order, and for the two included
 * views it builds the nested binding from the found view. The first missing child ends the search
 * with an exception naming it.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for fragment_emergency_response_enter_phone.
 */
public final class FragmentEmergencyResponseEnterPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolbar dialogToolbar;

  /**
   * A nested binding rather than a view, so the included layout's own children are reached through
   * this field.
   */
  @NonNull
  public final PhoneNumberWithCountryCodeViewBinding phoneInclude;

  @NonNull
  public final Button continueButton;

  /**
   * Also a nested binding, built from the included progress view during bind.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  /**
   * Private; instances come only from bind, after both nested bindings have been built.
   */
  private FragmentEmergencyResponseEnterPhoneBinding(@NonNull LinearLayout rootView, @NonNull DialogToolbar dialogToolbar, @NonNull PhoneNumberWithCountryCodeViewBinding phoneInclude, @NonNull Button continueButton, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.dialogToolbar = dialogToolbar;
    this.phoneInclude = phoneInclude;
    this.continueButton = continueButton;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyResponseEnterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyResponseEnterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout parameters; attaching is done separately
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_response_enter_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyResponseEnterPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_toolbar;
      DialogToolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.phone_include;
      // Looked up as a plain View because only its presence is checked here; the typed views
      // inside it are resolved by the nested bind.
      View phoneInclude = ViewBindings.findChildViewById(rootView, id);
      if (phoneInclude == null) {
        break missingId;
      }
      // Any exception from the nested bind is not caught here, so it reaches the caller rather
      // than the missingId path below.
      PhoneNumberWithCountryCodeViewBinding binding_phoneInclude = PhoneNumberWithCountryCodeViewBinding.bind(phoneInclude);

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Built in the same way as phoneInclude, only after progressLayout has been found.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // Assumes the layout's root is a LinearLayout; a different root type throws
      // ClassCastException.
      return new FragmentEmergencyResponseEnterPhoneBinding((LinearLayout) rootView, dialogToolbar, binding_phoneInclude, continueButton, binding_progressLayout);
    }
    // Reached only by a break; id still holds the lookup that failed, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
