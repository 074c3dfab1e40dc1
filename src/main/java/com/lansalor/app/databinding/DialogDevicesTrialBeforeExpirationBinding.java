/*
 * Gives typed access to the close image, subscribe button and title text of the
 * dialog_devices_trial_before_expiration layout. Callers either inflate the layout through one of
 * the inflate overloads or pass an existing root to bind. Both paths end in bind, which checks
 * that each view exists and that the root is a CardView before it constructs the holder.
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

public final class DialogDevicesTrialBeforeExpirationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final Button subscribeNow;

  @NonNull
  public final TextView textTitle;

  private DialogDevicesTrialBeforeExpirationBinding(@NonNull CardView rootView,
      @NonNull ImageView actionClose, @NonNull Button subscribeNow, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.subscribeNow = subscribeNow;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and attachToParent false.
   */
  @NonNull
  public static DialogDevicesTrialBeforeExpirationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDevicesTrialBeforeExpirationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_devices_trial_before_expiration, parent, false);
    // The root was inflated without attaching so it can be returned and bound, and adding it here
    // does the attach. A null parent in this branch throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDevicesTrialBeforeExpirationBinding bind(@NonNull View rootView) {
    // Stops at the first view that cannot be found and reports its ID.
    int id;
    // Breaking out of this block skips the constructor and falls through to the exception, with id
    // left at the lookup that failed.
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

      return new DialogDevicesTrialBeforeExpirationBinding((CardView) rootView, actionClose,
          subscribeNow, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
