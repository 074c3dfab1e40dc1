/*
 * Binds the layout R.layout.fragment_add_family_member to a holder object. inflate builds the view
 * tree and passes its root to bind. bind looks up fifteen views beneath that root and wraps the
 * included progress layout in its own ProgressLayoutBinding. It then stores everything in final
 * public fields, with the root reachable through getRoot. Callers either inflate a new tree or
 * call bind on one that already exists. If any required id is absent, bind throws instead of
 * returning a partly filled object, so every field of a returned instance is set.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settings.emergency.ui.views.LabeledEditText;
import com.lansalor.settingsemergencyresponse.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddFamilyMemberBinding implements ViewBinding {
  /**
   * Kept private and returned only by getRoot; it is a ConstraintLayout because bind casts the
   * root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAnotherFamilyMember;

  @NonNull
  public final TextInputEditText additionalInformation;

  @NonNull
  public final LabeledEditText birthday;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final DialogToolbar dialogToolbar;

  @NonNull
  public final LabeledEditText gender;

  @NonNull
  public final LabeledEditText language;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputLayout nameContainer;

  @NonNull
  public final TextView privacyNotice;

  /**
   * A nested binding for the included progress layout rather than a view; the widgets inside that
   * layout are reached through this object.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  @NonNull
  public final TextView provideInfoInEnglish;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final MaterialButton skip;

  /**
   * Private, so the only way to get an instance is through bind, which passes in views it has
   * already checked for null.
   */
  private FragmentAddFamilyMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addAnotherFamilyMember, @NonNull TextInputEditText additionalInformation,
      @NonNull LabeledEditText birthday, @NonNull Button continueButton,
      @NonNull TextView description, @NonNull DialogToolbar dialogToolbar,
      @NonNull LabeledEditText gender, @NonNull LabeledEditText language,
      @NonNull TextInputEditText name, @NonNull TextInputLayout nameContainer,
      @NonNull TextView privacyNotice, @NonNull ProgressLayoutBinding progressLayout,
      @NonNull TextView provideInfoInEnglish, @NonNull ScrollView scrollview,
      @NonNull MaterialButton skip) {
    this.rootView = rootView;
    this.addAnotherFamilyMember = addAnotherFamilyMember;
    this.additionalInformation = additionalInformation;
    this.birthday = birthday;
    this.continueButton = continueButton;
    this.description = description;
    this.dialogToolbar = dialogToolbar;
    this.gender = gender;
    this.language = language;
    this.name = name;
    this.nameContainer = nameContainer;
    this.privacyNotice = privacyNotice;
    this.progressLayout = progressLayout;
    this.provideInfoInEnglish = provideInfoInEnglish;
    this.scrollview = scrollview;
    this.skip = skip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params, and the false flag keeps
    // the null parent away from addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the layout root itself rather than
    // the parent; the parent is still passed so the root gets layout params of the parent's type.
    View root = inflater.inflate(R.layout.fragment_add_family_member, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root is attached, so a missing view still throws even though the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAddFamilyMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.addAnotherFamilyMember;
      // findChildViewById searches below rootView and returns the view typed by the variable it is
      // assigned to; views are checked in this fixed order, so when several are missing, the
      // earliest one here is reported.
      TextView addAnotherFamilyMember = ViewBindings.findChildViewById(rootView, id);
      if (addAnotherFamilyMember == null) {
        break missingId;
      }

      id = R.id.additionalInformation;
      TextInputEditText additionalInformation = ViewBindings.findChildViewById(rootView, id);
      if (additionalInformation == null) {
        break missingId;
      }

      id = R.id.birthday;
      LabeledEditText birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialogToolbar;
      DialogToolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.gender;
      LabeledEditText gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.language;
      LabeledEditText language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_container;
      TextInputLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.privacyNotice;
      TextView privacyNotice = ViewBindings.findChildViewById(rootView, id);
      if (privacyNotice == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // The included progress layout is found as a plain View, since only its root carries this
      // id.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The views inside the include are resolved by ProgressLayoutBinding.bind, not by this
      // method.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      id = R.id.provideInfoInEnglish;
      TextView provideInfoInEnglish = ViewBindings.findChildViewById(rootView, id);
      if (provideInfoInEnglish == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.skip;
      MaterialButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentAddFamilyMemberBinding((ConstraintLayout) rootView, addAnotherFamilyMember,
          additionalInformation, birthday, continueButton, description, dialogToolbar, gender,
          language, name, nameContainer, privacyNotice, binding_progressLayout, provideInfoInEnglish,
          scrollview, skip);
    }
    // Example: if the layout has no birthday view, the break leaves id at R.id.birthday.
    // getResourceName returns its full name ending in id/birthday, and the message becomes
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reaches the caller of bind or inflate; nothing is kept between calls, so
    // calling bind again repeats every lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
