/*
 * Binds the settings_new_camera_video_power layout, rooted at a ConstraintLayout, to a toolbar, a
 * note text view and a list view. inflate creates the view tree and passes its root to bind. bind
 * finds the three views in order and either returns a binding with all of them set or throws for
 * the first one absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsNewCameraVideoPowerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView settingsVideoPowerExtraNote;

  @NonNull
  public final AutoHeightListView settingsVideoPowerListview;

  private SettingsNewCameraVideoPowerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView settingsVideoPowerExtraNote,
      @NonNull AutoHeightListView settingsVideoPowerListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsVideoPowerExtraNote = settingsVideoPowerExtraNote;
    this.settingsVideoPowerListview = settingsVideoPowerListview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance that bind received, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static SettingsNewCameraVideoPowerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with layout params not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsNewCameraVideoPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to inflate, so that the returned view is the layout root and not
    // the parent; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.settings_new_camera_video_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsNewCameraVideoPowerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // For example, with the toolbar found but settings_video_power_extra_note missing, the break
    // leaves id at that note id and the list view is skipped.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_video_power_extra_note;
      ArloTextView settingsVideoPowerExtraNote = ViewBindings.findChildViewById(rootView, id);
      if (settingsVideoPowerExtraNote == null) {
        break missingId;
      }

      id = R.id.settings_video_power_listview;
      AutoHeightListView settingsVideoPowerListview = ViewBindings.findChildViewById(rootView, id);
      if (settingsVideoPowerListview == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here.
      return new SettingsNewCameraVideoPowerBinding((ConstraintLayout) rootView, arloToolbar,
          settingsVideoPowerExtraNote, settingsVideoPowerListview);
    }
    // id still holds the lookup that failed, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
