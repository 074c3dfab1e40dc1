/*
 * Wraps the inflated setup_test_chime_fragment layout and holds a typed reference to its one list
 * view. Callers either inflate the layout through an inflate overload or pass an existing root to
 * bind. Both paths end in bind, which resolves the child by ID and fails fast with a
 * NullPointerException naming the ID when it is absent.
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

public final class SetupTestChimeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoHeightListView setupListView;

  private SetupTestChimeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AutoHeightListView setupListView) {
    this.rootView = rootView;
    this.setupListView = setupListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupTestChimeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupTestChimeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root rather than the parent, while a
    // non-null parent still supplies layout params. The attach is done by hand below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.setup_test_chime_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupTestChimeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      AutoHeightListView setupListView = ViewBindings.findChildViewById(rootView, R.id.setup_list_view);
      if (setupListView == null) {
        id = R.id.setup_list_view;
        break missingId;
      }

      return new SetupTestChimeFragmentBinding((LinearLayout) rootView, setupListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
