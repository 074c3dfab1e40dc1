/*
 * Holds typed references to the eleven required views of a layout whose root is a ScrollView. Both
 * inflate overloads end in bind, which looks up each view in a fixed order and either builds the
 * one immutable instance or throws. A returned binding therefore has no null fields, and each
 * field keeps pointing at the same view for the life of that view tree.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.securitypin.ui.PinDialogToolbar;
import com.lansalor.pinentry.PinEntryEditText;
import com.lansalor.ui.view.ArloButton;
import com.google.android.material.button.MaterialButton;

public final class SettingsSetPinFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialButton generateRandomPin;

  @NonNull
  public final TextView guideline1;

  @NonNull
  public final TextView guideline2;

  @NonNull
  public final TextView guideline3;

  @NonNull
  public final LinearLayout layoutGuideLines;

  /**
   * bind assigns the looked-up view to this declared type, so a layout that gives the pinView id
   * to another widget class fails with a ClassCastException, not the missing-view error.
   */
  @NonNull
  public final PinEntryEditText pinView;

  @NonNull
  public final TextView pinviewError;

  @NonNull
  public final ArloButton submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final PinDialogToolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already found every argument; the
   * constructor itself only stores references.
   */
  private SettingsSetPinFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView description,
      @NonNull MaterialButton generateRandomPin, @NonNull TextView guideline1,
      @NonNull TextView guideline2, @NonNull TextView guideline3,
      @NonNull LinearLayout layoutGuideLines, @NonNull PinEntryEditText pinView,
      @NonNull TextView pinviewError, @NonNull ArloButton submit, @NonNull TextView title,
      @NonNull PinDialogToolbar toolbar) {
    this.rootView = rootView;
    this.description = description;
    this.generateRandomPin = generateRandomPin;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.layoutGuideLines = layoutGuideLines;
    this.pinView = pinView;
    this.pinviewError = pinviewError;
    this.submit = submit;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSetPinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and is not attached, so it gets no layout params from a
    // container; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSetPinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. The attach
    // flag here is the literal false, so attaching is left to the step below and the returned view
    // is the layout root, not the parent.
    View root = inflater.inflate(R.layout.settings_set_pin_fragment, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException
    // before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSetPinFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, and a miss breaks out of this labeled block past
    // the constructor, so id still holds the id that failed. Example: if description and
    // generateRandomPin are found but guideline1 is not, the break leaves id equal to
    // R.id.guideline1 and the error names that view.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.generateRandomPin;
      MaterialButton generateRandomPin = ViewBindings.findChildViewById(rootView, id);
      if (generateRandomPin == null) {
        break missingId;
      }

      id = R.id.guideline1;
      TextView guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      TextView guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      TextView guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.layoutGuideLines;
      LinearLayout layoutGuideLines = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuideLines == null) {
        break missingId;
      }

      id = R.id.pinView;
      PinEntryEditText pinView = ViewBindings.findChildViewById(rootView, id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.pinview_error;
      TextView pinviewError = ViewBindings.findChildViewById(rootView, id);
      if (pinviewError == null) {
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

      // Reached only when all eleven lookups succeeded; the cast throws a ClassCastException if
      // the view passed to bind is not a ScrollView.
      return new SettingsSetPinFragmentBinding((ScrollView) rootView, description,
          generateRandomPin, guideline1, guideline2, guideline3, layoutGuideLines, pinView,
          pinviewError, submit, title, toolbar);
    }
    // Turns the failed integer id into its resource name, so the exception text names the missing
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
