/*
 * Wraps the action button layout: a FrameLayout root holding a ProgressBar and a TextView, which
 * are exposed as final fields. inflate builds the view tree and hands it to bind. bind resolves
 * actionProgress, then actionText, and throws a NullPointerException naming the first id it cannot
 * find, so a broken layout fails at bind time rather than on first use.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;

public final class EmergencyActionButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar actionProgress;

  @NonNull
  public final TextView actionText;

  private EmergencyActionButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar actionProgress, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.actionProgress = actionProgress;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument inflate, parent is null, so the root gets no parent-derived layout
    // params and nothing is attached; the flag is applied by hand below so the return value is the
    // root itself.
    View root = inflater.inflate(R.layout.emergency_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyActionButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.actionProgress;
      ProgressBar actionProgress = ViewBindings.findChildViewById(rootView, id);
      if (actionProgress == null) {
        break missingId;
      }

      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      return new EmergencyActionButtonBinding((FrameLayout) rootView, actionProgress, actionText);
    }
    // If actionProgress is present but actionText is not, id still holds R.id.actionText when the
    // block is left, so the message reads "Missing required view with ID:
    // <package>:id/actionText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
