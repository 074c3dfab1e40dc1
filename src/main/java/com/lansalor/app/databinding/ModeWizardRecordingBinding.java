/*
 * Binds the mode_wizard_recording layout, exposing its toolbar, the automated and fixed radio
 * buttons, a seek bar with its min, max and current-value labels and its enclosing layout, plus
 * hint text, alarm-detection text and a separator view. inflate builds the view tree without
 * attaching it, optionally adds it to a parent, and hands it to bind. bind resolves eleven
 * children by id one after another and only then calls the private constructor, so every public
 * field is non-null once an instance exists. Instances hold no state beyond these final
 * references.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardRecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RadioButton automatedRadio;

  @NonNull
  public final RadioButton fixedRadio;

  @NonNull
  public final ArloTextView lengthOfRecordingHintText;

  /**
   * Typed only as View, so a view of any class under R.id.mode_separator satisfies bind.
   */
  @NonNull
  public final View modeSeparator;

  @NonNull
  public final ArloTextView modeWizardAlarmDetection;

  @NonNull
  public final ArloTextView modeWizardRecordingMaxText;

  @NonNull
  public final ArloTextView modeWizardRecordingMinText;

  @NonNull
  public final AppCompatSeekBar modeWizardRecordingSeekbar;

  /**
   * Looked up by id from the root like the other fields, so bind does not require the seek bar or
   * its labels to be nested inside it.
   */
  @NonNull
  public final LinearLayout modeWizardRecordingSeekbarLayout;

  @NonNull
  public final ArloTextView sliderValueIndicationText;

  private ModeWizardRecordingBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull RadioButton automatedRadio,
      @NonNull RadioButton fixedRadio, @NonNull ArloTextView lengthOfRecordingHintText,
      @NonNull View modeSeparator, @NonNull ArloTextView modeWizardAlarmDetection,
      @NonNull ArloTextView modeWizardRecordingMaxText,
      @NonNull ArloTextView modeWizardRecordingMinText,
      @NonNull AppCompatSeekBar modeWizardRecordingSeekbar,
      @NonNull LinearLayout modeWizardRecordingSeekbarLayout,
      @NonNull ArloTextView sliderValueIndicationText) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.automatedRadio = automatedRadio;
    this.fixedRadio = fixedRadio;
    this.lengthOfRecordingHintText = lengthOfRecordingHintText;
    this.modeSeparator = modeSeparator;
    this.modeWizardAlarmDetection = modeWizardAlarmDetection;
    this.modeWizardRecordingMaxText = modeWizardRecordingMaxText;
    this.modeWizardRecordingMinText = modeWizardRecordingMinText;
    this.modeWizardRecordingSeekbar = modeWizardRecordingSeekbar;
    this.modeWizardRecordingSeekbarLayout = modeWizardRecordingSeekbarLayout;
    this.sliderValueIndicationText = sliderValueIndicationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeWizardRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to generate layout params from, so the
    // root's layout_ attributes are dropped until the caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeWizardRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's root. true would return the parent
    // instead, which bind would then try to cast to LinearLayout.
    View root = inflater.inflate(R.layout.mode_wizard_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeWizardRecordingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id in id before looking it up, so a break always leaves id naming the
    // view that failed. The first absent view stops the search, and later ids are never tried.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.automated_radio;
      RadioButton automatedRadio = ViewBindings.findChildViewById(rootView, id);
      if (automatedRadio == null) {
        break missingId;
      }

      id = R.id.fixed_radio;
      RadioButton fixedRadio = ViewBindings.findChildViewById(rootView, id);
      if (fixedRadio == null) {
        break missingId;
      }

      id = R.id.length_of_recording_hint_text;
      ArloTextView lengthOfRecordingHintText = ViewBindings.findChildViewById(rootView, id);
      if (lengthOfRecordingHintText == null) {
        break missingId;
      }

      id = R.id.mode_separator;
      // Any View type is accepted here. For the typed lookups, a view of the wrong class fails at
      // the assignment with ClassCastException rather than reaching the null check.
      View modeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (modeSeparator == null) {
        break missingId;
      }

      id = R.id.mode_wizard_alarm_detection;
      ArloTextView modeWizardAlarmDetection = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardAlarmDetection == null) {
        break missingId;
      }

      id = R.id.mode_wizard_recording_max_text;
      ArloTextView modeWizardRecordingMaxText = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardRecordingMaxText == null) {
        break missingId;
      }

      id = R.id.mode_wizard_recording_min_text;
      ArloTextView modeWizardRecordingMinText = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardRecordingMinText == null) {
        break missingId;
      }

      id = R.id.mode_wizard_recording_seekbar;
      AppCompatSeekBar modeWizardRecordingSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardRecordingSeekbar == null) {
        break missingId;
      }

      id = R.id.mode_wizard_recording_seekbar_layout;
      LinearLayout modeWizardRecordingSeekbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (modeWizardRecordingSeekbarLayout == null) {
        break missingId;
      }

      id = R.id.slider_value_indication_text;
      ArloTextView sliderValueIndicationText = ViewBindings.findChildViewById(rootView, id);
      if (sliderValueIndicationText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout, and this happens
      // only after all eleven lookups succeed.
      return new ModeWizardRecordingBinding((LinearLayout) rootView, arloToolbar, automatedRadio,
          fixedRadio, lengthOfRecordingHintText, modeSeparator, modeWizardAlarmDetection,
          modeWizardRecordingMaxText, modeWizardRecordingMinText, modeWizardRecordingSeekbar,
          modeWizardRecordingSeekbarLayout, sliderValueIndicationText);
    }
    // For example, if the toolbar and both radio buttons are present but the hint text is absent,
    // id is R.id.length_of_recording_hint_text and the exception message ends with
    // id/length_of_recording_hint_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
