/*
 * Holds typed references to the six child views of the video-verification education screen:
 * toolbar, header, image, description, and continue and skip buttons. Instances come only through
 * bind, reached directly or via inflate after the layout resource is built. bind checks the
 * children in a fixed order and throws on the first id it cannot find. The root must be a
 * ConstraintLayout.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.button.MaterialButton;

public final class SetUpVideoVerificationEducationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ArloTextView description;

  @NonNull
  public final DialogToolbar dialogToolbar;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton skip;

  /**
   * Every argument is a view already found under rootView, so the public fields are never null
   * after construction.
   */
  private SetUpVideoVerificationEducationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull ArloTextView description,
      @NonNull DialogToolbar dialogToolbar, @NonNull TextView header,
      @NonNull ImageView imageView, @NonNull MaterialButton skip) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.description = description;
    this.dialogToolbar = dialogToolbar;
    this.header = header;
    this.imageView = imageView;
    this.skip = skip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpVideoVerificationEducationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetUpVideoVerificationEducationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given with attach set to false, so the root's layout attributes are resolved
    // against parent while the returned view stays the layout root.
    View root = inflater.inflate(R.layout.set_up_video_verification_education_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpVideoVerificationEducationFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run in field order, so if continueButton and skip were both absent, the error would
      // name continueButton because it is checked first.
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.description;
      ArloTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialog_toolbar;
      // The lookup's result is assigned to the custom toolbar type, so a view with this id of
      // another class fails the assignment with ClassCastException.
      DialogToolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.skip;
      MaterialButton skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      return new SetUpVideoVerificationEducationFragmentBinding((ConstraintLayout) rootView,
          continueButton, description, dialogToolbar, header, imageView, skip);
    }
    // Reached only by a break, so id still holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
