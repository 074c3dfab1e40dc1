/*
 * Gives typed access to the views of the settings_new_camera_positioning layout: a toolbar, a
 * BlockableScrollView, five LinearLayout containers, three text views and a ProgressBar. Either
 * inflate overload produces the tree and forwards it to bind, which finds all eleven children by
 * id and only then calls the private constructor. A missing child makes bind throw, so an instance
 * never holds a null field. The class keeps no state beyond these references, and getRoot returns
 * the bound root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsNewCameraPositioningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final LinearLayout positioningSignalStrengthContainer;

  @NonNull
  public final LinearLayout positioningVideoViewLayoutContainer;

  /**
   * rssNotSuitable, rssWifiContainer and wifiSignalContainer are plain LinearLayouts here. The
   * binding sets no visibility, so any showing or hiding of them is done by the code that uses it.
   */
  @NonNull
  public final LinearLayout rssNotSuitable;

  @NonNull
  public final LinearLayout rssWifiContainer;

  @NonNull
  public final ArloTextView rssWifiStatistics;

  @NonNull
  public final BlockableScrollView settingsPositionModeScrollview;

  @NonNull
  public final ArloTextView setupCameraPositionDescription;

  /**
   * Held as a plain ProgressBar; its range and value come from the layout or the caller, not from
   * this class.
   */
  @NonNull
  public final ProgressBar setupCameraPositionSignalProgress;

  @NonNull
  public final ArloTextView setupCameraPositionTextSignal;

  @NonNull
  public final LinearLayout wifiSignalContainer;

  /**
   * Private: the only caller is bind, which passes views it has already found.
   */
  private SettingsNewCameraPositioningBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull LinearLayout positioningSignalStrengthContainer,
      @NonNull LinearLayout positioningVideoViewLayoutContainer,
      @NonNull LinearLayout rssNotSuitable, @NonNull LinearLayout rssWifiContainer,
      @NonNull ArloTextView rssWifiStatistics,
      @NonNull BlockableScrollView settingsPositionModeScrollview,
      @NonNull ArloTextView setupCameraPositionDescription,
      @NonNull ProgressBar setupCameraPositionSignalProgress,
      @NonNull ArloTextView setupCameraPositionTextSignal,
      @NonNull LinearLayout wifiSignalContainer) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.positioningSignalStrengthContainer = positioningSignalStrengthContainer;
    this.positioningVideoViewLayoutContainer = positioningVideoViewLayoutContainer;
    this.rssNotSuitable = rssNotSuitable;
    this.rssWifiContainer = rssWifiContainer;
    this.rssWifiStatistics = rssWifiStatistics;
    this.settingsPositionModeScrollview = settingsPositionModeScrollview;
    this.setupCameraPositionDescription = setupCameraPositionDescription;
    this.setupCameraPositionSignalProgress = setupCameraPositionSignalProgress;
    this.setupCameraPositionTextSignal = setupCameraPositionTextSignal;
    this.wifiSignalContainer = wifiSignalContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraPositioningBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraPositioningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If true were passed, the inflater would return the parent instead of the layout root, and
    // bind would search the wrong view. Passing false keeps root as the layout's own root.
    View root = inflater.inflate(R.layout.settings_new_camera_positioning, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraPositioningBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Because id is assigned just before each lookup, leaving the block early carries the id of
    // the missing view. Views later in the sequence are never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.positioning_signal_strength_container;
      LinearLayout positioningSignalStrengthContainer = ViewBindings.findChildViewById(rootView, id);
      if (positioningSignalStrengthContainer == null) {
        break missingId;
      }

      id = R.id.positioning_video_view_layout_container;
      LinearLayout positioningVideoViewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (positioningVideoViewLayoutContainer == null) {
        break missingId;
      }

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

      id = R.id.settings_position_mode_scrollview;
      // findChildViewById is generic, so a view under this id that is not a BlockableScrollView
      // throws ClassCastException at this assignment, not the missing-view error below.
      BlockableScrollView settingsPositionModeScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsPositionModeScrollview == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_description;
      ArloTextView setupCameraPositionDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionDescription == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_signal_progress;
      ProgressBar setupCameraPositionSignalProgress = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionSignalProgress == null) {
        break missingId;
      }

      id = R.id.setup_camera_position_text_signal;
      ArloTextView setupCameraPositionTextSignal = ViewBindings.findChildViewById(rootView, id);
      if (setupCameraPositionTextSignal == null) {
        break missingId;
      }

      id = R.id.wifi_signal_container;
      LinearLayout wifiSignalContainer = ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalContainer == null) {
        break missingId;
      }

      // All eleven views were found; rootView is cast to LinearLayout, which holds only if the
      // layout's root is one.
      return new SettingsNewCameraPositioningBinding((LinearLayout) rootView, arloToolbar,
          positioningSignalStrengthContainer, positioningVideoViewLayoutContainer, rssNotSuitable,
          rssWifiContainer, rssWifiStatistics, settingsPositionModeScrollview,
          setupCameraPositionDescription, setupCameraPositionSignalProgress,
          setupCameraPositionTextSignal, wifiSignalContainer);
    }
    // Example: with positioning_video_view_layout_container absent, the first two lookups succeed
    // and id is left at that third id. getResourceName then yields its full
    // package:id/positioning_video_view_layout_container name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
