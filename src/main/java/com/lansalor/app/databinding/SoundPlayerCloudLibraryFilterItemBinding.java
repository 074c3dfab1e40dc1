/*
 * Wraps a layout whose only view is its root, a text view used as a cloud library filter item, so
 * binding needs no child lookups. inflate creates the view, optionally adds it to a parent and
 * passes it to bind, which simply wraps the cast root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SoundPlayerCloudLibraryFilterItemBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  private SoundPlayerCloudLibraryFilterItemBinding(@NonNull ArloTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPlayerCloudLibraryFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerCloudLibraryFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. The view joins parent below, and only when
    // attachToParent is set, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.sound_player_cloud_library_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPlayerCloudLibraryFilterItemBinding bind(@NonNull View rootView) {
    // With no children to find, this null test is the only check besides the cast below. A null
    // root throws with the message "rootView", and a root of another type fails the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SoundPlayerCloudLibraryFilterItemBinding((ArloTextView) rootView);
  }
}
