/*
 * Gives typed access to the friend contact item layout: a ConstraintLayout root with name and
 * number TextViews, a CircleImageView icon and an initial-letter TextView. inflate builds the item
 * and hands it to bind, which finds the four children in order. bind returns the binding only when
 * all exist and otherwise throws with the first missing ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemFriendContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView friendName;

  @NonNull
  public final TextView friendNumber;

  /**
   * Declared as CircleImageView from the de.hdodenhof library, so the view at R.id.icon must be
   * that class or bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView icon;

  @NonNull
  public final TextView initialLetter;

  private ItemFriendContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView friendName, @NonNull TextView friendNumber, @NonNull CircleImageView icon,
      @NonNull TextView initialLetter) {
    this.rootView = rootView;
    this.friendName = friendName;
    this.friendNumber = friendNumber;
    this.icon = icon;
    this.initialLetter = initialLetter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_friend_contact, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent; the one-argument overload passes null and false, so it
      // skips this.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendContactBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.friendName;
      TextView friendName = ViewBindings.findChildViewById(rootView, id);
      if (friendName == null) {
        break missingId;
      }

      id = R.id.friendNumber;
      TextView friendNumber = ViewBindings.findChildViewById(rootView, id);
      if (friendNumber == null) {
        break missingId;
      }

      id = R.id.icon;
      CircleImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.initialLetter;
      TextView initialLetter = ViewBindings.findChildViewById(rootView, id);
      if (initialLetter == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a ConstraintLayout.
      return new ItemFriendContactBinding((ConstraintLayout) rootView, friendName, friendNumber,
          icon, initialLetter);
    }
    // Example: with name, number and icon present but no initialLetter view, id is
    // R.id.initialLetter and the message shows its package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
