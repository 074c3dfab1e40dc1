/*
 * Wraps the minimized section layout. It exposes no child views, so the binding carries only its
 * LinearLayout root; inflate builds the view and bind checks and casts it.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.ui.utils.R;

public final class ListItemSectionMinimizedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemSectionMinimizedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSectionMinimizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionMinimizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so its own root is returned, then added to parent only when
    // requested. parent must not be null in that case.
    View root = inflater.inflate(R.layout.list_item_section_minimized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionMinimizedBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only place a null root is caught before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The only type requirement is that the root is a LinearLayout; anything else throws
    // ClassCastException.
    return new ListItemSectionMinimizedBinding((LinearLayout) rootView);
  }
}
