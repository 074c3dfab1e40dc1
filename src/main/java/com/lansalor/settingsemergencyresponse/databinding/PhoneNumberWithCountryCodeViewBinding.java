/*
 * Wraps the inflated phone-number-with-country-code layout and keeps direct references to its four
 * child views, so callers read them as fields instead of looking them up. An instance comes from
 * inflate, which builds the layout resource and then delegates, or from bind on an existing root.
 * Both paths end in bind, which checks each child id in turn and throws on the first one that is
 * absent.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PhoneNumberWithCountryCodeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputLayout phoneContainer;

  @NonNull
  public final TextView phoneCountryCode;

  /**
   * Private, so instances come only from bind, and every field is non-null once built.
   */
  private PhoneNumberWithCountryCodeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextInputEditText phone,
      @NonNull TextInputLayout phoneContainer, @NonNull TextView phoneCountryCode) {
    this.rootView = rootView;
    this.divider = divider;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.phoneCountryCode = phoneCountryCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberWithCountryCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneNumberWithCountryCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while still returning the layout's own root rather than the parent; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.phone_number_with_country_code_view, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneNumberWithCountryCodeViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_container;
      TextInputLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.phone_country_code;
      TextView phoneCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (phoneCountryCode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new PhoneNumberWithCountryCodeViewBinding((ConstraintLayout) rootView, divider, phone,
          phoneContainer, phoneCountryCode);
    }
    // getResourceName turns the int id into package:type/entry form, so the message names the
    // view, for example one ending in id/phone when that child is the first missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
