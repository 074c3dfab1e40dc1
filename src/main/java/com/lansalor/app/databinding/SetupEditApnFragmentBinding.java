/*
 * Binds the setup_edit_apn_fragment layout: a LinearLayout root with three text fields, for APN,
 * user name and password, and a spinner for the authentication type. inflate builds the views and
 * hands the root to bind. bind looks up the four ids in turn and stops at the first that is
 * absent. The public fields are therefore always set together or not at all.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.EditTextHintMaterial;

public final class SetupEditApnFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of three fields that share the EditTextHintMaterial type. Only the field name tells them
   * apart, so code reading values must pick the right one.
   */
  @NonNull
  public final EditTextHintMaterial setupEditApnApnEdittext;

  @NonNull
  public final Spinner setupEditApnAuthenticationTypeSpinner;

  @NonNull
  public final EditTextHintMaterial setupEditApnPasswordEdittext;

  @NonNull
  public final EditTextHintMaterial setupEditApnUsernameEdittext;

  private SetupEditApnFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextHintMaterial setupEditApnApnEdittext,
      @NonNull Spinner setupEditApnAuthenticationTypeSpinner,
      @NonNull EditTextHintMaterial setupEditApnPasswordEdittext,
      @NonNull EditTextHintMaterial setupEditApnUsernameEdittext) {
    this.rootView = rootView;
    this.setupEditApnApnEdittext = setupEditApnApnEdittext;
    this.setupEditApnAuthenticationTypeSpinner = setupEditApnAuthenticationTypeSpinner;
    this.setupEditApnPasswordEdittext = setupEditApnPasswordEdittext;
    this.setupEditApnUsernameEdittext = setupEditApnUsernameEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupEditApnFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupEditApnFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because bind must receive the LinearLayout root rather than parent.
    // When attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.setup_edit_apn_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupEditApnFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      // Lookups run in the order APN field, authentication spinner, password field, user name
      // field. This order, not the field order, decides which missing id gets reported.
      id = R.id.setup_edit_apn_apn_edittext;
      EditTextHintMaterial setupEditApnApnEdittext = ViewBindings.findChildViewById(rootView, id);
      if (setupEditApnApnEdittext == null) {
        break missingId;
      }
      id = R.id.setup_edit_apn_authentication_type_spinner;
      Spinner setupEditApnAuthenticationTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (setupEditApnAuthenticationTypeSpinner == null) {
        break missingId;
      }
      id = R.id.setup_edit_apn_password_edittext;
      EditTextHintMaterial setupEditApnPasswordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (setupEditApnPasswordEdittext == null) {
        break missingId;
      }
      id = R.id.setup_edit_apn_username_edittext;
      EditTextHintMaterial setupEditApnUsernameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (setupEditApnUsernameEdittext == null) {
        break missingId;
      }
      // The order of these arguments matches the constructor's parameters. Swapping the three
      // EditTextHintMaterial arguments would compile but bind the wrong fields.
      return new SetupEditApnFragmentBinding((LinearLayout) rootView, setupEditApnApnEdittext,
          setupEditApnAuthenticationTypeSpinner, setupEditApnPasswordEdittext,
          setupEditApnUsernameEdittext);
    }
    // If the APN field and spinner are present but the password field is missing, for example, id
    // is R.id.setup_edit_apn_password_edittext at this point. Its resource name is reported even
    // if the user name field is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
