/*
 * Binds only the root of its layout: inflate creates the layout unattached, and bind casts the
 * root to FrameLayout without looking up any child.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.routines.R;

/**
 * Binding for device_settings_apply_action_view.
 */
public final class DeviceSettingsApplyActionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DeviceSettingsApplyActionViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSettingsApplyActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSettingsApplyActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does that only on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.device_settings_apply_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSettingsApplyActionViewBinding bind(@NonNull View rootView) {
    // Nothing is looked up here, so the only possible failure is a ClassCastException when the
    // root is not a FrameLayout.
    return new DeviceSettingsApplyActionViewBinding((FrameLayout) rootView);
  }
}
