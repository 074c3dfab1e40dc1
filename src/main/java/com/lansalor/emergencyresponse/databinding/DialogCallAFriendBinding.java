/*
 * Wraps the call-a-friend dialog layout, keeping its FrameLayout root, a MaterialButton for
 * calling and an EmergencyActionButton for cancelling as final fields. Both inflate overloads end
 * in bind. bind looks up each child by id and builds the binding only when every child is found;
 * otherwise it throws with the resource name of the missing id.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;
import com.lansalor.ui.presentation.view.EmergencyActionButton;
import com.google.android.material.button.MaterialButton;

public final class DialogCallAFriendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton callAction;

  @NonNull
  public final EmergencyActionButton cancelAction;

  private DialogCallAFriendBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton callAction, @NonNull EmergencyActionButton cancelAction) {
    this.rootView = rootView;
    this.callAction = callAction;
    this.cancelAction = cancelAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallAFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallAFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater still lets a non-null parent supply layout params for the
    // root, and it returns the inflated root instead of parent. The root is then added by hand, so
    // bind always gets the dialog's own view. If attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.dialog_call_a_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallAFriendBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.callAction;
      MaterialButton callAction = ViewBindings.findChildViewById(rootView, id);
      if (callAction == null) {
        break missingId;
      }

      id = R.id.cancelAction;
      EmergencyActionButton cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a FrameLayout; any other type fails here with
      // ClassCastException.
      return new DialogCallAFriendBinding((FrameLayout) rootView, callAction, cancelAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
