/*
 * Binds the settings_new_camera_video_low_light layout to its toolbar, a list view and a title
 * text view. Each inflate overload inflates the layout and hands the root to bind. bind resolves
 * all three ids in order and only then calls the private constructor, so the public fields are set
 * once and are never null.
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
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsNewCameraVideoLowLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsVideoLowLightListview;

  @NonNull
  public final ArloTextView spotlightTitle;

  private SettingsNewCameraVideoLowLightBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView settingsVideoLowLightListview,
      @NonNull ArloTextView spotlightTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsVideoLowLightListview = settingsVideoLowLightListview;
    this.spotlightTitle = spotlightTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraVideoLowLightBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraVideoLowLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root and not the parent.
    // Attaching follows as a separate step, and it throws if attachToParent is true while parent
    // is null.
    View root = inflater.inflate(R.layout.settings_new_camera_video_low_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraVideoLowLightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // For example, if the toolbar and list are found but spotlight_title is absent, id holds
    // spotlight_title at the break and the error names that view.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_video_low_light_listview;
      AutoHeightListView settingsVideoLowLightListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsVideoLowLightListview == null) {
        break missingId;
      }

      id = R.id.spotlight_title;
      ArloTextView spotlightTitle = ViewBindings.findChildViewById(rootView, id);
      if (spotlightTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; otherwise a ClassCastException is thrown after all
      // lookups succeed.
      return new SettingsNewCameraVideoLowLightBinding((LinearLayout) rootView, arloToolbar,
          settingsVideoLowLightListview, spotlightTitle);
    }
    // The numeric id from the failed lookup is turned into its resource name so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
