/*
 * Binds the mode_wizard_siren layout: a toolbar, two ConstraintSeekBar controls for timeout and
 * volume, min and max duration labels, value labels for duration and volume, two subtitles and a
 * LinearLayout volume container. The static inflate methods create the view tree and pass its root
 * to bind. bind resolves ten children by id in declaration order and calls the private constructor
 * only when all are present; otherwise it throws NullPointerException naming the first missing id.
 * The result is an immutable holder whose getRoot returns the same LinearLayout that was bound.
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
import com.lansalor.app.utils.ConstraintSeekBar;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardSirenBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which is declared to return LinearLayout
   * rather than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView modeWizardMaxSirenDuration;

  @NonNull
  public final ArloTextView modeWizardMinSirenDuration;

  @NonNull
  public final ArloTextView modeWizardSirenDurationSubtitle;

  @NonNull
  public final ArloTextView modeWizardSirenDurationValue;

  @NonNull
  public final ArloTextView modeWizardSirenLoudnessSubtitle;

  /**
   * Both seek bars are ConstraintSeekBar. The assignment after lookup fails with
   * ClassCastException if the layout holds a plain SeekBar under this id.
   */
  @NonNull
  public final ConstraintSeekBar modeWizardSirenTimeoutSeekbar;

  @NonNull
  public final LinearLayout modeWizardSirenVolumeContainer;

  @NonNull
  public final ConstraintSeekBar modeWizardSirenVolumeSeekbar;

  @NonNull
  public final ArloTextView modeWizardSirenVolumeValue;

  private ModeWizardSirenBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView modeWizardMaxSirenDuration,
      @NonNull ArloTextView modeWizardMinSirenDuration,
      @NonNull ArloTextView modeWizardSirenDurationSubtitle,
      @NonNull ArloTextView modeWizardSirenDurationValue,
      @NonNull ArloTextView modeWizardSirenLoudnessSubtitle,
      @NonNull ConstraintSeekBar modeWizardSirenTimeoutSeekbar,
      @NonNull LinearLayout modeWizardSirenVolumeContainer,
      @NonNull ConstraintSeekBar modeWizardSirenVolumeSeekbar,
      @NonNull ArloTextView modeWizardSirenVolumeValue) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.modeWizardMaxSirenDuration = modeWizardMaxSirenDuration;
    this.modeWizardMinSirenDuration = modeWizardMinSirenDuration;
    this.modeWizardSirenDurationSubtitle = modeWizardSirenDurationSubtitle;
    this.modeWizardSirenDurationValue = modeWizardSirenDurationValue;
    this.modeWizardSirenLoudnessSubtitle = modeWizardSirenLoudnessSubtitle;
    this.modeWizardSirenTimeoutSeekbar = modeWizardSirenTimeoutSeekbar;
    this.modeWizardSirenVolumeContainer = modeWizardSirenVolumeContainer;
    this.modeWizardSirenVolumeSeekbar = modeWizardSirenVolumeSeekbar;
    this.modeWizardSirenVolumeValue = modeWizardSirenVolumeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeWizardSirenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is created detached, and the caller must
    // add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeWizardSirenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root bind expects.
    // Attaching, if requested, is the separate addView call.
    View root = inflater.inflate(R.layout.mode_wizard_siren, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeWizardSirenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block lets every failed lookup share one error path. break skips the return and
    // lands on the throw below with id still set.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.mode_wizard_max_siren_duration;
      ArloTextView modeWizardMaxSirenDuration = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardMaxSirenDuration == null) {
        break missingId;
      }

      id = R.id.mode_wizard_min_siren_duration;
      ArloTextView modeWizardMinSirenDuration = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardMinSirenDuration == null) {
        break missingId;
      }

      id = R.id.mode_wizard_siren_duration_subtitle;
      ArloTextView modeWizardSirenDurationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardSirenDurationSubtitle == null) {
        break missingId;
      }

      id = R.id.mode_wizard_siren_duration_value;
      ArloTextView modeWizardSirenDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardSirenDurationValue == null) {
        break missingId;
      }

      id = R.id.mode_wizard_siren_loudness_subtitle;
      ArloTextView modeWizardSirenLoudnessSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardSirenLoudnessSubtitle == null) {
        break missingId;
      }

      id = R.id.mode_wizard_siren_timeout_seekbar;
      ConstraintSeekBar modeWizardSirenTimeoutSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardSirenTimeoutSeekbar == null) {
        break missingId;
      }

      id = R.id.mode_wizard_siren_volume_container;
      LinearLayout modeWizardSirenVolumeContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardSirenVolumeContainer == null) {
        break missingId;
      }

      id = R.id.mode_wizard_siren_volume_seekbar;
      ConstraintSeekBar modeWizardSirenVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardSirenVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.mode_wizard_siren_volume_value;
      ArloTextView modeWizardSirenVolumeValue = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardSirenVolumeValue == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null. The cast of rootView to LinearLayout
      // is the last check and fails with ClassCastException for any other root type.
      return new ModeWizardSirenBinding((LinearLayout) rootView, arloToolbar,
          modeWizardMaxSirenDuration, modeWizardMinSirenDuration, modeWizardSirenDurationSubtitle,
          modeWizardSirenDurationValue, modeWizardSirenLoudnessSubtitle,
          modeWizardSirenTimeoutSeekbar, modeWizardSirenVolumeContainer,
          modeWizardSirenVolumeSeekbar, modeWizardSirenVolumeValue);
    }
    // getResourceName turns the int id back into its package:type/entry name, which reads better
    // in the message than a raw integer. For example, a missing volume value view yields a message
    // ending in id/mode_wizard_siren_volume_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
