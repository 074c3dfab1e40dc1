/*
 * Wraps mode_settings_button_item, whose whole layout is a single Button, so getRoot returns the
 * button itself and there are no child fields.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.routines.R;

/**
 * Binding for mode_settings_button_item.
 */
public final class ModeSettingsButtonItemBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ModeSettingsButtonItemBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeSettingsButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeSettingsButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is left to addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.mode_settings_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeSettingsButtonItemBinding bind(@NonNull View rootView) {
    // The cast is the only check; a root that is not a Button makes bind throw ClassCastException.
    return new ModeSettingsButtonItemBinding((Button) rootView);
  }
}
