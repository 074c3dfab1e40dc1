/*
 * Holds the views of an item_connected_account row: account name, last access text, a progress bar
 * and a remove button. inflate inflates the layout detached, optionally attaches it, and then
 * binds it. bind checks the four children in order and returns a binding only when each exists;
 * the first missing ID ends the search with an exception.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class ItemConnectedAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final TextView lastAccess;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button remove;

  private ItemConnectedAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView accountName,
      @NonNull TextView lastAccess, @NonNull ProgressBar progress, @NonNull Button remove) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.lastAccess = lastAccess;
    this.progress = progress;
    this.remove = remove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_connected_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectedAccountBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup jumps past the return with id left at the missing view's ID.
    missingId: {
      id = R.id.accountName;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.lastAccess;
      TextView lastAccess = ViewBindings.findChildViewById(rootView, id);
      if (lastAccess == null) {
        break missingId;
      }

      // progress is the same ID name used in the active-session row, each resolved within its own
      // root.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remove;
      Button remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemConnectedAccountBinding((LinearLayout) rootView, accountName, lastAccess,
          progress, remove);
    }
    // For example, a missing remove view gives a message ending in its full name of the form
    // package:id/remove.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
