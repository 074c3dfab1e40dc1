/*
 * Binds the emergency-response contacts form: first and last name inputs with their layouts,
 * title, subtitle, toolbar, delete and finish buttons, and two included sub-layouts. bind checks
 * the eleven ids in a fixed order under a FrameLayout root. For each include it finds the included
 * root by id and passes it to the nested binding's own bind. The returned object therefore exposes
 * those as PhoneNumberWithCountryCodeViewBinding and ProgressLayoutBinding rather than plain
 * views. A missing id anywhere, including inside the phone include, ends in a NullPointerException
 * naming that id.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsEmergencyResponseContactsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton delete;

  @NonNull
  public final Button finish;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  /**
   * Nested binding whose divider, phone, phoneContainer and phoneCountryCode fields reach the
   * phone views inside this form.
   */
  @NonNull
  public final PhoneNumberWithCountryCodeViewBinding phoneInclude;

  /**
   * Nested binding whose root and progress fields are the same FrameLayout.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final ArloTextView subTitle;

  @NonNull
  public final ArloTextView title;

  @NonNull
  public final DialogToolbar toolbar;

  private SettingsEmergencyResponseContactsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton delete, @NonNull Button finish,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull TextInputEditText lastName, @NonNull TextInputLayout lastNameInputLayout,
      @NonNull PhoneNumberWithCountryCodeViewBinding phoneInclude,
      @NonNull ProgressLayoutBinding progressLayout, @NonNull ArloTextView subTitle,
      @NonNull ArloTextView title, @NonNull DialogToolbar toolbar) {
    this.rootView = rootView;
    this.delete = delete;
    this.finish = finish;
    this.firstName = firstName;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastName = lastName;
    this.lastNameInputLayout = lastNameInputLayout;
    this.phoneInclude = phoneInclude;
    this.progressLayout = progressLayout;
    this.subTitle = subTitle;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEmergencyResponseContactsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEmergencyResponseContactsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the returned view is the form's own root, which is
    // attached manually below if requested.
    View root = inflater.inflate(R.layout.settings_emergency_response_contacts_fragment, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEmergencyResponseContactsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.delete;
      MaterialButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.finish;
      Button finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.phone_include;
      // Found as a plain View, because the nested bind does its own cast and child search on it.
      View phoneInclude = ViewBindings.findChildViewById(rootView, id);
      if (phoneInclude == null) {
        break missingId;
      }
      // The nested bind searches under phoneInclude and throws its own NullPointerException for a
      // missing phone child, so in that case later ids such as progressLayout, sub_title, title
      // and toolbar are never checked.
      PhoneNumberWithCountryCodeViewBinding binding_phoneInclude = PhoneNumberWithCountryCodeViewBinding.bind(phoneInclude);

      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // ProgressLayoutBinding.bind makes no child lookups; it only needs progressLayout to be a
      // FrameLayout, or it throws ClassCastException.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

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

      id = R.id.toolbar;
      DialogToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, unlike the ConstraintLayout root of the nested phone
      // binding.
      return new SettingsEmergencyResponseContactsFragmentBinding((FrameLayout) rootView, delete,
          finish, firstName, firstNameInputLayout, lastName, lastNameInputLayout,
          binding_phoneInclude, binding_progressLayout, subTitle, title, toolbar);
    }
    // id holds the last id tried at this form's level; a failure inside a nested bind never
    // reaches here, because that bind throws first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
