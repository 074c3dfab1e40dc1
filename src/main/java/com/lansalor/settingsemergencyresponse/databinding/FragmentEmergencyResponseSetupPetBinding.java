/*
 * Holds typed references to the fragment_emergency_response_setup_pet layout. It has a dialog
 * toolbar, an instruction text, three text fields for name, type and additional information, and
 * the continue, add-another-pet and skip buttons. It also holds a nested binding for an included
 * progress layout. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the nine children in declaration order and throws, naming the view, on the first one it
 * cannot find.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for fragment_emergency_response_setup_pet.
 */
public final class FragmentEmergencyResponseSetupPetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogToolbar dialogToolbar;

  @NonNull
  public final TextView enterInfoInEnglish;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText type;

  @NonNull
  public final EditText additionalInformation;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button addAnotherPet;

  @NonNull
  public final Button skip;

  /**
   * A nested binding built by bind from the included progress view, rather than a plain view
   * reference.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  /**
   * Private, so instances exist only after bind has found all nine children and built the nested
   * binding.
   */
  private FragmentEmergencyResponseSetupPetBinding(@NonNull LinearLayout rootView, @NonNull DialogToolbar dialogToolbar, @NonNull TextView enterInfoInEnglish, @NonNull EditText name, @NonNull EditText type, @NonNull EditText additionalInformation, @NonNull Button continueButton, @NonNull Button addAnotherPet, @NonNull Button skip, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.dialogToolbar = dialogToolbar;
    this.enterInfoInEnglish = enterInfoInEnglish;
    this.name = name;
    this.type = type;
    this.additionalInformation = additionalInformation;
    this.continueButton = continueButton;
    this.addAnotherPet = addAnotherPet;
    this.skip = skip;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyResponseSetupPetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyResponseSetupPetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent, which may be null, set layout parameters without attaching.
    // The branch below attaches on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_response_setup_pet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyResponseSetupPetBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the shared error path reports exactly which view was
    // missing. Example: if all fields up to continueButton are found but addAnotherPet is not, the
    // block exits with id equal to R.id.addAnotherPet, and skip and progressLayout are never
    // searched.
    missingId: {
      id = R.id.dialog_toolbar;
      DialogToolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.enterInfoInEnglish;
      TextView enterInfoInEnglish = ViewBindings.findChildViewById(rootView, id);
      if (enterInfoInEnglish == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.type;
      EditText type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.additionalInformation;
      EditText additionalInformation = ViewBindings.findChildViewById(rootView, id);
      if (additionalInformation == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.addAnotherPet;
      Button addAnotherPet = ViewBindings.findChildViewById(rootView, id);
      if (addAnotherPet == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Looked up as a generic View, since only its presence is checked here; its contents are
      // resolved by the nested binding below.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // An exception from the nested bind is not caught, so it bypasses the missingId path and
      // goes straight to the caller.
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The root is cast to LinearLayout; a layout whose root has another type fails here with
      // ClassCastException.
      return new FragmentEmergencyResponseSetupPetBinding((LinearLayout) rootView, dialogToolbar, enterInfoInEnglish, name, type, additionalInformation, continueButton, addAnotherPet, skip, binding_progressLayout);
    }
    // Reached only through a break; getResourceName gives the failed id's full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
