/*
 * Binds a settings row built around a range slider with four text views, all inside a
 * ConstraintLayout root. inflate creates the layout detached, adds it to a parent on request and
 * passes it to bind. bind finds the four text views and the RangeSlider by id, then calls the
 * private constructor. Every field is final and non-null, so callers can update the labels and the
 * slider without null checks.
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
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.slider.RangeSlider;

public final class SensorEntryItemRangeSeekBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView sensorEntryItemMaxValue;

  @NonNull
  public final ArloTextView sensorEntryItemMinValue;

  /**
   * The material RangeSlider for the selected range; this binding only exposes it and sets no
   * values or listeners.
   */
  @NonNull
  public final RangeSlider sensorEntryItemRangeSeekBar;

  @NonNull
  public final ArloTextView sensorEntryItemText;

  @NonNull
  public final ArloTextView sensorEntryItemTitle;

  private SensorEntryItemRangeSeekBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView sensorEntryItemMaxValue, @NonNull ArloTextView sensorEntryItemMinValue,
      @NonNull RangeSlider sensorEntryItemRangeSeekBar, @NonNull ArloTextView sensorEntryItemText,
      @NonNull ArloTextView sensorEntryItemTitle) {
    this.rootView = rootView;
    this.sensorEntryItemMaxValue = sensorEntryItemMaxValue;
    this.sensorEntryItemMinValue = sensorEntryItemMinValue;
    this.sensorEntryItemRangeSeekBar = sensorEntryItemRangeSeekBar;
    this.sensorEntryItemText = sensorEntryItemText;
    this.sensorEntryItemTitle = sensorEntryItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensorEntryItemRangeSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no container params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SensorEntryItemRangeSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent decides below whether parent.addView runs, and
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.sensor_entry_item_range_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SensorEntryItemRangeSeekBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order is max value, min value, slider, text, title, so a layout lacking both the
    // slider and the title is reported by the slider's id.
    missingId: {
      id = R.id.sensor_entry_item_max_value;
      ArloTextView sensorEntryItemMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (sensorEntryItemMaxValue == null) {
        break missingId;
      }

      id = R.id.sensor_entry_item_min_value;
      ArloTextView sensorEntryItemMinValue = ViewBindings.findChildViewById(rootView, id);
      if (sensorEntryItemMinValue == null) {
        break missingId;
      }

      id = R.id.sensor_entry_item_range_seek_bar;
      RangeSlider sensorEntryItemRangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sensorEntryItemRangeSeekBar == null) {
        break missingId;
      }

      id = R.id.sensor_entry_item_text;
      ArloTextView sensorEntryItemText = ViewBindings.findChildViewById(rootView, id);
      if (sensorEntryItemText == null) {
        break missingId;
      }

      id = R.id.sensor_entry_item_title;
      ArloTextView sensorEntryItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (sensorEntryItemTitle == null) {
        break missingId;
      }

      // All five views were found; the cast then requires the root to be a ConstraintLayout, or a
      // ClassCastException follows.
      return new SensorEntryItemRangeSeekBarBinding((ConstraintLayout) rootView,
          sensorEntryItemMaxValue, sensorEntryItemMinValue, sensorEntryItemRangeSeekBar,
          sensorEntryItemText, sensorEntryItemTitle);
    }
    // Reached only through a break, with id still set to the first missing view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
