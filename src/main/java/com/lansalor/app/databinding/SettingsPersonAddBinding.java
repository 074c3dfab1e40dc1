/*
 * Builds a typed holder for the settings_person_add layout: a ConstraintLayout root and twelve
 * required children, among them three EditText fields, each paired with its own TextInputLayout.
 * Both inflate overloads create the tree and pass its root to bind. bind resolves the twelve ids
 * in a fixed order and either calls the private constructor with all of them or throws, naming the
 * first id that was not found. All fields are final and public, so callers use them directly after
 * binding, and no state is shared between holders.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsPersonAddBinding implements ViewBinding {
  /**
   * The bound view itself, cast to ConstraintLayout and handed out by getRoot; it is never matched
   * against any of the ids.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final MaterialButton delete;

  /**
   * Each EditText and its TextInputLayout are looked up by separate ids, so the layout must give
   * both the field and its wrapper an id, or bind fails on whichever is missing.
   */
  @NonNull
  public final EditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final AppCompatButton sendInvite;

  @NonNull
  public final AutoHeightListView settingsList;

  @NonNull
  public final ProgressBar settingsProgressBar;

  @NonNull
  public final TextView title;

  /**
   * Argument order matches the field order and the order of lookups in bind; since several
   * arguments share a type, swapping two EditText or TextInputLayout arguments would still compile
   * but point fields at the wrong views.
   */
  private SettingsPersonAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull MaterialButton delete, @NonNull EditText email,
      @NonNull TextInputLayout emailInputLayout, @NonNull EditText firstName,
      @NonNull TextInputLayout firstNameInputLayout, @NonNull EditText lastName,
      @NonNull TextInputLayout lastNameInputLayout, @NonNull AppCompatButton sendInvite,
      @NonNull AutoHeightListView settingsList, @NonNull ProgressBar settingsProgressBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.delete = delete;
    this.email = email;
    this.emailInputLayout = emailInputLayout;
    this.firstName = firstName;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastName = lastName;
    this.lastNameInputLayout = lastNameInputLayout;
    this.sendInvite = sendInvite;
    this.settingsList = settingsList;
    this.settingsProgressBar = settingsProgressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPersonAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPersonAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root; with attachToRoot true it
    // would return parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.settings_person_add, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPersonAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Twelve lookups run in sequence, and the first null jumps past the rest, so only one missing
    // id is ever reported even if several are absent.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.delete;
      MaterialButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // For example, if email is absent, the toolbar and delete lookups have passed, id now holds
      // R.id.email, and the break skips the nine lookups after it.
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // Finding the email EditText does not cover its wrapper; a layout with the field but no
      // email_input_layout id still fails here.
      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.sendInvite;
      AppCompatButton sendInvite = ViewBindings.findChildViewById(rootView, id);
      if (sendInvite == null) {
        break missingId;
      }

      id = R.id.settings_list;
      AutoHeightListView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.settings_progress_bar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast succeeds only when the bound view is a ConstraintLayout; the arguments follow the
      // constructor's parameter order exactly.
      return new SettingsPersonAddBinding((ConstraintLayout) rootView, arloToolbar, delete, email,
          emailInputLayout, firstName, firstNameInputLayout, lastName, lastNameInputLayout,
          sendInvite, settingsList, settingsProgressBar, title);
    }
    // id is whatever the last lookup assigned, for instance R.id.email in the case above, giving a
    // message ending in package:id/email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
