/*
 * Binds the fragment_delete_account_put_credentials layout, which contains email and password
 * entry fields, each with its TextInputLayout wrapper, two buttons, text views, a container layout
 * and a shared progress section. The inflate overloads produce the root view and pass it to bind.
 * bind finds eleven children by id one after another, wraps the progress section in a
 * LayoutProgressBinding, and builds an instance only when every lookup succeeds. Otherwise it
 * throws naming the first id that was not found. The resulting fields are final, so a binding
 * never switches to another view tree.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentDeleteAccountPutCredentialsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionNote;

  /**
   * The editable field and its TextInputLayout are bound as separate fields. Text is read from
   * this EditText, while hint or error state can be set on emailInputLayout.
   */
  @NonNull
  public final EditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  /**
   * Paired with passwordInputLayout in the same way as email is paired with its wrapper.
   */
  @NonNull
  public final EditText password;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button permanentlyDeleteAccountButton;

  /**
   * The nested binding over the included progress section. Its inner views are reached through it.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout trueLoginLayout;

  private FragmentDeleteAccountPutCredentialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull TextView description,
      @NonNull TextView descriptionNote, @NonNull EditText email,
      @NonNull TextInputLayout emailInputLayout, @NonNull EditText password,
      @NonNull TextInputLayout passwordInputLayout, @NonNull Button permanentlyDeleteAccountButton,
      @NonNull LayoutProgressBinding progressLayout, @NonNull TextView title,
      @NonNull LinearLayout trueLoginLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.description = description;
    this.descriptionNote = descriptionNote;
    this.email = email;
    this.emailInputLayout = emailInputLayout;
    this.password = password;
    this.passwordInputLayout = passwordInputLayout;
    this.permanentlyDeleteAccountButton = permanentlyDeleteAccountButton;
    this.progressLayout = progressLayout;
    this.title = title;
    this.trueLoginLayout = trueLoginLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that every field sits inside.
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountPutCredentialsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-specific layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountPutCredentialsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here. Attaching is deferred to the check below, so
    // bind always receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_delete_account_put_credentials, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountPutCredentialsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Each step assigns id before searching, so a break leaves id at the failing lookup. Example:
    // if email_input_layout is missing, cancelButton through email have already been found, the
    // message names email_input_layout, and password onward is never searched.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionNote;
      TextView descriptionNote = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNote == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.permanentlyDeleteAccountButton;
      Button permanentlyDeleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (permanentlyDeleteAccountButton == null) {
        break missingId;
      }

      // Held as a plain View because it is converted into LayoutProgressBinding on the next step,
      // not stored directly.
      View progressLayout;
      id = R.id.progressLayout;
      progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trueLoginLayout;
      LinearLayout trueLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (trueLoginLayout == null) {
        break missingId;
      }

      // Construction and the cast to ConstraintLayout happen only after all eleven lookups
      // succeed. A root of another type would fail the cast.
      return new FragmentDeleteAccountPutCredentialsBinding((ConstraintLayout) rootView,
          cancelButton, description, descriptionNote, email, emailInputLayout, password,
          passwordInputLayout, permanentlyDeleteAccountButton, binding_progressLayout, title,
          trueLoginLayout);
    }
    // Turns the failing numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
