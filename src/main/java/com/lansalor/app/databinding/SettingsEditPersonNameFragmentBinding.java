/*
 * Gives typed access to the views of a person-name edit screen: first and last name text inputs
 * with their input layouts, a submit button, a title and a toolbar, all under a LinearLayout root.
 * Either inflate overload builds the view tree and hands it to bind. Bind can also be called on a
 * tree that is already inflated, and it looks up each required child by id and stores the results
 * in final fields that callers use directly.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.securitypin.ui.PinDialogToolbar;
import com.lansalor.ui.view.ArloButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsEditPersonNameFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputLayout firstNameInputLayout;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputLayout lastNameInputLayout;

  @NonNull
  public final ArloButton submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final PinDialogToolbar toolbar;

  private SettingsEditPersonNameFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText firstName, @NonNull TextInputLayout firstNameInputLayout,
      @NonNull TextInputEditText lastName, @NonNull TextInputLayout lastNameInputLayout,
      @NonNull ArloButton submit, @NonNull TextView title, @NonNull PinDialogToolbar toolbar) {
    this.rootView = rootView;
    this.firstName = firstName;
    this.firstNameInputLayout = firstNameInputLayout;
    this.lastName = lastName;
    this.lastNameInputLayout = lastNameInputLayout;
    this.submit = submit;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEditPersonNameFragmentBinding inflate(
      @NonNull LayoutInflater inflater
  ) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEditPersonNameFragmentBinding inflate(
      @NonNull LayoutInflater inflater
  , @Nullable ViewGroup parent
      , boolean attachToParent
  ) {
    // Attaching is always false here and done by hand below; when attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.settings_edit_person_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEditPersonNameFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks to one shared error path, and id always holds the id being looked
    // up, so after a break it names the missing view. For example, if firstName and
    // firstNameInputLayout resolve but lastName does not, id is R.id.lastName and the message
    // reports that resource name.
    missingId: {
      id = R.id.firstName;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameInputLayout;
      TextInputLayout firstNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameInputLayout;
      TextInputLayout lastNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.submit;
      ArloButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      PinDialogToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, and it throws ClassCastException if
      // the root is not a LinearLayout.
      return new SettingsEditPersonNameFragmentBinding((LinearLayout) rootView, firstName,
          firstNameInputLayout, lastName, lastNameInputLayout, submit, title, toolbar);
    }
    // Only the first missing view in lookup order is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
