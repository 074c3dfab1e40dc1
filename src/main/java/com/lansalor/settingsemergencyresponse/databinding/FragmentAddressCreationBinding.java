/*
 * Binds the layout R.layout.fragment_address_creation to a holder object. inflate creates the view
 * tree, and bind resolves nineteen views beneath its root into final public fields, wrapping the
 * included progress layout in a ProgressLayoutBinding. Most text inputs are bound twice: once as
 * the edit field and once as its TextInputLayout wrapper, which is where that library shows hints
 * and errors. Lookups run in a fixed order and stop at the first absent id. That id is reported by
 * resource name in a NullPointerException, so a returned binding has every field set.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddressCreationBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; its ConstraintLayout type comes from the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText city;

  /**
   * Wrapper around city, bound from the snake_case id city_input.
   */
  @NonNull
  public final TextInputLayout cityInput;

  @NonNull
  public final TextInputEditText country;

  /**
   * A nested binding rather than a view; the widgets of the included progress layout are reached
   * through it.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A MaterialAutoCompleteTextView, unlike the second street field, so it can show a dropdown of
   * suggestions from an adapter.
   */
  @NonNull
  public final MaterialAutoCompleteTextView streetAddress1;

  @NonNull
  public final TextInputLayout streetAddress1Input;

  @NonNull
  public final TextInputEditText streetAddress2;

  @NonNull
  public final TextInputLayout streetAddress2Input;

  /**
   * The territory unit is bound both as this Spinner and as territoryUnitEditText; nothing in this
   * class picks which one is visible.
   */
  @NonNull
  public final Spinner territoryUnit;

  @NonNull
  public final LinearLayout territoryUnitAndZipCodeContainer;

  @NonNull
  public final TextInputEditText territoryUnitEditText;

  @NonNull
  public final TextInputLayout territoryUnitEditTextContainer;

  @NonNull
  public final TextView territoryUnitHint;

  @NonNull
  public final FrameLayout territoryUnitSpinnerContainer;

  @NonNull
  public final DialogToolbar toolbar;

  @NonNull
  public final TextInputEditText zipCode;

  @NonNull
  public final TextInputLayout zipCodeInput;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private FragmentAddressCreationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText city, @NonNull TextInputLayout cityInput,
      @NonNull TextInputEditText country, @NonNull ProgressLayoutBinding progressLayout,
      @NonNull Button saveButton, @NonNull ScrollView scrollView,
      @NonNull MaterialAutoCompleteTextView streetAddress1,
      @NonNull TextInputLayout streetAddress1Input, @NonNull TextInputEditText streetAddress2,
      @NonNull TextInputLayout streetAddress2Input, @NonNull Spinner territoryUnit,
      @NonNull LinearLayout territoryUnitAndZipCodeContainer,
      @NonNull TextInputEditText territoryUnitEditText,
      @NonNull TextInputLayout territoryUnitEditTextContainer,
      @NonNull TextView territoryUnitHint, @NonNull FrameLayout territoryUnitSpinnerContainer,
      @NonNull DialogToolbar toolbar, @NonNull TextInputEditText zipCode,
      @NonNull TextInputLayout zipCodeInput) {
    this.rootView = rootView;
    this.city = city;
    this.cityInput = cityInput;
    this.country = country;
    this.progressLayout = progressLayout;
    this.saveButton = saveButton;
    this.scrollView = scrollView;
    this.streetAddress1 = streetAddress1;
    this.streetAddress1Input = streetAddress1Input;
    this.streetAddress2 = streetAddress2;
    this.streetAddress2Input = streetAddress2Input;
    this.territoryUnit = territoryUnit;
    this.territoryUnitAndZipCodeContainer = territoryUnitAndZipCodeContainer;
    this.territoryUnitEditText = territoryUnitEditText;
    this.territoryUnitEditTextContainer = territoryUnitEditTextContainer;
    this.territoryUnitHint = territoryUnitHint;
    this.territoryUnitSpinnerContainer = territoryUnitSpinnerContainer;
    this.toolbar = toolbar;
    this.zipCode = zipCode;
    this.zipCodeInput = zipCodeInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root rather than parent;
    // parent only supplies matching layout params.
    View root = inflater.inflate(R.layout.fragment_address_creation, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view throws after parent already holds
    // the new root.
    return bind(root);
  }

  @NonNull
  public static FragmentAddressCreationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.city;
      // Each lookup searches below rootView, and the result is typed by its variable; the order of
      // these blocks decides which id is reported when several are missing.
      TextInputEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.city_input;
      TextInputLayout cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.country;
      TextInputEditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Fourth in order: the included layout's root is found as a plain View, and its inner views
      // are left to ProgressLayoutBinding.bind.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.street_address_1;
      MaterialAutoCompleteTextView streetAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (streetAddress1 == null) {
        break missingId;
      }

      // Snake_case ids with digits map to camelCase names, so street_address_1_input becomes
      // streetAddress1Input.
      id = R.id.street_address_1_input;
      TextInputLayout streetAddress1Input = ViewBindings.findChildViewById(rootView, id);
      if (streetAddress1Input == null) {
        break missingId;
      }

      id = R.id.street_address_2;
      TextInputEditText streetAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (streetAddress2 == null) {
        break missingId;
      }

      id = R.id.street_address_2_input;
      TextInputLayout streetAddress2Input = ViewBindings.findChildViewById(rootView, id);
      if (streetAddress2Input == null) {
        break missingId;
      }

      id = R.id.territory_unit;
      Spinner territoryUnit = ViewBindings.findChildViewById(rootView, id);
      if (territoryUnit == null) {
        break missingId;
      }

      id = R.id.territory_unit_and_zip_code_container;
      LinearLayout territoryUnitAndZipCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (territoryUnitAndZipCodeContainer == null) {
        break missingId;
      }

      id = R.id.territory_unit_edit_text;
      TextInputEditText territoryUnitEditText = ViewBindings.findChildViewById(rootView, id);
      if (territoryUnitEditText == null) {
        break missingId;
      }

      id = R.id.territory_unit_edit_text_container;
      // The container id territory_unit_edit_text_container maps to territoryUnitEditTextContainer
      // by the same rule.
      TextInputLayout territoryUnitEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (territoryUnitEditTextContainer == null) {
        break missingId;
      }

      id = R.id.territory_unit_hint;
      TextView territoryUnitHint = ViewBindings.findChildViewById(rootView, id);
      if (territoryUnitHint == null) {
        break missingId;
      }

      id = R.id.territory_unit_spinner_container;
      FrameLayout territoryUnitSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (territoryUnitSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DialogToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zip_code;
      TextInputEditText zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      // This id is camelCase in the layout while its neighbours are snake_case; the lookup uses
      // R.id.zipCodeInput exactly as named.
      id = R.id.zipCodeInput;
      TextInputLayout zipCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeInput == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentAddressCreationBinding((ConstraintLayout) rootView, city, cityInput,
          country, binding_progressLayout, saveButton, scrollView, streetAddress1, streetAddress1Input,
          streetAddress2, streetAddress2Input, territoryUnit, territoryUnitAndZipCodeContainer,
          territoryUnitEditText, territoryUnitEditTextContainer, territoryUnitHint,
          territoryUnitSpinnerContainer, toolbar, zipCode, zipCodeInput);
    }
    // Example: if both zip_code and zipCodeInput are missing, the break happens at zip_code. The
    // message then names the resource ending in id/zip_code, and zipCodeInput is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, instead of returning, means no field of a binding is ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
