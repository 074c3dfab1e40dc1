/*
 * Wraps the views of the sound_player_widget_portrait layout and follows the same
 * inflate-then-bind path as the landscape binding. Inflate creates the root, bind resolves each
 * required child by ID and stops at the first absent one, and the private constructor stores the
 * results. Its set of views differs from the landscape one: it has no guideline, bottom padding or
 * generic image view, divider is an AppCompatImageView, and the extra plain view is view3. Every
 * returned instance has all fields non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * All fields are final, so an instance always reflects the root passed to the single bind call
 * that created it.
 */
public final class SoundPlayerWidgetPortraitBinding implements ViewBinding {
  /**
   * The same object as soundPlayerContainer; both come from the root given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed AppCompatImageView here but plain View in the landscape binding, so code that handles
   * both orientations can only treat divider as a View.
   */
  @NonNull
  public final AppCompatImageView divider;

  @NonNull
  public final AppCompatImageView soundPlayerButtonNext;

  @NonNull
  public final AppCompatImageView soundPlayerButtonPlay;

  @NonNull
  public final AppCompatImageView soundPlayerButtonPlaylist;

  @NonNull
  public final AppCompatImageView soundPlayerButtonPrevious;

  @NonNull
  public final AppCompatImageView soundPlayerButtonRepeat;

  @NonNull
  public final AppCompatImageView soundPlayerButtonShuffle;

  @NonNull
  public final AppCompatImageView soundPlayerButtonTimer;

  @NonNull
  public final AppCompatImageView soundPlayerButtonVolume;

  /**
   * Filled with the root itself rather than found by ID, so it never triggers the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout soundPlayerContainer;

  @NonNull
  public final AppCompatImageView soundPlayerMinimizeButton;

  @NonNull
  public final ArloTextView soundPlayerPlaybackCurrent;

  @NonNull
  public final ArloTextView soundPlayerPlaybackLength;

  @NonNull
  public final SeekBar soundPlayerSeekbar;

  /**
   * A ConstraintLayout Group helper; bind still requires it to be found under the root like any
   * visible view.
   */
  @NonNull
  public final Group soundPlayerSeekbarContainer;

  @NonNull
  public final ArloTextView soundPlayerSoundNumber;

  @NonNull
  public final ArloTextView soundPlayerSoundSubtitle;

  @NonNull
  public final ArloTextView soundPlayerSoundTitle;

  @NonNull
  public final ArloTextView soundPlayerTimerTextview;

  /**
   * Typed only as View, so bind checks this child's presence but not its class.
   */
  @NonNull
  public final View view3;

