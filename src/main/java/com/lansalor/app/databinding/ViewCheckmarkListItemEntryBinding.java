/*
 * Wraps the view_checkmark_list_item_entry layout, whose root is a lone ImageView;
 * ListItemEntryTestChimeBinding also calls bind on its included checkmark view to build a nested
 * binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class ViewCheckmarkListItemEntryBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewCheckmarkListItemEntryBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckmarkListItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCheckmarkListItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_checkmark_list_item_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCheckmarkListItemEntryBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so this check is what keeps a null root out of the binding; the
    // test-chime binding null-checks before calling in.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here.
    return new ViewCheckmarkListItemEntryBinding((ImageView) rootView);
  }
}
