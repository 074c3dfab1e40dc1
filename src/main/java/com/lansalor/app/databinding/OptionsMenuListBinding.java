/*
 * Binds the options menu list layout: a LinearLayout root with one AutoHeightListView child.
 * inflate builds the tree and delegates to bind, which resolves the list or throws with its
 * resource name.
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
import com.lansalor.ui.listview.AutoHeightListView;

public final class OptionsMenuListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoHeightListView optionsMenuListview;

  private OptionsMenuListBinding(@NonNull LinearLayout rootView,
      @NonNull AutoHeightListView optionsMenuListview) {
    this.rootView = rootView;
    this.optionsMenuListview = optionsMenuListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsMenuListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsMenuListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachment to the next step gives the root the parent's
    // layout params but returns the root itself rather than the parent.
    View root = inflater.inflate(R.layout.options_menu_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsMenuListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A list nested deeper than a direct child is still found, because each child's own
      // findViewById searches its whole subtree.
      id = R.id.options_menu_listview;
      AutoHeightListView optionsMenuListview = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuListview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new OptionsMenuListBinding((LinearLayout) rootView, optionsMenuListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing list produces a NullPointerException whose message ends with the list's full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
