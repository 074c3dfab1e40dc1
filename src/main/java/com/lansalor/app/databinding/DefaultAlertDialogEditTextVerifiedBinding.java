/*
 * Wraps the verified edit-text dialog layout, whose root is itself the custom edit-text widget, so
 * the binding exposes only that root. Inflation either leaves the view detached or adds it to the
 * given parent, then hands it to bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.widget.AlertDialogEditTextVerified;

public final class DefaultAlertDialogEditTextVerifiedBinding implements ViewBinding {
  @NonNull
  private final AlertDialogEditTextVerified rootView;

  private DefaultAlertDialogEditTextVerifiedBinding(@NonNull AlertDialogEditTextVerified rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AlertDialogEditTextVerified getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultAlertDialogEditTextVerifiedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefaultAlertDialogEditTextVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.default_alert_dialog_edit_text_verified, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefaultAlertDialogEditTextVerifiedBinding bind(@NonNull View rootView) {
    // No child lookups are needed here, so the only check is on the root. A null root fails with a
    // message naming the parameter instead of failing later in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

      return new DefaultAlertDialogEditTextVerifiedBinding((AlertDialogEditTextVerified) rootView);
  }
}
