/*
 * Gives typed access to the views of the alert_card_pin layout, so callers do not have to look
 * each one up again. inflate builds the layout from R.layout.alert_card_pin and passes the new
 * root to bind. Callers can also call bind on a tree they already have. bind searches for six
 * required children in a fixed order and builds the object only if every one is found. Otherwise
 * it throws, naming the first ID that was not found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class AlertCardPinBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts whatever view it receives to
   * FrameLayout, so any other root type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final TextView title;

  @NonNull
  public final View warningBorder;

  private AlertCardPinBinding(@NonNull FrameLayout rootView, @NonNull TextView action,
      @NonNull CardView cardView, @NonNull LinearLayout descriptionContainer,
      @NonNull ImageView dismiss, @NonNull TextView title, @NonNull View warningBorder) {
    this.rootView = rootView;
    this.action = action;
    this.cardView = cardView;
    this.descriptionContainer = descriptionContainer;
    this.dismiss = dismiss;
    this.title = title;
    this.warningBorder = warningBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCardPinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout params from a parent and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCardPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params and the
    // call returns the inflated root, not the parent. Attaching is done by hand below. If
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.alert_card_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCardPinBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id on the first
    // child that was missing. For example, if cardView is absent, the first step passes, the
    // second breaks, and the message names R.id.cardView.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.warningBorder;
      View warningBorder = ViewBindings.findChildViewById(rootView, id);
      if (warningBorder == null) {
        break missingId;
      }

      return new AlertCardPinBinding((FrameLayout) rootView, action, cardView, descriptionContainer,
          dismiss, title, warningBorder);
    }
    // getResourceName turns the numeric ID held in id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
