/*
 * Looks up and keeps the close image, subscribe button and title of the
 * dialog_devices_trial_after_expiration layout, whose root must be a CardView. The two inflate
 * methods produce the tree and defer to bind. So every instance, however it was created, has
 * passed the same three checks before its fields are read.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DialogDevicesTrialAfterExpirationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final Button subscribeNow;

  @NonNull
  public final TextView textTitle;

  private DialogDevicesTrialAfterExpirationBinding(@NonNull CardView rootView,
      @NonNull ImageView actionClose, @NonNull Button subscribeNow, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.subscribeNow = subscribeNow;
    this.textTitle = textTitle;
  }

  /**
   * Returns the same CardView that was given to bind; no view is created here.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDevicesTrialAfterExpirationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDevicesTrialAfterExpirationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here, and attaching is left to addView, so the
    // returned root is the card and not parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_devices_trial_after_expiration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDevicesTrialAfterExpirationBinding bind(@NonNull View rootView) {
    // Stops at the first view that cannot be found and reports its ID.
    int id;
    missingId: {
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.subscribeNow;
      Button subscribeNow = ViewBindings.findChildViewById(rootView, id);
      if (subscribeNow == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogDevicesTrialAfterExpirationBinding((CardView) rootView, actionClose,
          subscribeNow, textTitle);
    }
    // getResourceName turns the failed int ID into a readable package:id/name string, for example
    // one ending in id/actionClose when the close image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
