/*
 * Binds the sound_player_volume_slider_portrait layout, whose root is a LinearLayout, to an
 * ImageView under the icon id and a VerticalSeekBar under sound_player_volume_seekbar. Either
 * inflate overload builds the tree and passes its root to bind. bind checks icon first, then the
 * seekbar, and constructs the binding only when both are found. bind checks ids and root type, not
 * which layout the root came from, so it accepts any LinearLayout root holding these two children.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.VerticalSeekBar;

public final class SoundPlayerVolumeSliderPortraitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final VerticalSeekBar soundPlayerVolumeSeekbar;

  /**
   * Private, so bind is the only caller and both fields are non-null once set.
   */
  private SoundPlayerVolumeSliderPortraitBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull VerticalSeekBar soundPlayerVolumeSeekbar) {
    this.rootView = rootView;
    this.icon = icon;
    this.soundPlayerVolumeSeekbar = soundPlayerVolumeSeekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPlayerVolumeSliderPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerVolumeSliderPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent is used only for the root's layout params, and adding to
    // parent happens below.
    View root = inflater.inflate(R.layout.sound_player_volume_slider_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPlayerVolumeSliderPortraitBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it.
    int id;
    // A missing icon ends the search before the seekbar lookup, so the error reports icon and
    // nothing else.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.sound_player_volume_seekbar;
      VerticalSeekBar soundPlayerVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerVolumeSeekbar == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a LinearLayout, even after both children
      // were found.
      return new SoundPlayerVolumeSliderPortraitBinding((LinearLayout) rootView, icon,
          soundPlayerVolumeSeekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
