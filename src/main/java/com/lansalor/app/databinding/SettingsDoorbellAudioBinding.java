/*
 * Binds the settings_doorbell_audio layout, a ConstraintLayout holding a toolbar, a SeekBar and
 * four text views, to public final fields. inflate creates the tree from that layout and hands it
 * to bind. bind finds each child by ID in a fixed order and builds the binding only when all six
 * are present; otherwise it throws a NullPointerException naming the first missing ID. The binding
 * only holds references, so seek bar values and texts are set by the caller.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDoorbellAudioBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot; bind casts the given view to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * Plain SeekBar found under settings_doorbell_audio_seekbar; nothing here sets its range,
   * progress or listener.
   */
  @NonNull
  public final SeekBar settingsDoorbellAudioSeekbar;

  @NonNull
  public final ArloTextView speakerVolumeLevelTextview;

  @NonNull
  public final ArloTextView speakerVolumeTextview;

  @NonNull
  public final ArloTextView volumeMaxTextview;

  @NonNull
  public final ArloTextView volumeMinTextview;

  private SettingsDoorbellAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull SeekBar settingsDoorbellAudioSeekbar,
      @NonNull ArloTextView speakerVolumeLevelTextview,
      @NonNull ArloTextView speakerVolumeTextview, @NonNull ArloTextView volumeMaxTextview,
      @NonNull ArloTextView volumeMinTextview) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.settingsDoorbellAudioSeekbar = settingsDoorbellAudioSeekbar;
    this.speakerVolumeLevelTextview = speakerVolumeLevelTextview;
    this.speakerVolumeTextview = speakerVolumeTextview;
    this.volumeMaxTextview = volumeMaxTextview;
    this.volumeMinTextview = volumeMinTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDoorbellAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDoorbellAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root; attaching, if
    // requested, happens through addView just below.
    View root = inflater.inflate(R.layout.settings_doorbell_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDoorbellAudioBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be named in the exception.
    int id;
    // Each step sets id before searching, so on a break id names the view that failed; for
    // example, a missing volume_max_textview stops the chain after four successful lookups.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.settings_doorbell_audio_seekbar;
      SeekBar settingsDoorbellAudioSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsDoorbellAudioSeekbar == null) {
        break missingId;
      }

      id = R.id.speaker_volume_level_textview;
      ArloTextView speakerVolumeLevelTextview = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeLevelTextview == null) {
        break missingId;
      }

      id = R.id.speaker_volume_textview;
      ArloTextView speakerVolumeTextview = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeTextview == null) {
        break missingId;
      }

      id = R.id.volume_max_textview;
      ArloTextView volumeMaxTextview = ViewBindings.findChildViewById(rootView, id);
      if (volumeMaxTextview == null) {
        break missingId;
      }

      id = R.id.volume_min_textview;
      ArloTextView volumeMinTextview = ViewBindings.findChildViewById(rootView, id);
      if (volumeMinTextview == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // passed.
      return new SettingsDoorbellAudioBinding((ConstraintLayout) rootView, arloToolbar,
          settingsDoorbellAudioSeekbar, speakerVolumeLevelTextview, speakerVolumeTextview,
          volumeMaxTextview, volumeMinTextview);
    }
    // getResourceName gives the full package:type/entry name of the failed ID, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
