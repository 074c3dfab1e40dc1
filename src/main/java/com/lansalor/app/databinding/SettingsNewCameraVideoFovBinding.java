/*
 * Wraps the settings_new_camera_video_fov layout in typed references to its toolbar, list view,
 * scroll view and video container. Both inflate overloads end in bind, which looks up each
 * required view once and then either builds the binding or throws. The constructor is private and
 * only bind calls it, so an instance always holds all four views non-null.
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
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * The fields are final and set once, so a binding keeps pointing at the views found when it was
 * bound.
 */
public final class SettingsNewCameraVideoFovBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsCameraFovListview;

  @NonNull
  public final BlockableScrollView settingsCameraFovScrollview;

  @NonNull
  public final LinearLayout settingsCameraFovVideoContainer;

  private SettingsNewCameraVideoFovBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView settingsCameraFovListview,
      @NonNull BlockableScrollView settingsCameraFovScrollview,
      @NonNull LinearLayout settingsCameraFovVideoContainer) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsCameraFovListview = settingsCameraFovListview;
    this.settingsCameraFovScrollview = settingsCameraFovScrollview;
    this.settingsCameraFovVideoContainer = settingsCameraFovVideoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraVideoFovBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left detached, and its layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraVideoFovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because inflate would otherwise return the parent instead
    // of the layout root that bind needs. Attaching is done afterwards with addView. If
    // attachToParent is true and parent is null, that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.settings_new_camera_video_fov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraVideoFovBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Lookups run in a fixed order and stop at the first null. For example, if the toolbar and
    // list are found but the scroll view is not, id is left at settings_camera_fov_scrollview and
    // the container is never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_camera_fov_listview;
      AutoHeightListView settingsCameraFovListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraFovListview == null) {
        break missingId;
      }

      id = R.id.settings_camera_fov_scrollview;
      BlockableScrollView settingsCameraFovScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraFovScrollview == null) {
        break missingId;
      }

      id = R.id.settings_camera_fov_video_container;
      LinearLayout settingsCameraFovVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraFovVideoContainer == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout; any other root type fails here with
      // a ClassCastException even when all views were found.
      return new SettingsNewCameraVideoFovBinding((LinearLayout) rootView, arloToolbar,
          settingsCameraFovListview, settingsCameraFovScrollview, settingsCameraFovVideoContainer);
    }
    // This is reached only by a break, so id is the first id not found; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
