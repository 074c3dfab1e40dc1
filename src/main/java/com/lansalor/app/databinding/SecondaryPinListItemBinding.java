/*
 * Binds one secondary PIN list item layout to its single SecurityPinItemView child. inflate builds
 * R.layout.secondary_pin_list_item and hands the root to bind, which requires that child and
 * returns it with the LinearLayout root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.securitypin.ui.SecurityPinItemView;

public final class SecondaryPinListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SecurityPinItemView securityPinView;

  private SecondaryPinListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SecurityPinItemView securityPinView) {
    this.rootView = rootView;
    this.securityPinView = securityPinView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryPinListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached, with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecondaryPinListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.secondary_pin_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondaryPinListItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the only failure this block can report is securityPinView.
    missingId: {
      id = R.id.securityPinView;
      SecurityPinItemView securityPinView = ViewBindings.findChildViewById(rootView, id);
      if (securityPinView == null) {
        break missingId;
      }

      // Cast requires the item's top element to be a LinearLayout.
      return new SecondaryPinListItemBinding((LinearLayout) rootView, securityPinView);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
