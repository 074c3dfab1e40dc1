/*
 * Gives typed access to the views of the settings_motion_detection_test layout: a toolbar, a
 * title, two descriptions, a product image, a sensitivity seekbar with its low, medium and high
 * labels, and a sensitivity text view. The inflate overloads create the tree and pass it to bind,
 * which resolves all ten children by id before the private constructor stores them. If any child
 * is absent, bind throws instead of returning a partial binding, so callers can use every field
 * without null checks. The binding only holds references; how the seekbar and its labels relate is
 * left to the code that uses them.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsMotionDetectionTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView settingsMotionDetectionDescription;

  @NonNull
  public final ArloTextView settingsMotionDetectionDescriptionUx4;

  @NonNull
  public final ImageWithAnimationConstraintLayout settingsMotionDetectionProductImage;

  /**
   * The seekbar and the three labels after it are separate views; nothing here ties a label to a
   * progress value.
   */
  @NonNull
  public final AppCompatSeekBar settingsMotionDetectionSeekbar;

  @NonNull
  public final ArloTextView settingsMotionDetectionSeekbarHigh;

  @NonNull
  public final ArloTextView settingsMotionDetectionSeekbarLow;

  @NonNull
  public final ArloTextView settingsMotionDetectionSeekbarMedium;

  @NonNull
  public final ArloTextView settingsMotionDetectionTextviewSensitivity;

  @NonNull
  public final ArloTextView settingsMotionDetectionTitle;

  /**
   * Reached only from bind, after each argument has been found.
   */
  private SettingsMotionDetectionTestBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView settingsMotionDetectionDescription,
      @NonNull ArloTextView settingsMotionDetectionDescriptionUx4,
      @NonNull ImageWithAnimationConstraintLayout settingsMotionDetectionProductImage,
      @NonNull AppCompatSeekBar settingsMotionDetectionSeekbar,
      @NonNull ArloTextView settingsMotionDetectionSeekbarHigh,
      @NonNull ArloTextView settingsMotionDetectionSeekbarLow,
      @NonNull ArloTextView settingsMotionDetectionSeekbarMedium,
      @NonNull ArloTextView settingsMotionDetectionTextviewSensitivity,
      @NonNull ArloTextView settingsMotionDetectionTitle) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsMotionDetectionDescription = settingsMotionDetectionDescription;
    this.settingsMotionDetectionDescriptionUx4 = settingsMotionDetectionDescriptionUx4;
    this.settingsMotionDetectionProductImage = settingsMotionDetectionProductImage;
    this.settingsMotionDetectionSeekbar = settingsMotionDetectionSeekbar;
    this.settingsMotionDetectionSeekbarHigh = settingsMotionDetectionSeekbarHigh;
    this.settingsMotionDetectionSeekbarLow = settingsMotionDetectionSeekbarLow;
    this.settingsMotionDetectionSeekbarMedium = settingsMotionDetectionSeekbarMedium;
    this.settingsMotionDetectionTextviewSensitivity = settingsMotionDetectionTextviewSensitivity;
    this.settingsMotionDetectionTitle = settingsMotionDetectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMotionDetectionTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: the root is not attached and gets no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMotionDetectionTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the inflated root comes back unattached and
    // is added by hand in the next step.
    View root = inflater.inflate(R.layout.settings_motion_detection_test, parent, false);
    // When this is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called on the root, not on parent, so lookups stay inside this layout even when the
    // parent has views with the same ids.
    return bind(root);
  }

  @NonNull
  public static SettingsMotionDetectionTestBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is reassigned before each search, so on a break it holds the id of the first child that
    // could not be found. When several are missing, the order of the steps below decides which id
    // is reported.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_description;
      ArloTextView settingsMotionDetectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionDescription == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_description_ux4;
      ArloTextView settingsMotionDetectionDescriptionUx4 = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionDescriptionUx4 == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_product_image;
      ImageWithAnimationConstraintLayout settingsMotionDetectionProductImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionProductImage == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_seekbar;
      // findChildViewById is generic, so the type is checked at this assignment. A view of another
      // class under this id throws ClassCastException rather than the missing-view error.
      AppCompatSeekBar settingsMotionDetectionSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionSeekbar == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_seekbar_high;
      ArloTextView settingsMotionDetectionSeekbarHigh = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionSeekbarHigh == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_seekbar_low;
      ArloTextView settingsMotionDetectionSeekbarLow = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionSeekbarLow == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_seekbar_medium;
      ArloTextView settingsMotionDetectionSeekbarMedium = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionSeekbarMedium == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_textview_sensitivity;
      ArloTextView settingsMotionDetectionTextviewSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionTextviewSensitivity == null) {
        break missingId;
      }

      id = R.id.settings_motion_detection_title;
      ArloTextView settingsMotionDetectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsMotionDetectionTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast of rootView requires the layout's
      // root to be a LinearLayout.
      return new SettingsMotionDetectionTestBinding((LinearLayout) rootView, arloToolbar,
          settingsMotionDetectionDescription, settingsMotionDetectionDescriptionUx4,
          settingsMotionDetectionProductImage, settingsMotionDetectionSeekbar,
          settingsMotionDetectionSeekbarHigh, settingsMotionDetectionSeekbarLow,
          settingsMotionDetectionSeekbarMedium, settingsMotionDetectionTextviewSensitivity,
          settingsMotionDetectionTitle);
    }
    // Example: with only settings_motion_detection_title missing, the nine earlier steps pass and
    // id is R.id.settings_motion_detection_title. getResourceName turns it into the full
    // package:id/settings_motion_detection_title name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
