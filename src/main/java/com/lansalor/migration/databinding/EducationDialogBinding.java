/*
 * View binding for the education_dialog layout. inflate() creates the view tree from that layout,
 * and bind() looks up its single required child, an EducationView with id educationView. It wraps
 * that child together with the root, cast to ConstraintLayout. Callers reach the root through
 * getRoot() and the child through the public field.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.migration.R;
import com.lansalor.migration.ui.education.view.EducationView;

public final class EducationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EducationView educationView;

  private EducationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EducationView educationView) {
    this.rootView = rootView;
    this.educationView = educationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand below, so bind() always receives the
    // layout's own root; inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.education_dialog, parent, false);
    // Passing attachToParent true with a null parent makes addView throw NullPointerException, so
    // true requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the return straight to the error path, with
    // id still holding the resource id that was not found.
    missingId: {
      id = R.id.educationView;
      EducationView educationView = ViewBindings.findChildViewById(rootView, id);
      if (educationView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new EducationDialogBinding((ConstraintLayout) rootView, educationView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
