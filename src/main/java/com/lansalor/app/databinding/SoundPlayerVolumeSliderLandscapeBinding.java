/*
 * Binds the sound_player_volume_slider_landscape layout, whose root is a LinearLayout, to an
 * ImageView under the icon id and a VerticalSeekBar under sound_player_volume_seekbar. inflate
 * creates the tree and passes its root to bind. bind looks up icon first and then the seekbar,
 * building the binding only if both exist. It uses the same two ids as the portrait binding and
 * differs only in the layout it inflates.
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

public final class SoundPlayerVolumeSliderLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final VerticalSeekBar soundPlayerVolumeSeekbar;

  /**
   * Private, so every instance comes from bind with both children already checked.
   */
  private SoundPlayerVolumeSliderLandscapeBinding(@NonNull LinearLayout rootView,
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
  public static SoundPlayerVolumeSliderLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerVolumeSliderLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when requested; parent only supplies layout params, and the root
    // is added to it below.
    View root = inflater.inflate(R.layout.sound_player_volume_slider_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPlayerVolumeSliderLandscapeBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it.
    int id;
    // If icon is missing, the seekbar is never looked up, and the error names icon.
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

      // The cast to LinearLayout throws ClassCastException for a root of any other type.
      return new SoundPlayerVolumeSliderLandscapeBinding((LinearLayout) rootView, icon,
          soundPlayerVolumeSeekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
