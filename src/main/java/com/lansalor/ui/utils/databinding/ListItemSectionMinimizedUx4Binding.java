/*
 * Wraps the Ux4 minimized section layout, exposing only its LinearLayout root. bind does no child
 * lookups, only a null check and a cast, so it cannot fail for a missing id.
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

public final class ListItemSectionMinimizedUx4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemSectionMinimizedUx4Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSectionMinimizedUx4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionMinimizedUx4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's own root, which is then attached by hand when
    // attachToParent is true. That requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_section_minimized_ux4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionMinimizedUx4Binding bind(@NonNull View rootView) {
    // A null root is rejected here because nothing later in this method would otherwise touch it
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Passing a root that is not a LinearLayout fails here with ClassCastException.
    return new ListItemSectionMinimizedUx4Binding((LinearLayout) rootView);
  }
}
