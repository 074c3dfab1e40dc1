/*
 * Wraps the camera-position setup layout and exposes its signal views, description and learn-more
 * texts, scroll view and video container as typed fields. Each inflate overload produces the view
 * tree and routes its root into bind. bind resolves ten children by id in a fixed order and stops
 * at the first one that is absent, throwing with that id's name; otherwise it builds the instance
 * through the private constructor. No state is shared beyond the final fields, which that
 * constructor sets once.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.view.ArloTextView;

public final class FragmentSetupCameraPositionBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout rssNotSuitable;

  @NonNull
  public final LinearLayout rssWifiContainer;

  @NonNull
  public final ArloTextView rssWifiStatistics;

  @NonNull
  public final ArloTextView setupCameraPositionDescription;

  @NonNull
  public final ArloTextView setupCameraPositionLearnMore;

  @NonNull
  public final BlockableScrollView setupCameraPositionScrollview;

  @NonNull
  public final ProgressBar setupCameraPositionSignalProgress;

  @NonNull
  public final ArloTextView setupCameraPositionTextSignal;

  @NonNull
  public final LinearLayout setupCameraPositionVideoViewLayoutContainer;

  @NonNull
  public final LinearLayout wifiSignalContainer;

  private FragmentSetupCameraPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout rssNotSuitable, @NonNull LinearLayout rssWifiContainer,
      @NonNull ArloTextView rssWifiStatistics,
      @NonNull ArloTextView setupCameraPositionDescription,
      @NonNull ArloTextView setupCameraPositionLearnMore,
      @NonNull BlockableScrollView setupCameraPositionScrollview,
      @NonNull ProgressBar setupCameraPositionSignalProgress,
      @NonNull ArloTextView setupCameraPositionTextSignal,
      @NonNull LinearLayout setupCameraPositionVideoViewLayoutContainer,
      @NonNull LinearLayout wifiSignalContainer) {
    this.rootView = rootView;
    this.rssNotSuitable = rssNotSuitable;
    this.rssWifiContainer = rssWifiContainer;
    this.rssWifiStatistics = rssWifiStatistics;
    this.setupCameraPositionDescription = setupCameraPositionDescription;
    this.setupCameraPositionLearnMore = setupCameraPositionLearnMore;
    this.setupCameraPositionScrollview = setupCameraPositionScrollview;
    this.setupCameraPositionSignalProgress = setupCameraPositionSignalProgress;
    this.setupCameraPositionTextSignal = setupCameraPositionTextSignal;
    this.setupCameraPositionVideoViewLayoutContainer = setupCameraPositionVideoViewLayoutContainer;
    this.wifiSignalContainer = wifiSignalContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupCameraPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container and is not
    // attached, so the caller must add it to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupCameraPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root, not parent. Attaching
    // happens only in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setup_camera_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupCameraPositionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labelled block has one normal exit, the return at its end. Each break skips that return
    // and falls through to the throw after the block.
    missingId: {
      // Lookups run in field declaration order, so when several views are absent, the first in
      // this order is the one reported. For example, if both rss_wifi_statistics and
      // wifi_signal_container are missing, id stops at rss_wifi_statistics and the later lookups
      // never run.
      id = R.id.rss_not_suitable;
      LinearLayout rssNotSuitable = ViewBindings.findChildViewById(rootView, id);
      if (rssNotSuitable == null) {
        break missingId;
      }

      id = R.id.rss_wifi_container;
      LinearLayout rssWifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (rssWifiContainer == null) {
        break missingId;
      }

      id = R.id.rss_wifi_statistics;
      ArloTextView rssWifiStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rssWifiStatistics == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_description;
      ArloTextView setupCameraPositionDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionDescription == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_learn_more;
      ArloTextView setupCameraPositionLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionLearnMore == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_scrollview;
      BlockableScrollView setupCameraPositionScrollview = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionScrollview == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_signal_progress;
      // A view found under this id but of a different type throws ClassCastException on
      // assignment, since findChildViewById infers its return type from the variable.
      ProgressBar setupCameraPositionSignalProgress = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionSignalProgress == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_text_signal;
      ArloTextView setupCameraPositionTextSignal = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionTextSignal == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_video_view_layout_container;
      LinearLayout setupCameraPositionVideoViewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionVideoViewLayoutContainer == null) {
        break missingId;
      }

      id = R.id.wifi_signal_container;
      LinearLayout wifiSignalContainer = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalContainer == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point, which is what keeps the @NonNull
      // fields true. A root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentSetupCameraPositionBinding((ConstraintLayout) rootView, rssNotSuitable,
          rssWifiContainer, rssWifiStatistics, setupCameraPositionDescription,
          setupCameraPositionLearnMore, setupCameraPositionScrollview,
          setupCameraPositionSignalProgress, setupCameraPositionTextSignal,
          setupCameraPositionVideoViewLayoutContainer, wifiSignalContainer);
    }
    // The message ends with the full resource name, for example "Missing required view with ID:
    // com.lansalor.app:id/wifi_signal_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
