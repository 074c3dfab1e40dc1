/*
 * Binds a sensor test screen laid out in a LinearLayout. It holds descriptive texts, a
 * RadiatingRingsWidget, an image, a Material Slider with a value text and two end descriptions,
 * and a MaterialCardView status card with a header, a message and a progress bar. Both inflate
 * overloads funnel into bind, which checks the twelve children in a fixed order. bind returns a
 * binding holding all of them, or throws for the first absent ID. The binding only keeps
 * references and sets no text, listeners or slider values itself.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.animated_widgets.RadiatingRingsWidget;
import com.lansalor.app.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;

public final class SettingsSensorFwTestFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView endDesc;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final RadiatingRingsWidget radiatingRings;

  @NonNull
  public final ImageView setupMainImage;

  /**
   * The Material Components slider is exposed as is. Nothing here sets its range or links it to
   * sliderValue, so that wiring has to be done by the code that uses the binding.
   */
  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView sliderValue;

  @NonNull
  public final TextView startDesc;

  /**
   * The field type fixes what the layout must hold. If the view with ID status is not a
   * MaterialCardView, the assignment from findChildViewById throws ClassCastException instead of
   * producing the missing-view message.
   */
  @NonNull
  public final MaterialCardView status;

  @NonNull
  public final TextView statusHeader;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final ProgressBar statusProgress;

  private SettingsSensorFwTestFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull TextView endDesc, @NonNull TextView learnMore,
      @NonNull RadiatingRingsWidget radiatingRings, @NonNull ImageView setupMainImage,
      @NonNull Slider slider, @NonNull TextView sliderValue, @NonNull TextView startDesc,
      @NonNull MaterialCardView status, @NonNull TextView statusHeader,
      @NonNull TextView statusMessage, @NonNull ProgressBar statusProgress) {
    this.rootView = rootView;
    this.description = description;
    this.endDesc = endDesc;
    this.learnMore = learnMore;
    this.radiatingRings = radiatingRings;
    this.setupMainImage = setupMainImage;
    this.slider = slider;
    this.sliderValue = sliderValue;
    this.startDesc = startDesc;
    this.status = status;
    this.statusHeader = statusHeader;
    this.statusMessage = statusMessage;
    this.statusProgress = statusProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSensorFwTestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no layout params from a parent and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSensorFwTestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root and the parent only supplies
    // layout params. bind therefore always works on this layout's LinearLayout, whether or not it
    // is attached afterwards.
    View root = inflater.inflate(R.layout.settings_sensor_fw_test_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSensorFwTestFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The checks run in field order, and id is set before each search. After a break, id names
    // exactly the view that failed, and none of the views after it are searched.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.endDesc;
      TextView endDesc = ViewBindings.findChildViewById(rootView, id);
      if (endDesc == null) {
        break missingId;
      }

      id = R.id.learnMore;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.radiatingRings;
      RadiatingRingsWidget radiatingRings = ViewBindings.findChildViewById(rootView, id);
      if (radiatingRings == null) {
        break missingId;
      }

      id = R.id.setup_main_image;
      ImageView setupMainImage = ViewBindings.findChildViewById(rootView, id);
      if (setupMainImage == null) {
        break missingId;
      }

      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.sliderValue;
      TextView sliderValue = ViewBindings.findChildViewById(rootView, id);
      if (sliderValue == null) {
        break missingId;
      }

      id = R.id.startDesc;
      TextView startDesc = ViewBindings.findChildViewById(rootView, id);
      if (startDesc == null) {
        break missingId;
      }

      id = R.id.status;
      MaterialCardView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusHeader;
      TextView statusHeader = ViewBindings.findChildViewById(rootView, id);
      if (statusHeader == null) {
        break missingId;
      }

      id = R.id.statusMessage;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.statusProgress;
      ProgressBar statusProgress = ViewBindings.findChildViewById(rootView, id);
      if (statusProgress == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root must be a LinearLayout for the cast
      // to hold.
      return new SettingsSensorFwTestFragmentBinding((LinearLayout) rootView, description, endDesc,
          learnMore, radiatingRings, setupMainImage, slider, sliderValue, startDesc, status,
          statusHeader, statusMessage, statusProgress);
    }
    // For a missing statusProgress, the message reads "Missing required view with ID:
    // com.lansalor.app:id/statusProgress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
