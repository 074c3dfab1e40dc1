/*
 * Binds the emergency_response_set_up_video_verification_education_fragment layout: a
 * ConstraintLayout root with a toolbar, a title, a body and two buttons, all of custom view types.
 * A caller gets an instance by inflating the layout or by passing an existing root to bind. bind
 * looks up the five children by id in a fixed order and builds the binding only if every one is
 * found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class EmergencyResponseSetUpVideoVerificationEducationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Custom toolbar view type; the view with id arlo_toolbar must be of this type or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView educationBody;

  /**
   * The two buttons are separate views with ids education_button_continue and
   * education_button_later. The binding attaches no click handling to either.
   */
  @NonNull
  public final ArloButton educationButtonContinue;

  @NonNull
  public final ArloButton educationButtonLater;

  @NonNull
  public final ArloTextView educationTitle;

  private EmergencyResponseSetUpVideoVerificationEducationFragmentBinding(
      @NonNull ConstraintLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull ArloTextView educationBody, @NonNull ArloButton educationButtonContinue,
      @NonNull ArloButton educationButtonLater, @NonNull ArloTextView educationTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.educationBody = educationBody;
    this.educationButtonContinue = educationButtonContinue;
    this.educationButtonLater = educationButtonLater;
    this.educationTitle = educationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyResponseSetUpVideoVerificationEducationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyResponseSetUpVideoVerificationEducationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind receives this layout's root rather than the parent. addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.emergency_response_set_up_video_verification_education_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseSetUpVideoVerificationEducationFragmentBinding bind(
      @NonNull View rootView) {
    // Breaks out with the id of the first missing child so the error can name it.
    int id;
    // Order is toolbar, body, continue button, later button, title. If the body and title are both
    // missing, only education_body is reported, because the first failing lookup ends the block.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.education_body;
      ArloTextView educationBody = ViewBindings.findChildViewById(rootView, id);
      if (educationBody == null) {
        break missingId;
      }

      id = R.id.education_button_continue;
      ArloButton educationButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (educationButtonContinue == null) {
        break missingId;
      }

      id = R.id.education_button_later;
      ArloButton educationButtonLater = ViewBindings.findChildViewById(rootView, id);
      if (educationButtonLater == null) {
        break missingId;
      }

      id = R.id.education_title;
      ArloTextView educationTitle = ViewBindings.findChildViewById(rootView, id);
      if (educationTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The cast requires the layout root to
      // be a ConstraintLayout.
      return new EmergencyResponseSetUpVideoVerificationEducationFragmentBinding(
          (ConstraintLayout) rootView, arloToolbar, educationBody, educationButtonContinue,
          educationButtonLater, educationTitle);
    }
    // Reached only by a break, so id still identifies the failed lookup, and getResourceName turns
    // it into the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
