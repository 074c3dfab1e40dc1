/*
 * Binds the privacy shutter test layout to fifteen typed view references, from a toolbar and a
 * switch to several text views and app-specific views such as the audio meter and scroll view.
 * Callers obtain an instance by inflating through inflate, or by passing an existing root to bind.
 * Every path ends in bind, which checks each required child in a fixed order. Construction
 * succeeds only when all fifteen are found and the root is a ConstraintLayout; otherwise it throws
 * before any object exists. Callers then reach the views through the public final fields and the
 * root through getRoot.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.settings.privacyshuttertest.AudioLevelMeter;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Every field is assigned once in the private constructor, and only bind calls it after every
 * lookup has returned non-null. The non-null annotations therefore hold for any instance.
 */
public final class SettingsPrivacyShutterTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Typed as the app's AudioLevelMeter, so callers use its own members directly without a cast.
   */
  @NonNull
  public final AudioLevelMeter audioMeterView;

  @NonNull
  public final TextView desc1DeviceUtilities;

  @NonNull
  public final TextView desc1ProductTour;

  @NonNull
  public final TextView desc2DeviceUtilities;

  @NonNull
  public final TextView desc2ProductTour;

  /**
   * Comes from the Material components library, so its checked state is read and changed through
   * the standard CompoundButton methods.
   */
  @NonNull
  public final SwitchMaterial privacyShutterTestSwitchShutter;

  @NonNull
  public final LinearLayout privacyShutterTestVideoViewLayoutContainer;

  @NonNull
  public final ProgressBar progressBarShutterUpdate;

  /**
   * Typed as BlockableScrollView rather than a plain scroll view, so members of that class are
   * reachable without casting.
   */
  @NonNull
  public final BlockableScrollView settingsPrivacyShutterTestScrollview;

  @NonNull
  public final TextView shutterTestSwitchLabel;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textViewMicOnOff;

  @NonNull
  public final TextView titleTestThePrivacyShield;

  /**
   * Nine of the parameters are TextView, so swapping two of them in bind's call would still
   * compile but bind the wrong views. The argument order there must follow this parameter order.
   */
  private SettingsPrivacyShutterTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AudioLevelMeter audioMeterView,
      @NonNull TextView desc1DeviceUtilities, @NonNull TextView desc1ProductTour,
      @NonNull TextView desc2DeviceUtilities, @NonNull TextView desc2ProductTour,
      @NonNull SwitchMaterial privacyShutterTestSwitchShutter,
      @NonNull LinearLayout privacyShutterTestVideoViewLayoutContainer,
      @NonNull ProgressBar progressBarShutterUpdate,
      @NonNull BlockableScrollView settingsPrivacyShutterTestScrollview,
      @NonNull TextView shutterTestSwitchLabel, @NonNull TextView textView10,
      @NonNull TextView textView6, @NonNull TextView textViewMicOnOff,
      @NonNull TextView titleTestThePrivacyShield) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.audioMeterView = audioMeterView;
    this.desc1DeviceUtilities = desc1DeviceUtilities;
    this.desc1ProductTour = desc1ProductTour;
    this.desc2DeviceUtilities = desc2DeviceUtilities;
    this.desc2ProductTour = desc2ProductTour;
    this.privacyShutterTestSwitchShutter = privacyShutterTestSwitchShutter;
    this.privacyShutterTestVideoViewLayoutContainer = privacyShutterTestVideoViewLayoutContainer;
    this.progressBarShutterUpdate = progressBarShutterUpdate;
    this.settingsPrivacyShutterTestScrollview = settingsPrivacyShutterTestScrollview;
    this.shutterTestSwitchLabel = shutterTestSwitchLabel;
    this.textView10 = textView10;
    this.textView6 = textView6;
    this.textViewMicOnOff = textViewMicOnOff;
    this.titleTestThePrivacyShield = titleTestThePrivacyShield;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received and cast; this is the view to add to a
    // hierarchy or set as screen content.
    return rootView;
  }

  @NonNull
  public static SettingsPrivacyShutterTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from. The root's
    // own layout attributes take effect only once it is added to a parent with matching
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPrivacyShutterTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the view is attached separately below, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.settings_privacy_shutter_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPrivacyShutterTestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup one shared exit. After a break, id holds the ID
    // whose lookup returned null; for instance, if only the mic text view is absent, id equals
    // R.id.textViewMicOnOff.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // The result is assigned to a specific class, so a view that has this ID but a different
      // type throws ClassCastException here, not the missing-view exception below.
      id = R.id.audioMeterView;
      AudioLevelMeter audioMeterView = ViewBindings.findChildViewById(rootView, id);
      if (audioMeterView == null) {
        break missingId;
      }

      id = R.id.desc1_device_utilities;
      TextView desc1DeviceUtilities = ViewBindings.findChildViewById(rootView, id);
      if (desc1DeviceUtilities == null) {
        break missingId;
      }

      id = R.id.desc1_product_tour;
      TextView desc1ProductTour = ViewBindings.findChildViewById(rootView, id);
      if (desc1ProductTour == null) {
        break missingId;
      }

      id = R.id.desc2_device_utilities;
      TextView desc2DeviceUtilities = ViewBindings.findChildViewById(rootView, id);
      if (desc2DeviceUtilities == null) {
        break missingId;
      }

      id = R.id.desc2_product_tour;
      TextView desc2ProductTour = ViewBindings.findChildViewById(rootView, id);
      if (desc2ProductTour == null) {
        break missingId;
      }

      id = R.id.privacy_shutter_test_switch_shutter;
      SwitchMaterial privacyShutterTestSwitchShutter = ViewBindings.findChildViewById(rootView, id);
      if (privacyShutterTestSwitchShutter == null) {
        break missingId;
      }

      // The element with this ID must be a LinearLayout for this assignment to succeed.
      id = R.id.privacy_shutter_test_video_view_layout_container;
      LinearLayout privacyShutterTestVideoViewLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyShutterTestVideoViewLayoutContainer == null) {
        break missingId;
      }

      id = R.id.progressBar_shutter_update;
      ProgressBar progressBarShutterUpdate = ViewBindings.findChildViewById(rootView, id);
      if (progressBarShutterUpdate == null) {
        break missingId;
      }

      id = R.id.settings_privacy_shutter_test_scrollview;
      BlockableScrollView settingsPrivacyShutterTestScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacyShutterTestScrollview == null) {
        break missingId;
      }

      id = R.id.shutterTestSwitchLabel;
      TextView shutterTestSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (shutterTestSwitchLabel == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textViewMicOnOff;
      TextView textViewMicOnOff = ViewBindings.findChildViewById(rootView, id);
      if (textViewMicOnOff == null) {
        break missingId;
      }

      id = R.id.title_test_the_privacy_shield;
      TextView titleTestThePrivacyShield = ViewBindings.findChildViewById(rootView, id);
      if (titleTestThePrivacyShield == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // at this cast even when all children were found.
      return new SettingsPrivacyShutterTestBinding((ConstraintLayout) rootView, arloToolbar,
          audioMeterView, desc1DeviceUtilities, desc1ProductTour, desc2DeviceUtilities,
          desc2ProductTour, privacyShutterTestSwitchShutter,
          privacyShutterTestVideoViewLayoutContainer, progressBarShutterUpdate,
          settingsPrivacyShutterTestScrollview, shutterTestSwitchLabel, textView10, textView6,
          textViewMicOnOff, titleTestThePrivacyShield);
    }
    // Turns the numeric ID into its package:type/entry resource name, so the error message points
    // to the layout element to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
