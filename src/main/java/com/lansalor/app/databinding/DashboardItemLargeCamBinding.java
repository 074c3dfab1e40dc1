/*
 * Binds the large camera dashboard item, a ConstraintLayout with a delete icon and a CardView
 * video container. bind, reached from both inflate overloads, finds these two children by ID and
 * reuses the root as the root field. It throws naming the first child it cannot find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemLargeCamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  /**
   * Typed as CardView here, while the add-widget variant binds the same ID to a LinearLayout, so
   * each binding only works with its own layout.
   */
  @NonNull
  public final CardView largeVideoViewLayoutContainer;

  @NonNull
  public final ConstraintLayout root;

  private DashboardItemLargeCamBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delete, @NonNull CardView largeVideoViewLayoutContainer,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.delete = delete;
    this.largeVideoViewLayoutContainer = largeVideoViewLayoutContainer;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemLargeCamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemLargeCamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. Attaching happens just below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.dashboard_item_large_cam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemLargeCamBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.large_video_view_layout_container;
      CardView largeVideoViewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (largeVideoViewLayoutContainer == null) {
        break missingId;
      }

      // rootView and root refer to one object. This cast throws ClassCastException if the top
      // element is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DashboardItemLargeCamBinding((ConstraintLayout) rootView, delete,
          largeVideoViewLayoutContainer, root);
    }
    // Reached only through a break. If delete is found but the container is not, id holds
    // large_video_view_layout_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
