/*
 * Binds the floodlight_control_bar layout: a ConstraintLayout root with a brightness Slider, an
 * on/off Switch, a ProgressBar and a battery ImageView. inflate creates the tree, optionally
 * attaches it, and calls bind. bind looks up all four children in a fixed order, storing each id
 * before its lookup, so a failure names the first missing one. The holder is built only after all
 * four children are found.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.slider.Slider;

public final class FloodlightControlBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Material Components Slider, distinct from the framework SeekBar; callers read and set it
   * through that library's API.
   */
  @NonNull
  public final Slider floodlightBrightnessSlider;

  /**
   * The framework android.widget.Switch, not a compat or Material switch.
   */
  @NonNull
  public final Switch floodlightOnOffToggle;

  @NonNull
  public final ProgressBar floodlightProgressBar;

  @NonNull
  public final ImageView ivOptimalFloodlightBattery;

  private FloodlightControlBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull Slider floodlightBrightnessSlider, @NonNull Switch floodlightOnOffToggle,
      @NonNull ProgressBar floodlightProgressBar, @NonNull ImageView ivOptimalFloodlightBattery) {
    this.rootView = rootView;
    this.floodlightBrightnessSlider = floodlightBrightnessSlider;
    this.floodlightOnOffToggle = floodlightOnOffToggle;
    this.floodlightProgressBar = floodlightProgressBar;
    this.ivOptimalFloodlightBattery = ivOptimalFloodlightBattery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloodlightControlBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloodlightControlBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root rather than parent. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.floodlight_control_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloodlightControlBarBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it still names the child that was not
    // found.
    missingId: {
      id = R.id.floodlightBrightnessSlider;
      Slider floodlightBrightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (floodlightBrightnessSlider == null) {
        break missingId;
      }

      id = R.id.floodlightOnOffToggle;
      Switch floodlightOnOffToggle = ViewBindings.findChildViewById(rootView, id);
      if (floodlightOnOffToggle == null) {
        break missingId;
      }

      // The ids mix naming styles: camelCase for the slider, toggle and battery icon, snake_case
      // for this one. Each lookup must use the exact R.id name.
      id = R.id.floodlight_progress_bar;
      ProgressBar floodlightProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (floodlightProgressBar == null) {
        break missingId;
      }

      // Checked last, so a missing battery icon is reported only when the other three lookups have
      // succeeded.
      id = R.id.ivOptimalFloodlightBattery;
      ImageView ivOptimalFloodlightBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivOptimalFloodlightBattery == null) {
        break missingId;
      }

      // All four lookups returned non-null by this point. The ConstraintLayout cast of the root is
      // the last check.
      return new FloodlightControlBarBinding((ConstraintLayout) rootView,
          floodlightBrightnessSlider, floodlightOnOffToggle, floodlightProgressBar,
          ivOptimalFloodlightBattery);
    }
    // Example: if the layout lacks floodlightOnOffToggle, id still holds
    // R.id.floodlightOnOffToggle, and the message ends with its package:id/floodlightOnOffToggle
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
