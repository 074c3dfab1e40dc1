/*
 * Binds an authentication dialog layout to typed fields under a ConstraintLayout root. The fields
 * are a close image, a title, an email label and value, a password input layout with its edit
 * text, and a submit button. inflate builds the tree and hands the root to bind. bind looks up all
 * seven children in a fixed order and returns a holder with final references to them. The first
 * absent id makes bind throw a NullPointerException naming it, and no partial holder is ever
 * returned.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AuthenticationUserDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ArloButton submitPasswordButton;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView txtEmailAddress;

  @NonNull
  public final TextView txtEmailAddressLabel;

  /**
   * The edit text is held separately from textInputLayoutPassword, because bind finds each one by
   * its own id rather than getting one from the other.
   */
  @NonNull
  public final TextInputEditText txtPassword;

  private AuthenticationUserDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionClose, @NonNull ArloButton submitPasswordButton,
      @NonNull TextInputLayout textInputLayoutPassword, @NonNull TextView textTitle,
      @NonNull TextView txtEmailAddress, @NonNull TextView txtEmailAddressLabel,
      @NonNull TextInputEditText txtPassword) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.submitPasswordButton = submitPasswordButton;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textTitle = textTitle;
    this.txtEmailAddress = txtEmailAddress;
    this.txtEmailAddressLabel = txtEmailAddressLabel;
    this.txtPassword = txtPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticationUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attaching, so the caller must place getRoot into a window or
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationUserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, and the add happens below. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.authentication_user_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationUserDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run close, submit, password layout, title, email value, email label, then password
    // field. This order decides which missing id is reported.
    missingId: {
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.submitPasswordButton;
      ArloButton submitPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (submitPasswordButton == null) {
        break missingId;
      }

      // Finding the password layout does not supply its edit text. txtPassword is looked up on its
      // own further down, and both ids must be present.
      id = R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.txtEmailAddress;
      TextView txtEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailAddress == null) {
        break missingId;
      }

      id = R.id.txtEmailAddressLabel;
      TextView txtEmailAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailAddressLabel == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      TextInputEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all seven lookups pass, so a different root type
      // throws ClassCastException even when every id exists.
      return new AuthenticationUserDialogBinding((ConstraintLayout) rootView, actionClose,
          submitPasswordButton, textInputLayoutPassword, textTitle, txtEmailAddress,
          txtEmailAddressLabel, txtPassword);
    }
    // For example, if only txtPassword is absent, the six earlier lookups succeed and id stops at
    // R.id.txtPassword. getResourceName turns it into a package:type/entry string, and that string
    // ends the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
