/*
 * Gives typed access to four required views under a ConstraintLayout root: an image view, two text
 * views and a progress bar. Views come from one lookup pass in bind, which either inflate overload
 * calls on a freshly inflated tree. A failed lookup aborts the whole binding, so no instance is
 * ever returned with a field left unset.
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

public final class SettingsSirenFwTestFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain ImageView, so code using this field gets only ImageView methods.
   */
  @NonNull
  public final ImageView testButton;

  @NonNull
  public final ArloTextView testButtonText;

  @NonNull
  public final ProgressBar testProgress;

  @NonNull
  public final ArloTextView warningSubHeading;

  private SettingsSirenFwTestFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView testButton, @NonNull ArloTextView testButtonText,
      @NonNull ProgressBar testProgress, @NonNull ArloTextView warningSubHeading) {
    this.rootView = rootView;
    this.testButton = testButton;
    this.testButtonText = testButtonText;
    this.testProgress = testProgress;
    this.warningSubHeading = warningSubHeading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSirenFwTestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false: the root is not
    // attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSirenFwTestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root whatever parent is given;
    // attaching, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.settings_siren_fw_test_fragment, parent, false);
    // Requires a non-null parent when true; otherwise addView fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSirenFwTestFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids are checked in the order test_button, test_button_text, test_progress,
    // warning_sub_heading; the first one absent leaves this block with id equal to it, and the
    // views after it are not looked up.
    missingId: {
      id = R.id.test_button;
      ImageView testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.test_button_text;
      ArloTextView testButtonText = ViewBindings.findChildViewById(rootView, id);
      if (testButtonText == null) {
        break missingId;
      }

      id = R.id.test_progress;
      ProgressBar testProgress = ViewBindings.findChildViewById(rootView, id);
      if (testProgress == null) {
        break missingId;
      }

      id = R.id.warning_sub_heading;
      ArloTextView warningSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (warningSubHeading == null) {
        break missingId;
      }

      // The root handed to bind must itself be a ConstraintLayout; a different root type throws a
      // ClassCastException here.
      return new SettingsSirenFwTestFragmentBinding((ConstraintLayout) rootView, testButton,
          testButtonText, testProgress, warningSubHeading);
    }
    // The exception carries the full resource name of the first missing id rather than its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
