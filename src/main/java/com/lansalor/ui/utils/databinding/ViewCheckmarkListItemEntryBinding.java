/*
 * Binds a layout whose root is itself an ImageView with no children to look up. The inflate
 * overloads inflate without attaching, optionally add the view to the parent, and pass it to bind,
 * which only checks for null and casts.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.lansalor.ui.utils.R;

public final class ViewCheckmarkListItemEntryBinding implements ViewBinding {
  private final ImageView rootView;

  private ViewCheckmarkListItemEntryBinding(ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static ViewCheckmarkListItemEntryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewCheckmarkListItemEntryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // False here makes the inflater return the ImageView rather than the parent.
    View root = inflater.inflate(R.layout.view_checkmark_list_item_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewCheckmarkListItemEntryBinding bind(View rootView) {
    // With no child lookups to report a missing id, a null root is the only failure checked, and
    // it throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ImageView throws ClassCastException here.
    return new ViewCheckmarkListItemEntryBinding((ImageView) rootView);
  }
}
