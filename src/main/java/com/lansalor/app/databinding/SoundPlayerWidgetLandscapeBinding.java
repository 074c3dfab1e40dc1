/*
 * Wraps the views of the sound_player_widget_landscape layout so callers get typed references
 * instead of repeated ID lookups. The inflate overloads create the layout's root and pass it to
 * bind, which resolves each child by ID, fails on the first absent one, and hands all results to
 * the private constructor. A finished instance therefore holds a non-null reference in every
 * field, and getRoot returns the same ConstraintLayout that bind received. Nothing is cached or
 * shared between instances, and each bind call does its own lookups.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * Every field is final, so an instance always points at the views found by the one bind call that
 * built it; binding a different root needs a new instance.
 */
public final class SoundPlayerWidgetLandscapeBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns it, and it is also stored
   * as soundPlayerContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so code must cast it before calling any image-specific method; bind
   * checks only that it exists, not its class.
   */
  @NonNull
  public final View appCompatImageView;

  @NonNull
  public final View bottomPaddingView;

  @NonNull
  public final View divider;

  /**
   * Only the landscape binding has this field; the portrait binding has no guideline, so code
   * shared by both orientations cannot use it.
   */
  @NonNull
  public final Guideline guideline5;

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
   * Not looked up by ID: bind stores the root itself here, so this field and getRoot() refer to
   * the same object.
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
   * Typed as the ConstraintLayout Group helper; bind requires it to exist under the root just like
   * the visible controls.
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
   * Required like every other child: if the layout loses this ID, each bind call ends in the
   * NullPointerException at the end of bind.
   */
  @NonNull
  public final View view2;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned non-null.
   */
  private SoundPlayerWidgetLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View appCompatImageView, @NonNull View bottomPaddingView, @NonNull View divider,
      @NonNull Guideline guideline5, @NonNull AppCompatImageView soundPlayerButtonNext,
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
      @NonNull ArloTextView soundPlayerTimerTextview, @NonNull View view2) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.bottomPaddingView = bottomPaddingView;
    this.divider = divider;
    this.guideline5 = guideline5;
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
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored by the constructor.
    return rootView;
  }

  @NonNull
  public static SoundPlayerWidgetLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerWidgetLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when the caller asked to attach,
    // so that the returned view is the layout root that bind needs; passing parent still lets
    // LayoutInflater build layout params for it.
    View root = inflater.inflate(R.layout.sound_player_widget_landscape, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true the parent must be
    // non-null, or addView throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so if a view is missing the root stays in the parent even
    // though the exception escapes.
    return bind(root);
  }

  @NonNull
  public static SoundPlayerWidgetLandscapeBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its ID.
    int id;
    // Any break leaves this block with id still holding the ID that failed, and control drops to
    // the resource-name lookup below; only a full pass reaches the return inside.
    missingId: {
      // Each ID is stored in id before its lookup so that the error message names the view that
      // was not found rather than the one before it.
      id = R.id.appCompatImageView;
      // A null result, meaning no view under rootView carries the ID, is the only signal used to
      // break out.
      View appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.bottom_padding_view;
      View bottomPaddingView = ViewBindings.findChildViewById(rootView, id);
      if (bottomPaddingView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline5;
      // The result is assigned to a Guideline, so a view of another class with this ID throws
      // ClassCastException here instead of the missing-view error.
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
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

      // Uses the root directly rather than a lookup, so it cannot cause a missing-ID failure; a
      // root that is not a ConstraintLayout throws ClassCastException here, but only after the
      // twelve earlier lookups have succeeded.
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

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again here, and
      // soundPlayerContainer passes the same object.
      return new SoundPlayerWidgetLandscapeBinding((ConstraintLayout) rootView, appCompatImageView,
          bottomPaddingView, divider, guideline5, soundPlayerButtonNext, soundPlayerButtonPlay,
          soundPlayerButtonPlaylist, soundPlayerButtonPrevious, soundPlayerButtonRepeat,
          soundPlayerButtonShuffle, soundPlayerButtonTimer, soundPlayerButtonVolume, soundPlayerContainer,
          soundPlayerMinimizeButton, soundPlayerPlaybackCurrent, soundPlayerPlaybackLength,
          soundPlayerSeekbar, soundPlayerSeekbarContainer, soundPlayerSoundNumber,
          soundPlayerSoundSubtitle, soundPlayerSoundTitle, soundPlayerTimerTextview, view2);
    }
    // Example: if sound_player_seekbar is absent, the block breaks with id set to
    // R.id.sound_player_seekbar, and getResourceName returns its qualified name ending in
    // id/sound_player_seekbar.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so bind and both inflate overloads need no throws clause,
    // and a missing view ends the call unless the caller catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
