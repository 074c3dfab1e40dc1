/*
 * Binds one notification card: a material card root containing an action flow, a title, a
 * description, a dismiss image and two action text views. bind looks up the six children in a
 * fixed order and returns the binding only when every one is present. The root is exposed both
 * through getRoot and the cardView field, and either inflate overload ends in the same bind call.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.card.MaterialCardView;

public final class DeviceNotificationItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Flow actionsFlow;

  /**
   * Holds the same object as rootView; it is set from the root by a cast rather than found by id.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final TextView primaryAction;

  @NonNull
  public final TextView secondaryAction;

  @NonNull
  public final TextView title;

  private DeviceNotificationItemBinding(@NonNull MaterialCardView rootView,
      @NonNull Flow actionsFlow, @NonNull MaterialCardView cardView,
      @NonNull TextView description, @NonNull ImageView dismiss,
      @NonNull TextView primaryAction, @NonNull TextView secondaryAction,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionsFlow = actionsFlow;
    this.cardView = cardView;
    this.description = description;
    this.dismiss = dismiss;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceNotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceNotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.device_notification_item, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceNotificationItemBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The six lookups stop at the first null. If several views are missing, only the earliest in
    // this order, starting with actions_flow, is reported.
    missingId: {
      id = R.id.actions_flow;
      Flow actionsFlow = ViewBindings.findChildViewById(rootView, id);
      if (actionsFlow == null) {
        break missingId;
      }

      // The card is the root itself, not a child, so it is taken by casting rootView.
      // findChildViewById searches only the root's children and their descendants, so it would not
      // return the root.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.primary_action;
      TextView primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      TextView secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, and both casts yield the same card.
      // This line is reached only when all six children were found.
      return new DeviceNotificationItemBinding((MaterialCardView) rootView, actionsFlow, cardView,
          description, dismiss, primaryAction, secondaryAction, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
