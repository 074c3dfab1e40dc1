/*
 * Binds the settings_new_camera_video_mode layout, whose root is a ConstraintLayout, to a toolbar,
 * an image view, a list view and a progress bar. Both inflate overloads feed the inflated root
 * into bind. bind checks the four ids in a fixed order and builds the binding only when every one
 * resolves; on the first miss it throws, naming that id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsNewCameraVideoModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView settingsCameraModeImageview;

  @NonNull
  public final AutoHeightListView settingsCameraModeListview;

  @NonNull
  public final ProgressBar settingsCameraModeProgress;

  private SettingsNewCameraVideoModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView settingsCameraModeImageview,
      @NonNull AutoHeightListView settingsCameraModeListview,
      @NonNull ProgressBar settingsCameraModeProgress) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsCameraModeImageview = settingsCameraModeImageview;
    this.settingsCameraModeListview = settingsCameraModeListview;
    this.settingsCameraModeProgress = settingsCameraModeProgress;
  }

  /**
   * The return type is narrowed to ConstraintLayout, so callers get the concrete root type without
   * a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraVideoModeBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraVideoModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the layout root for bind; attachment is done
    // below. A true attachToParent with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.settings_new_camera_video_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraVideoModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Order matters for the error: if the image view is missing, id is
    // settings_camera_mode_imageview when the break runs, and the list view and progress bar are
    // not looked up.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_camera_mode_imageview;
      ImageView settingsCameraModeImageview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraModeImageview == null) {
        break missingId;
      }

      id = R.id.settings_camera_mode_listview;
      AutoHeightListView settingsCameraModeListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraModeListview == null) {
        break missingId;
      }

      id = R.id.settings_camera_mode_progress;
      ProgressBar settingsCameraModeProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingsCameraModeProgress == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type throws a ClassCastException
      // here.
      return new SettingsNewCameraVideoModeBinding((ConstraintLayout) rootView, arloToolbar,
          settingsCameraModeImageview, settingsCameraModeListview, settingsCameraModeProgress);
    }
    // Only reached after a break, so id names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
