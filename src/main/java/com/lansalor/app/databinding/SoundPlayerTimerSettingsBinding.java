/*
 * Binds the sound_player_timer_settings layout, whose root is a LinearLayout, to its single
 * required child: an AutoHeightListView under the settings_list id. inflate builds the tree and
 * passes its root to bind. bind either returns the binding or throws a NullPointerException naming
 * settings_list when that child is absent.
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

public final class SoundPlayerTimerSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoHeightListView settingsList;

  private SoundPlayerTimerSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AutoHeightListView settingsList) {
    this.rootView = rootView;
    this.settingsList = settingsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPlayerTimerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerTimerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent only as the source of layout params, then attaches by hand
    // when asked.
    View root = inflater.inflate(R.layout.sound_player_timer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPlayerTimerSettingsBinding bind(@NonNull View rootView) {
    // On a missing child, break out with its id to report it.
    int id;
    missingId: {
      // The view found under this id is cast to AutoHeightListView on assignment, so a view of
      // another type there throws ClassCastException.
      id = R.id.settings_list;
      AutoHeightListView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout, even though settings_list
      // was found.
      return new SoundPlayerTimerSettingsBinding((LinearLayout) rootView, settingsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
