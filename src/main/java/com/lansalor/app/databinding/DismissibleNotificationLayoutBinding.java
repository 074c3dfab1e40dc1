/*
 * Binds dismissible_notification_layout: a RelativeLayout root holding an ImageView with ID
 * actionClose and an ArloTextView with ID textview_dismissible_notification. inflate and bind
 * follow one path: build or receive the tree, look up both children, and either return them in a
 * binding or throw naming the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class DismissibleNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ArloTextView textviewDismissibleNotification;

  /**
   * Private; bind is the only caller and passes views it has already found.
   */
  private DismissibleNotificationLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionClose,
      @NonNull ArloTextView textviewDismissibleNotification) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.textviewDismissibleNotification = textviewDismissibleNotification;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DismissibleNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DismissibleNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterward makes root the
    // RelativeLayout in both cases. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dismissible_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DismissibleNotificationLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // If actionClose is absent the block ends there, and textview_dismissible_notification is
    // never looked up.
    missingId: {
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.textview_dismissible_notification;
      ArloTextView textviewDismissibleNotification = ViewBindings.findChildViewById(rootView, id);
      if (textviewDismissibleNotification == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a RelativeLayout.
      return new DismissibleNotificationLayoutBinding((RelativeLayout) rootView, actionClose,
          textviewDismissibleNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
