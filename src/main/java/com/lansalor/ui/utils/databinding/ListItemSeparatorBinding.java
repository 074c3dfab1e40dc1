/*
 * Binds the separator list item layout, whose root is a LinearLayout holding one child view found
 * by id. Both inflate overloads load the layout without attaching it and add it to the parent
 * themselves if asked. They then pass the root to bind, which looks up the child and either builds
 * the holder or throws an exception naming the missing id.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;

public final class ListItemSeparatorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View separatorView;

  private ListItemSeparatorBinding(LinearLayout rootView, View separatorView) {
    this.rootView = rootView;
    this.separatorView = separatorView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemSeparatorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemSeparatorBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here means bind always gets the layout root; attaching through the inflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.list_item_separator, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemSeparatorBinding bind(View rootView) {
    // On a missing child view, id holds the id that could not be found.
    int id;
    missingId: {
      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        // Skips the return and falls through to the error that names id.
        break missingId;
      }

      // The cast expects a LinearLayout root and throws ClassCastException on any other view type.
      return new ListItemSeparatorBinding((LinearLayout) rootView, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
