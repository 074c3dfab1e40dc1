/*
 * Wraps the setup_list_selection_fragment layout: a LinearLayout root holding a separator view and
 * an AutoHeightListView. inflate builds the tree and calls bind, which finds separator2View first
 * and setup_list_view second. The binding is built only when both exist; otherwise bind throws,
 * naming the first id it could not find.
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

public final class SetupListSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class carrying the separator2View id satisfies the
   * lookup.
   */
  @NonNull
  public final View separator2View;

  @NonNull
  public final AutoHeightListView setupListView;

  private SetupListSelectionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull View separator2View, @NonNull AutoHeightListView setupListView) {
    this.rootView = rootView;
    this.separator2View = separator2View;
    this.setupListView = setupListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupListSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation while attach stays false; the view is added
   * to parent afterwards only on request, which then needs a non-null parent.
   */
  @NonNull
  public static SetupListSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_list_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupListSelectionFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.separator2View;
      View separator2View = ViewBindings.findChildViewById(rootView, id);
      if (separator2View == null) {
        break missingId;
      }

      id = R.id.setup_list_view;
      AutoHeightListView setupListView = ViewBindings.findChildViewById(rootView, id);
      if (setupListView == null) {
        break missingId;
      }

      // The LinearLayout cast is on the root itself, which the lookups do not check; a root of
      // another type throws ClassCastException here.
      return new SetupListSelectionFragmentBinding((LinearLayout) rootView, separator2View,
          setupListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
