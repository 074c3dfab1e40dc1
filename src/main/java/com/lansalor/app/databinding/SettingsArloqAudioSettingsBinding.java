/*
 * Wraps the settings_arloq_audio_settings layout as a holder for its LinearLayout root, a toolbar
 * and an AutoHeightListView. inflate builds the view tree and hands it to bind. bind checks both
 * children by id before it builds the holder, and otherwise throws with the name of the first id
 * it could not find.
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

public final class SettingsArloqAudioSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView settingsArloqAudioListview;

  /**
   * Private, so bind is the only caller, and it has already ruled out a null for each view.
   */
  private SettingsArloqAudioSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView settingsArloqAudioListview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsArloqAudioListview = settingsArloqAudioListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloqAudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, which leaves the caller to place
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloqAudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and the root is added by hand below, so attachToParent
    // true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.settings_arloq_audio_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArloqAudioSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }
      // Looked up only once the toolbar was found, so when both views are missing the error names
      // arlo_toolbar alone.
      AutoHeightListView settingsArloqAudioListview = ViewBindings.findChildViewById(rootView, R.id.settings_arloq_audio_listview);
      if (settingsArloqAudioListview == null) {
        id = R.id.settings_arloq_audio_listview;
        break missingId;
      }
      // Throws ClassCastException if the layout root is not a LinearLayout, instead of giving the
      // missing-view message.
      return new SettingsArloqAudioSettingsBinding((LinearLayout) rootView, arloToolbar,
          settingsArloqAudioListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
