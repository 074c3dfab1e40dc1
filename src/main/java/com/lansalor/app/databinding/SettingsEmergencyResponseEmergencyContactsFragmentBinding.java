/*
 * Binds the settings_emergency_response_emergency_contacts_fragment layout, whose root is a
 * CoordinatorLayout, to twelve typed children: delete and finish buttons, first name, last name
 * and phone number fields each paired with a TextInputLayout, a progress bar, title and subtitle
 * text views, and a toolbar. Either inflate overload produces a root view and passes it to bind,
 * which resolves every child by id and constructs the binding only when all twelve exist. The
 * fields are public and final, so callers read them directly after one successful bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsEmergencyResponseEmergencyContactsFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as CoordinatorLayout to match the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button delete;

  @NonNull
  public final Button finish;

  /**
   * Each EditText and its TextInputLayout are looked up under separate ids, so the layout must
   * give both their own id or bind fails.
   */
  @NonNull
  public final EditText firstName;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final TextInputLayout phoneNumberInputLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ArloTextView subTitle;

  @NonNull
  public final ArloTextView title;

  @NonNull
  public final ArloToolbar toolbar;

  private SettingsEmergencyResponseEmergencyContactsFragmentBinding(
      @NonNull CoordinatorLayout rootView, @NonNull Button delete, @NonNull Button finish,
      @NonNull EditText firstName, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull EditText lastName, @NonNull TextInputLayout lastNameInputLayout,
      @NonNull EditText phoneNumber, @NonNull TextInputLayout phoneNumberInputLayout,
      @NonNull ProgressBar progressBar, @NonNull ArloTextView subTitle, @NonNull ArloTextView title,
      @NonNull ArloToolbar toolbar) {
    this.rootView = rootView;
    this.delete = delete;
    this.finish = finish;
    this.firstName = firstName;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastName = lastName;
    this.lastNameInputLayout = lastNameInputLayout;
    this.phoneNumber = phoneNumber;
    this.phoneNumberInputLayout = phoneNumberInputLayout;
    this.progressBar = progressBar;
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEmergencyResponseEmergencyContactsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not turned into layout params
    // and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEmergencyResponseEmergencyContactsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns this layout's root, not parent, and
    // bind searches the right tree; parent only lends layout params.
    View root = inflater.inflate(R.layout.settings_emergency_response_emergency_contacts_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEmergencyResponseEmergencyContactsFragmentBinding bind(
      @NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Twelve lookups run in the same order as the fields; with both title and phone_number
      // missing, the error names phone_number, which is checked earlier.
      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.finish;
      Button finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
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

      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_input_layout;
      TextInputLayout phoneNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sub_title;
      ArloTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // toolbar is the last check, so a missing toolbar is reported only when all eleven earlier
      // views were found.
      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the CoordinatorLayout cast throws
      // ClassCastException if the inflated root is of another type.
      return new SettingsEmergencyResponseEmergencyContactsFragmentBinding((CoordinatorLayout) rootView,
          delete, finish, firstName, firstNameInputLayout, lastName, lastNameInputLayout, phoneNumber,
          phoneNumberInputLayout, progressBar, subTitle, title, toolbar);
    }
    // Converts the int id kept from the failed step into its resource name, for example one ending
    // in id/sub_title, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
