/*
 * Holds the views of an item_result row: an error text, a message and a result icon. inflate
 * inflates the layout detached, adds it to the parent when asked, and then binds it. bind resolves
 * the three children in order, returns a binding when all exist, and otherwise throws naming the
 * first missing one.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class ItemResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView resultIcon;

  private ItemResultBinding(@NonNull LinearLayout rootView, @NonNull TextView errorMessage,
      @NonNull TextView message, @NonNull ImageView resultIcon) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.message = message;
    this.resultIcon = resultIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which fails on a null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, id still holds that view's ID when control leaves this block.
    missingId: {
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.resultIcon;
      ImageView resultIcon = ViewBindings.findChildViewById(rootView, id);
      if (resultIcon == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout.
      return new ItemResultBinding((LinearLayout) rootView, errorMessage, message, resultIcon);
    }
    // The missing ID is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
