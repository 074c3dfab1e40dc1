/*
 * Gives typed references to every view of the enter-address fragment layout, so callers do not
 * repeat id lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds each required view by id in a fixed sequence, wraps the included progress layout in its
 * own binding and hands the results to the private constructor. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id, so a binding object exists only when all its
 * views were found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.locations.views.AutoCompleteTextViewWithoutAutoCloseDropdown;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEnterAddressBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the passed view to CoordinatorLayout, so a root of
   * any other type fails there with a ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addressUsageDescription;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextInputEditText city;

  @NonNull
  public final TextInputEditText country;

  @NonNull
  public final Button maybeLater;

  @NonNull
  public final Button next;

  /**
   * This field holds a nested binding over the included progress layout, not a view. That layout's
   * views are reached through this object rather than through fields of this class.
   */
  @NonNull
  public final AppProgressLayoutBinding progressLayout;

  @NonNull
  public final Spinner state;

  @NonNull
  public final TextInputEditText stateEditText;

  @NonNull
  public final TextInputLayout stateEditTextContainer;

  @NonNull
  public final TextView stateHint;

  @NonNull
  public final FrameLayout stateSpinnerContainer;

  @NonNull
  public final AutoCompleteTextViewWithoutAutoCloseDropdown streetAddress1;

  @NonNull
  public final TextInputEditText streetAddress2;

  @NonNull
  public final TextView title;

  @NonNull
  public final ArloToolbar toolbar;

  @NonNull
  public final TextInputEditText zipCode;

  @NonNull
  public final TextInputLayout zipCodeLayout;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private FragmentEnterAddressBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addressUsageDescription, @NonNull AppBarLayout appBarLayout,
      @NonNull TextInputEditText city, @NonNull TextInputEditText country,
      @NonNull Button maybeLater, @NonNull Button next,
      @NonNull AppProgressLayoutBinding progressLayout, @NonNull Spinner state,
      @NonNull TextInputEditText stateEditText,
      @NonNull TextInputLayout stateEditTextContainer, @NonNull TextView stateHint,
      @NonNull FrameLayout stateSpinnerContainer,
      @NonNull AutoCompleteTextViewWithoutAutoCloseDropdown streetAddress1,
      @NonNull TextInputEditText streetAddress2, @NonNull TextView title,
      @NonNull ArloToolbar toolbar, @NonNull TextInputEditText zipCode,
      @NonNull TextInputLayout zipCodeLayout) {
    this.rootView = rootView;
    this.addressUsageDescription = addressUsageDescription;
    this.appBarLayout = appBarLayout;
    this.city = city;
    this.country = country;
    this.maybeLater = maybeLater;
    this.next = next;
    this.progressLayout = progressLayout;
    this.state = state;
    this.stateEditText = stateEditText;
    this.stateEditTextContainer = stateEditTextContainer;
    this.stateHint = stateHint;
    this.stateSpinnerContainer = stateSpinnerContainer;
    this.streetAddress1 = streetAddress1;
    this.streetAddress2 = streetAddress2;
    this.title = title;
    this.toolbar = toolbar;
    this.zipCode = zipCode;
    this.zipCodeLayout = zipCodeLayout;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the CoordinatorLayout without a cast. The
   * same root instance is returned on every call.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater ignores the root element's layout_ attributes and attaches
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflated root gets layout parameters from it. attachRoot stays
    // false, so the inflater returns the layout root itself, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_enter_address, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterAddressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so when several views are absent
      // only the earliest in this sequence is reported.
      id = R.id.address_usage_description;
      TextView addressUsageDescription = ViewBindings.findChildViewById(rootView, id);
      if (addressUsageDescription == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Example: if address_usage_description and app_bar_layout exist but city does not, this
      // third check breaks out with id still holding R.id.city, and the message names city.
      id = R.id.city;
      TextInputEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.country;
      TextInputEditText country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.maybe_later;
      Button maybeLater = ViewBindings.findChildViewById(rootView, id);
      if (maybeLater == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Only the root of the included layout is needed, so it is looked up as a plain View and
      // then handed to the nested binding's own bind.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      AppProgressLayoutBinding binding_progressLayout = AppProgressLayoutBinding.bind(progressLayout);

      id = R.id.state;
      Spinner state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.state_edit_text;
      TextInputEditText stateEditText = ViewBindings.findChildViewById(rootView, id);
      if (stateEditText == null) {
        break missingId;
      }

      id = R.id.state_edit_text_container;
      TextInputLayout stateEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateEditTextContainer == null) {
        break missingId;
      }

      id = R.id.state_hint;
      TextView stateHint = ViewBindings.findChildViewById(rootView, id);
      if (stateHint == null) {
        break missingId;
      }

      id = R.id.state_spinner_container;
      FrameLayout stateSpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinnerContainer == null) {
        break missingId;
      }

      id = R.id.street_address_1;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but of another class fails with a ClassCastException instead of the
      // missing-view message.
      AutoCompleteTextViewWithoutAutoCloseDropdown streetAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (streetAddress1 == null) {
        break missingId;
      }

      id = R.id.street_address_2;
      TextInputEditText streetAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (streetAddress2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.zip_code;
      TextInputEditText zipCode = ViewBindings.findChildViewById(rootView, id);
      if (zipCode == null) {
        break missingId;
      }

      id = R.id.zip_code_layout;
      TextInputLayout zipCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeLayout == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast requires the passed root to be
      // a CoordinatorLayout.
      return new FragmentEnterAddressBinding((CoordinatorLayout) rootView, addressUsageDescription,
          appBarLayout, city, country, maybeLater, next, binding_progressLayout, state,
          stateEditText, stateEditTextContainer, stateHint, stateSpinnerContainer, streetAddress1,
          streetAddress2, title, toolbar, zipCode, zipCodeLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // "Missing required view with ID: <package>:id/city" instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
