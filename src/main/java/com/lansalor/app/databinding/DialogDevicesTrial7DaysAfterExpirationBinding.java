/*
 * Holds the views of the dialog_devices_trial_7_days_after_expiration layout for direct field
 * access. inflate creates the tree and delegates to bind. bind resolves actionClose, subscribeNow
 * and textTitle in that order under the root. It either returns a holder with all three set or
 * throws a NullPointerException naming the first one absent.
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

public final class DialogDevicesTrial7DaysAfterExpirationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final Button subscribeNow;

  @NonNull
  public final TextView textTitle;

  private DialogDevicesTrial7DaysAfterExpirationBinding(@NonNull CardView rootView,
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
   * Convenience form with no parent, so the root gets no layout parameters from one and is not
   * attached.
   */
  @NonNull
  public static DialogDevicesTrial7DaysAfterExpirationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDevicesTrial7DaysAfterExpirationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the card itself, which bind needs, and the
    // manual addView below does the attaching. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_devices_trial_7_days_after_expiration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDevicesTrial7DaysAfterExpirationBinding bind(@NonNull View rootView) {
    // Stops at the first view that cannot be found and reports its ID.
    int id;
    // The lookup order decides which ID is reported when several are absent: with both
    // subscribeNow and textTitle missing, only subscribeNow is named.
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

      return new DialogDevicesTrial7DaysAfterExpirationBinding((CardView) rootView, actionClose,
          subscribeNow, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
