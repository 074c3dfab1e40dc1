/*
 * Wraps the list_view_layout root, a FrameLayout with no child views bound, so the binding offers
 * only getRoot. inflate builds the view and bind simply casts it.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.routines.R;

/**
 * Binding for list_view_layout.
 */
public final class ListViewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ListViewLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately keeps the returned root the layout's own FrameLayout rather than
    // parent; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListViewLayoutBinding bind(@NonNull View rootView) {
    // No child lookup happens, so bind never throws for a missing view; only the cast can fail, if
    // rootView is not a FrameLayout.
    return new ListViewLayoutBinding((FrameLayout) rootView);
  }
}
