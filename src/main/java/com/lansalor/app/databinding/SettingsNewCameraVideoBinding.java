/*
 * Gives typed access to the six views of the settings_new_camera_video layout: a toolbar, a zoom
 * SelectAreaImageView with a loading ProgressBar and a subtitle, an AutoHeightListView and a
 * BlockableScrollView. The inflate overloads create the tree and pass it to bind, which finds each
 * child by id and only then calls the private constructor, so every field is non-null. bind can
 * also be used on a tree inflated elsewhere, and getRoot returns the root it was given.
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
import com.lansalor.app.utils.SelectAreaImageView;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsNewCameraVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ProgressBar progressBarZoomImageviewLoading;

  @NonNull
  public final AutoHeightListView settingsCameraListview;

  @NonNull
  public final BlockableScrollView settingsCameraScrollview;

  @NonNull
  public final SelectAreaImageView settingsCameraZoomImageview;

  @NonNull
  public final ArloTextView settingsCameraZoomSubtitle;

  /**
   * Private; instances come only from bind.
   */
  private SettingsNewCameraVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull ProgressBar progressBarZoomImageviewLoading,
      @NonNull AutoHeightListView settingsCameraListview,
      @NonNull BlockableScrollView settingsCameraScrollview,
      @NonNull SelectAreaImageView settingsCameraZoomImageview,
      @NonNull ArloTextView settingsCameraZoomSubtitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.progressBarZoomImageviewLoading = progressBarZoomImageviewLoading;
    this.settingsCameraListview = settingsCameraListview;
    this.settingsCameraScrollview = settingsCameraScrollview;
    this.settingsCameraZoomImageview = settingsCameraZoomImageview;
    this.settingsCameraZoomSubtitle = settingsCameraZoomSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root. With true it would
    // return parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.settings_new_camera_video, parent, false);
    // Needs a non-null parent when true, since addView is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraVideoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id tracks the current lookup, so a break reports the first absent view in the order below,
    // and later views go unchecked.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar_zoom_imageview_loading;
      ProgressBar progressBarZoomImageviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarZoomImageviewLoading == null) {
        break missingId;
      }

      id = R.id.settings_camera_listview;
      AutoHeightListView settingsCameraListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraListview == null) {
        break missingId;
      }

      id = R.id.settings_camera_scrollview;
      BlockableScrollView settingsCameraScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraScrollview == null) {
        break missingId;
      }

      id = R.id.settings_camera_zoom_imageview;
      SelectAreaImageView settingsCameraZoomImageview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraZoomImageview == null) {
        break missingId;
      }

      id = R.id.settings_camera_zoom_subtitle;
      ArloTextView settingsCameraZoomSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraZoomSubtitle == null) {
        break missingId;
      }

      // Only reached when all six lookups returned views; the cast needs the layout's root to be a
      // LinearLayout.
      return new SettingsNewCameraVideoBinding((LinearLayout) rootView, arloToolbar,
          progressBarZoomImageviewLoading, settingsCameraListview, settingsCameraScrollview,
          settingsCameraZoomImageview, settingsCameraZoomSubtitle);
    }
    // Example: if progress_bar_zoom_imageview_loading is missing, the toolbar lookup passes and id
    // stays at R.id.progress_bar_zoom_imageview_loading. Its full resource name then ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
