/*
 * Gives typed access to the two views of the settings_new_camera_video_auto_streaming layout, a
 * toolbar and an AutoHeightListView, building the binding through bind after inflate or on an
 * existing tree and throwing when either view is missing.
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
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsNewCameraVideoAutoStreamingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsVideoStreamingListview;

  /**
   * Private; bind constructs it once both views are found.
   */
  private SettingsNewCameraVideoAutoStreamingBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView settingsVideoStreamingListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsVideoStreamingListview = settingsVideoStreamingListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraVideoAutoStreamingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraVideoAutoStreamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call so it returns the layout's own root. The caller's
    // choice to attach is applied with addView next, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_new_camera_video_auto_streaming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraVideoAutoStreamingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Only two lookups: if the toolbar is missing, the list view is never searched and id names
    // the toolbar in the message.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_video_streaming_listview;
      AutoHeightListView settingsVideoStreamingListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsVideoStreamingListview == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SettingsNewCameraVideoAutoStreamingBinding((LinearLayout) rootView, arloToolbar,
          settingsVideoStreamingListview);
    }
    // Example: with the list view absent, id is R.id.settings_video_streaming_listview and the
    // message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
