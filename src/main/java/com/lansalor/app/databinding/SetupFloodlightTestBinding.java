/*
 * Gives typed access to the six required views of the setup_floodlight_test layout: two images, a
 * progress bar and three ArloTextView texts under a ConstraintLayout root. Callers either use an
 * inflate overload or call bind on an existing view, and both paths end in bind. bind checks every
 * id before the constructor runs, so a returned binding never holds a null field. A missing child
 * raises NullPointerException with the resource name of the first absent id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupFloodlightTestBinding implements ViewBinding {
  /**
   * Top-level view, cast to ConstraintLayout in bind and reached by callers only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icWarning;

  @NonNull
  public final ImageView ivTestFloodlight;

  @NonNull
  public final ProgressBar pbConnecting;

  @NonNull
  public final ArloTextView textTestingDescription;

  @NonNull
  public final ArloTextView textWarningSubHeading;

  @NonNull
  public final ArloTextView tvTestingText;

  private SetupFloodlightTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icWarning, @NonNull ImageView ivTestFloodlight,
      @NonNull ProgressBar pbConnecting, @NonNull ArloTextView textTestingDescription,
      @NonNull ArloTextView textWarningSubHeading, @NonNull ArloTextView tvTestingText) {
    this.rootView = rootView;
    this.icWarning = icWarning;
    this.ivTestFloodlight = ivTestFloodlight;
    this.pbConnecting = pbConnecting;
    this.textTestingDescription = textTestingDescription;
    this.textWarningSubHeading = textWarningSubHeading;
    this.tvTestingText = tvTestingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached. The caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static SetupFloodlightTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupFloodlightTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_floodlight_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupFloodlightTestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in the order ic_warning, ivTestFloodlight, pbConnecting,
    // text_testing_description, text_warning_sub_heading, tvTestingText. The error reports the
    // earliest absent one, even if later ones are absent too.
    missingId: {
      id = R.id.ic_warning;
      ImageView icWarning = ViewBindings.findChildViewById(rootView, id);
      if (icWarning == null) {
        break missingId;
      }

      id = R.id.ivTestFloodlight;
      ImageView ivTestFloodlight = ViewBindings.findChildViewById(rootView, id);
      if (ivTestFloodlight == null) {
        break missingId;
      }

      id = R.id.pbConnecting;
      ProgressBar pbConnecting = ViewBindings.findChildViewById(rootView, id);
      if (pbConnecting == null) {
        break missingId;
      }

      id = R.id.text_testing_description;
      ArloTextView textTestingDescription = ViewBindings.findChildViewById(rootView, id);
      if (textTestingDescription == null) {
        break missingId;
      }

      id = R.id.text_warning_sub_heading;
      ArloTextView textWarningSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (textWarningSubHeading == null) {
        break missingId;
      }

      id = R.id.tvTestingText;
      ArloTextView tvTestingText = ViewBindings.findChildViewById(rootView, id);
      if (tvTestingText == null) {
        break missingId;
      }

      return new SetupFloodlightTestBinding((ConstraintLayout) rootView, icWarning,
          ivTestFloodlight, pbConnecting, textTestingDescription, textWarningSubHeading,
          tvTestingText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception text
    // names the view by its layout name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
