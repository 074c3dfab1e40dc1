/*
 * Binds a layout whose root is a LinearLayout holding two text views, bullet and description. Both
 * inflate overloads end in bind, which looks up the two views and throws if either is absent, so a
 * returned binding always has both.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class MessageAlertBulletSecurityPinItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bullet;

  @NonNull
  public final TextView description;

  private MessageAlertBulletSecurityPinItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bullet, @NonNull TextView description) {
    this.rootView = rootView;
    this.bullet = bullet;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAlertBulletSecurityPinItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false mean the view is built without parent layout parameters and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAlertBulletSecurityPinItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The addView below attaches it only when
    // the caller asks.
    View root = inflater.inflate(R.layout.message_alert_bullet_security_pin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAlertBulletSecurityPinItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // bullet is searched first. If it is missing, description is never searched and the message
    // names bullet. If only description is missing, id has already moved on to R.id.description.
    missingId: {
      id = R.id.bullet;
      TextView bullet = ViewBindings.findChildViewById(rootView, id);
      if (bullet == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is thrown
      // here.
      return new MessageAlertBulletSecurityPinItemBinding((LinearLayout) rootView, bullet,
          description);
    }
    // Resolves the id left by the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
