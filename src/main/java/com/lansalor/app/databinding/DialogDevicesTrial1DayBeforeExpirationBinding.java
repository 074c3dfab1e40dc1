/*
 * Binds the dialog_devices_trial_1_day_before_expiration layout. Either inflate overload builds
 * the view tree and passes its root to bind. bind looks up the close image, subscribe button and
 * title by ID and returns an immutable holder for them. If a view is missing, bind stops with an
 * exception that names its ID.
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

public final class DialogDevicesTrial1DayBeforeExpirationBinding implements ViewBinding {
  /**
   * This is whatever view bind received, cast to CardView, so a different root type fails the cast
   * with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final Button subscribeNow;

  @NonNull
  public final TextView textTitle;

  private DialogDevicesTrial1DayBeforeExpirationBinding(@NonNull CardView rootView,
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

  @NonNull
  public static DialogDevicesTrial1DayBeforeExpirationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDevicesTrial1DayBeforeExpirationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the returned view, while parent still
    // supplies layout parameters, and addView then attaches it. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_devices_trial_1_day_before_expiration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDevicesTrial1DayBeforeExpirationBinding bind(@NonNull View rootView) {
    // Stops at the first view that cannot be found and reports its ID.
    int id;
    // id is set before each lookup, so a break leaves the ID that failed; for example, a missing
    // subscribeNow gives a message ending in id/subscribeNow.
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

      // Reached only when all three lookups succeeded, so every field is non-null.
      return new DialogDevicesTrial1DayBeforeExpirationBinding((CardView) rootView, actionClose,
          subscribeNow, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
