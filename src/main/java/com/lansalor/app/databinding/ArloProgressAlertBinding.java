/*
 * Gives typed access to the views of the arlo_progress_alert layout, a ConstraintLayout holding a
 * close button, a title, a subtitle and a CircularProgressIndicator. inflate builds the layout and
 * calls bind. Callers can also call bind on a tree they already have. bind checks for four
 * required children in order and returns a binding only if all four are found. If one is missing,
 * it throws a NullPointerException naming the first missing ID.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ArloProgressAlertBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to ConstraintLayout, so a different root class throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ArloTextView alertDialogTextSubtitle;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final ArloTextView textTitle;

  private ArloProgressAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloButton actionClose, @NonNull ArloTextView alertDialogTextSubtitle,
      @NonNull CircularProgressIndicator progressBar, @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.alertDialogTextSubtitle = alertDialogTextSubtitle;
    this.progressBar = progressBar;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArloProgressAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArloProgressAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the inflated root and uses parent only for
    // layout params. addView is then called on parent, which must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.arlo_progress_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArloProgressAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id on the first child not found.
    // For example, if progressBar is absent, actionClose and the subtitle are found, the third
    // step breaks, and the message names R.id.progressBar.
    missingId: {
      id = R.id.actionClose;
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.alert_dialog_text_subtitle;
      ArloTextView alertDialogTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (alertDialogTextSubtitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Cast on assignment to CircularProgressIndicator. A view with this ID of another class
      // throws ClassCastException rather than breaking out.
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new ArloProgressAlertBinding((ConstraintLayout) rootView, actionClose,
          alertDialogTextSubtitle, progressBar, textTitle);
    }
    // Turns the numeric ID held in id into its resource name so the exception says which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
