/*
 * Gives typed access to a dashboard list item built from a ConstraintLayout holding one text view.
 * Inflate and bind share one path: bind resolves the text child by ID and wraps the root, throwing
 * with the resource name if the text view is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mainText;

  /**
   * Same object as rootView. bind casts the root again instead of finding a child with this ID, so
   * the layout has no separate inner root view.
   */
  @NonNull
  public final ConstraintLayout root;

  private DashboardItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView mainText,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.mainText = mainText;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top element is not a ConstraintLayout,
      // even though mainText has already been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DashboardItemBinding((ConstraintLayout) rootView, mainText, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