  private SoundPlayerWidgetPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView divider, @NonNull AppCompatImageView soundPlayerButtonNext,
      @NonNull AppCompatImageView soundPlayerButtonPlay,
      @NonNull AppCompatImageView soundPlayerButtonPlaylist,
      @NonNull AppCompatImageView soundPlayerButtonPrevious,
      @NonNull AppCompatImageView soundPlayerButtonRepeat,
      @NonNull AppCompatImageView soundPlayerButtonShuffle,
      @NonNull AppCompatImageView soundPlayerButtonTimer,
      @NonNull AppCompatImageView soundPlayerButtonVolume,
      @NonNull ConstraintLayout soundPlayerContainer,
      @NonNull AppCompatImageView soundPlayerMinimizeButton,
      @NonNull ArloTextView soundPlayerPlaybackCurrent,
      @NonNull ArloTextView soundPlayerPlaybackLength, @NonNull SeekBar soundPlayerSeekbar,
      @NonNull Group soundPlayerSeekbarContainer, @NonNull ArloTextView soundPlayerSoundNumber,
      @NonNull ArloTextView soundPlayerSoundSubtitle, @NonNull ArloTextView soundPlayerSoundTitle,
      @NonNull ArloTextView soundPlayerTimerTextview, @NonNull View view3) {
    this.rootView = rootView;
    this.divider = divider;
    this.soundPlayerButtonNext = soundPlayerButtonNext;
    this.soundPlayerButtonPlay = soundPlayerButtonPlay;
    this.soundPlayerButtonPlaylist = soundPlayerButtonPlaylist;
    this.soundPlayerButtonPrevious = soundPlayerButtonPrevious;
    this.soundPlayerButtonRepeat = soundPlayerButtonRepeat;
    this.soundPlayerButtonShuffle = soundPlayerButtonShuffle;
    this.soundPlayerButtonTimer = soundPlayerButtonTimer;
    this.soundPlayerButtonVolume = soundPlayerButtonVolume;
    this.soundPlayerContainer = soundPlayerContainer;
    this.soundPlayerMinimizeButton = soundPlayerMinimizeButton;
    this.soundPlayerPlaybackCurrent = soundPlayerPlaybackCurrent;
    this.soundPlayerPlaybackLength = soundPlayerPlaybackLength;
    this.soundPlayerSeekbar = soundPlayerSeekbar;
    this.soundPlayerSeekbarContainer = soundPlayerSeekbarContainer;
    this.soundPlayerSoundNumber = soundPlayerSoundNumber;
    this.soundPlayerSoundSubtitle = soundPlayerSoundSubtitle;
    this.soundPlayerSoundTitle = soundPlayerSoundTitle;
    this.soundPlayerTimerTextview = soundPlayerTimerTextview;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored at construction, so getRoot and soundPlayerContainer give the same
    // view.
    return rootView;
  }

  @NonNull
  public static SoundPlayerWidgetPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerWidgetPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case so that the returned view is the layout root,
    // which bind expects; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.sound_player_widget_portrait, parent, false);
    if (attachToParent) {
      // Manual attach: with attachToParent true and a null parent, addView throws a
      // NullPointerException before any binding happens.
      parent.addView(root);
    }
    // Runs after addView, so if a view is missing the root stays attached to parent even though
    // the exception escapes.
    return bind(root);
  }

  @NonNull
  public static SoundPlayerWidgetPortraitBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its ID.
    int id;
    // A break exits this block with id holding the failed ID; control cannot fall through, because
    // the block ends in a return.
    missingId: {
      // The ID is set before each lookup so the error names the child that failed; if several
      // views are missing, the first in this order is reported.
      id = R.id.divider;
      AppCompatImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sound_player_button_next;
      AppCompatImageView soundPlayerButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerButtonNext == null) {
        break missingId;
      }

      id = R.id.sound_player_button_play;
      AppCompatImageView soundPlayerButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerButtonPlay == null) {
        break missingId;
      }

      id = R.id.sound_player_button_playlist;
      AppCompatImageView soundPlayerButtonPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerButtonPlaylist == null) {
        break missingId;
      }

      id = R.id.sound_player_button_previous;
      AppCompatImageView soundPlayerButtonPrevious = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerButtonPrevious == null) {
        break missingId;
      }

      id = R.id.sound_player_button_repeat;
      AppCompatImageView soundPlayerButtonRepeat = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerButtonRepeat == null) {
        break missingId;
      }

      id = R.id.sound_player_button_shuffle;
      AppCompatImageView soundPlayerButtonShuffle = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerButtonShuffle == null) {
        break missingId;
      }

      id = R.id.sound_player_button_timer;
      AppCompatImageView soundPlayerButtonTimer = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerButtonTimer == null) {
        break missingId;
      }

      id = R.id.sound_player_button_volume;
      AppCompatImageView soundPlayerButtonVolume = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerButtonVolume == null) {
        break missingId;
      }

      // The cast runs after the nine earlier lookups, so a root that is not a ConstraintLayout but
      // holds all of them throws ClassCastException here rather than a missing-view error.
      ConstraintLayout soundPlayerContainer = (ConstraintLayout) rootView;

      id = R.id.sound_player_minimize_button;
      AppCompatImageView soundPlayerMinimizeButton = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerMinimizeButton == null) {
        break missingId;
      }

      id = R.id.sound_player_playback_current;
      ArloTextView soundPlayerPlaybackCurrent = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerPlaybackCurrent == null) {
        break missingId;
      }

      id = R.id.sound_player_playback_length;
      ArloTextView soundPlayerPlaybackLength = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerPlaybackLength == null) {
        break missingId;
      }

      id = R.id.sound_player_seekbar;
      SeekBar soundPlayerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSeekbar == null) {
        break missingId;
      }

      id = R.id.sound_player_seekbar_container;
      Group soundPlayerSeekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSeekbarContainer == null) {
        break missingId;
      }

      id = R.id.sound_player_sound_number;
      ArloTextView soundPlayerSoundNumber = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSoundNumber == null) {
        break missingId;
      }

      id = R.id.sound_player_sound_subtitle;
      ArloTextView soundPlayerSoundSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSoundSubtitle == null) {
        break missingId;
      }

      id = R.id.sound_player_sound_title;
      ArloTextView soundPlayerSoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSoundTitle == null) {
        break missingId;
      }

      id = R.id.sound_player_timer_textview;
      ArloTextView soundPlayerTimerTextview = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerTimerTextview == null) {
        break missingId;
      }

      // Last check: if only view3 is missing, every earlier lookup has already run before the
      // failure is reported.
      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Every local here has been checked for null; the root is cast again, and
      // soundPlayerContainer passes the same object.
      return new SoundPlayerWidgetPortraitBinding((ConstraintLayout) rootView, divider,
          soundPlayerButtonNext, soundPlayerButtonPlay, soundPlayerButtonPlaylist,
          soundPlayerButtonPrevious, soundPlayerButtonRepeat, soundPlayerButtonShuffle,
          soundPlayerButtonTimer, soundPlayerButtonVolume, soundPlayerContainer,
          soundPlayerMinimizeButton, soundPlayerPlaybackCurrent, soundPlayerPlaybackLength,
          soundPlayerSeekbar, soundPlayerSeekbarContainer, soundPlayerSoundNumber,
          soundPlayerSoundSubtitle, soundPlayerSoundTitle, soundPlayerTimerTextview, view3);
    }
    // Example: with sound_player_timer_textview absent, id still equals
    // R.id.sound_player_timer_textview, and getResourceName yields its qualified name ending in
    // id/sound_player_timer_textview.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so both inflate overloads pass it to their callers without
    // declaring it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
