/*
 * Binds the dialog_erasing_local_storage layout: a title, a description, a text view for the
 * current progress and a horizontal Material progress indicator under a ConstraintLayout root.
 * inflate creates the views and calls bind, which fetches each child by id and builds the binding
 * only if all four are found. The fields are final and set once in the private constructor, so a
 * binding always points at the same views for its lifetime.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class DialogErasingLocalStorageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentProgress;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Material LinearProgressIndicator; bind throws ClassCastException if the view with this id is
   * of a different class.
   */
  @NonNull
  public final LinearProgressIndicator horizontalProgress;

  private DialogErasingLocalStorageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentProgress, @NonNull TextView dialogDescription,
      @NonNull TextView dialogTitle, @NonNull LinearProgressIndicator horizontalProgress) {
    this.rootView = rootView;
    this.currentProgress = currentProgress;
    this.dialogDescription = dialogDescription;
    this.dialogTitle = dialogTitle;
    this.horizontalProgress = horizontalProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErasingLocalStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErasingLocalStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root itself and not the parent;
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_erasing_local_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErasingLocalStorageBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id for the error below.
    int id;
    // If horizontalProgress alone is missing, the first three lookups succeed, id ends as
    // R.id.horizontalProgress and the exception names that view.
    missingId: {
      id = R.id.currentProgress;
      TextView currentProgress = ViewBindings.findChildViewById(rootView, id);
      if (currentProgress == null) {
        break missingId;
      }

      id = R.id.dialogDescription;
      TextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.horizontalProgress;
      // findChildViewById is generic, so the cast to the declared type happens on assignment; a
      // mismatch throws ClassCastException rather than the missing-view error.
      LinearProgressIndicator horizontalProgress = ViewBindings.findChildViewById(rootView, id);
      if (horizontalProgress == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; three TextView parameters sit
      // side by side, so swapping two would compile but bind the wrong views.
      return new DialogErasingLocalStorageBinding((ConstraintLayout) rootView, currentProgress,
          dialogDescription, dialogTitle, horizontalProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching layout errors must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
