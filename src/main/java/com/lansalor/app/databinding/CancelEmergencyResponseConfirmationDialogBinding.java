/*
 * Gives typed access to the views of a confirmation dialog layout: a root ConstraintLayout that
 * holds one Button and two TextViews. Callers either inflate the layout, which hands the new root
 * to bind, or call bind on a view they already hold. bind resolves every child once, and the
 * instance then only holds those references, so no later lookup by id is needed.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class CancelEmergencyResponseConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView declineCancel;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind creates instances, and bind reaches this point only after every lookup
   * returned non-null; that is why every field can be marked non-null.
   */
  private CancelEmergencyResponseConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancel, @NonNull TextView declineCancel, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.declineCancel = declineCancel;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelEmergencyResponseConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelEmergencyResponseConfirmationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the inflater give the root the parent's
    // layout params; attaching is then done by hand below. With attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.cancel_emergency_response_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelEmergencyResponseConfirmationDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.declineCancel;
      TextView declineCancel = ViewBindings.findChildViewById(rootView, id);
      if (declineCancel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CancelEmergencyResponseConfirmationDialogBinding((ConstraintLayout) rootView, cancel,
          declineCancel, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
