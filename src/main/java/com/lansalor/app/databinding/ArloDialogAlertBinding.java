/*
 * Gives typed access to the views of the arlo_dialog_alert layout, with a LinearLayout as the
 * root. inflate builds the layout and hands it to bind. bind checks for three required children in
 * order: actionClose, then alert_dialog_text_subtitle, then textTitle. It builds the binding only
 * if all three are present. Otherwise it throws naming the first missing ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class ArloDialogAlertBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the received view to LinearLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ArloTextView alertDialogTextSubtitle;

  @NonNull
  public final ArloTextView textTitle;

  private ArloDialogAlertBinding(@NonNull LinearLayout rootView, @NonNull ArloButton actionClose,
      @NonNull ArloTextView alertDialogTextSubtitle, @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.alertDialogTextSubtitle = alertDialogTextSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArloDialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArloDialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root rather than parent. parent must
    // be non-null if attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.arlo_dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArloDialogAlertBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the missing ID in it. If the subtitle view
    // is absent, actionClose is found, the second step breaks, and textTitle is never looked up.
    missingId: {
      id = R.id.actionClose;
      // Assigning the result casts it to ArloButton, so a view with this ID of another class
      // throws ClassCastException.
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.alert_dialog_text_subtitle;
      ArloTextView alertDialogTextSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (alertDialogTextSubtitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ArloDialogAlertBinding((LinearLayout) rootView, actionClose,
          alertDialogTextSubtitle, textTitle);
    }
    // The failing numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
