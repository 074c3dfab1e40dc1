/*
 * Gives typed access to the camera-mounting livestream setup layout: its scroll view and the
 * container that holds the video view. The inflate overloads build the view tree and pass its root
 * to bind. bind resolves both children by id and returns a binding only when both exist; otherwise
 * it throws, naming the missing view's resource. The root is kept as a ConstraintLayout and
 * returned by getRoot.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.utils.BlockableScrollView;

public final class FragmentSetupCameraMountingLivestreamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlockableScrollView setupCameraPositionScrollview;

  @NonNull
  public final LinearLayout setupCameraPositionVideoViewLayoutContainer;

  private FragmentSetupCameraMountingLivestreamBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlockableScrollView setupCameraPositionScrollview,
      @NonNull LinearLayout setupCameraPositionVideoViewLayoutContainer) {
    this.rootView = rootView;
    this.setupCameraPositionScrollview = setupCameraPositionScrollview;
    this.setupCameraPositionVideoViewLayoutContainer = setupCameraPositionVideoViewLayoutContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupCameraMountingLivestreamBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupCameraMountingLivestreamBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root itself. The manual addView below
    // then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setup_camera_mounting_livestream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupCameraMountingLivestreamBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.setup_camera_position_scrollview;
      // findChildViewById takes its return type from this variable, so a view found under this id
      // that is not a BlockableScrollView fails with ClassCastException here instead of giving
      // null.
      BlockableScrollView setupCameraPositionScrollview = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionScrollview == null) {
        break missingId;
      }

      // This lookup runs second, so if the scroll view is also missing, the exception names the
      // scroll view's id, not this one.
      id = R.id.setup_camera_position_video_view_layout_container;
      LinearLayout setupCameraPositionVideoViewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionVideoViewLayoutContainer == null) {
        break missingId;
      }

      return new FragmentSetupCameraMountingLivestreamBinding((ConstraintLayout) rootView,
          setupCameraPositionScrollview, setupCameraPositionVideoViewLayoutContainer);
    }
    // getResourceName gives "package:type/entry", for example
    // com.lansalor.app:id/setup_camera_position_video_view_layout_container. An id with no name throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
