/*
 * Wraps one friend-contact item layout with a CardView root, a firstSymbol TextView, a second
 * CardView firstSymbolBackground, and TextViews for name and number. Both inflate overloads pass
 * the new root to bind. bind resolves the four children by id in declaration order and only then
 * casts the root to CardView, throwing if any child is absent.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;

public final class EmergencyItemFriendContactBinding implements ViewBinding {
  /**
   * getRoot returns this as a CardView, so callers can use card APIs on the item without casting.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView firstSymbol;

  @NonNull
  public final CardView firstSymbolBackground;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  private EmergencyItemFriendContactBinding(@NonNull CardView rootView,
      @NonNull TextView firstSymbol, @NonNull CardView firstSymbolBackground,
      @NonNull TextView name, @NonNull TextView number) {
    this.rootView = rootView;
    this.firstSymbol = firstSymbol;
    this.firstSymbolBackground = firstSymbolBackground;
    this.name = name;
    this.number = number;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyItemFriendContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item with no parent-derived layout params; use the three-argument form
    // with a container to get params from it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyItemFriendContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflated CardView, not parent, comes back. With attachToParent
    // true, the item is added to a parent that must be non-null.
    View root = inflater.inflate(R.layout.emergency_item_friend_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyItemFriendContactBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.firstSymbol;
      TextView firstSymbol = ViewBindings.findChildViewById(rootView, id);
      if (firstSymbol == null) {
        break missingId;
      }

      // firstSymbolBackground is a separate CardView found by id; it is a different view from the
      // root even though both are CardViews.
      id = R.id.firstSymbolBackground;
      CardView firstSymbolBackground = ViewBindings.findChildViewById(rootView, id);
      if (firstSymbolBackground == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Each field is a view from rootView's tree, and the binding stays valid only as long as
      // that tree is in use.
      return new EmergencyItemFriendContactBinding((CardView) rootView, firstSymbol,
          firstSymbolBackground, name, number);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
