/*
 * Holds typed references to the fragment_emergency_response_setup_phone_verification layout. It
 * covers the dialog toolbar, a description, a change-phone-number text, a grouped code input, an
 * invalid-code hint, a resend-code text and the verify button. It also holds a nested binding for
 * an included progress layout. The inflate overloads inflate the layout and pass its root to bind.
 * bind resolves the eight children in order, building the nested binding from the included view,
 * and throws on the first absent child with its resource name. Showing the hint or handling taps
 * is left to the caller.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;
import com.lansalor.ui.view.grouped.GroupedTextInputView;

/**
 * Binding for fragment_emergency_response_setup_phone_verification.
 */
public final class FragmentEmergencyResponseSetupPhoneVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolbar dialogToolbar;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView changePhoneNumber;

  /**
   * A custom GroupedTextInputView, bound by type only; how it splits or collects the code is not
   * handled here.
   */
  @NonNull
  public final GroupedTextInputView verificationCode;

  @NonNull
  public final TextView invalidCodeHint;

  @NonNull
  public final TextView resendCode;

  @NonNull
  public final Button verify;

  /**
   * A nested binding built during bind from the included progress view.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  /**
   * Private; every instance comes from bind with all eight children resolved.
   */
  private FragmentEmergencyResponseSetupPhoneVerificationBinding(@NonNull LinearLayout rootView, @NonNull DialogToolbar dialogToolbar, @NonNull TextView description, @NonNull TextView changePhoneNumber, @NonNull GroupedTextInputView verificationCode, @NonNull TextView invalidCodeHint, @NonNull TextView resendCode, @NonNull Button verify, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.dialogToolbar = dialogToolbar;
    this.description = description;
    this.changePhoneNumber = changePhoneNumber;
    this.verificationCode = verificationCode;
    this.invalidCodeHint = invalidCodeHint;
    this.resendCode = resendCode;
    this.verify = verify;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyResponseSetupPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyResponseSetupPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent, which may be null, only contributes layout parameters.
    // Attaching happens below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_response_setup_phone_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyResponseSetupPhoneVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves the block with id naming the view being sought. Example: if
    // everything up to invalidCodeHint is found but the resend view is not, id equals
    // R.id.resend_code and the message names it.
    missingId: {
      id = R.id.dialog_toolbar;
      DialogToolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.changePhoneNumber;
      TextView changePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (changePhoneNumber == null) {
        break missingId;
      }

      id = R.id.verificationCode;
      GroupedTextInputView verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }

      id = R.id.invalidCodeHint;
      TextView invalidCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (invalidCodeHint == null) {
        break missingId;
      }

      // The resource id is resend_code while the field is resendCode, so a search for the field
      // name will not find the id.
      id = R.id.resend_code;
      TextView resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      id = R.id.verify;
      Button verify = ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Looked up as a plain View, because only its presence matters here; the typed children
      // inside it come from the nested bind.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind is not caught and goes to the caller, outside the
      // missingId path.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // Assumes the layout's root is a LinearLayout; another root type throws ClassCastException.
      return new FragmentEmergencyResponseSetupPhoneVerificationBinding((LinearLayout) rootView, dialogToolbar, description, changePhoneNumber, verificationCode, invalidCodeHint, resendCode, verify, binding_progressLayout);
    }
    // Reached only after a break; the numeric id of the failed lookup is converted to its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
