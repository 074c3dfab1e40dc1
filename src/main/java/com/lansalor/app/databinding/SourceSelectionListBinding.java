/*
 * Binds the source selection list layout. inflate builds R.layout.source_selection_list, attaches
 * it to a parent if asked, and passes the root to bind. bind resolves the ListView and the
 * ArloTextView below the LinearLayout root and wraps them together in a new binding. Both views
 * must exist; the first one missing stops bind with a NullPointerException naming its resource.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SourceSelectionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView optionsMenuListview;

  @NonNull
  public final ArloTextView titleTextview;

  private SourceSelectionListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView optionsMenuListview, @NonNull ArloTextView titleTextview) {
    this.rootView = rootView;
    this.optionsMenuListview = optionsMenuListview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SourceSelectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SourceSelectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attachment happens afterwards, so bind always gets
    // the inflated layout root and not the parent.
    View root = inflater.inflate(R.layout.source_selection_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SourceSelectionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      id = R.id.options_menu_listview;
      // Looked up first, so when both views are absent the error names options_menu_listview.
      ListView optionsMenuListview = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuListview == null) {
        break missingId;
      }

      id = R.id.title_textview;
      ArloTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException.
      return new SourceSelectionListBinding((LinearLayout) rootView, optionsMenuListview,
          titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
