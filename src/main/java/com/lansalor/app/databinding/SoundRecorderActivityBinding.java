/*
 * Binds the sound recorder screen's layout to typed fields. inflate builds the view tree from
 * R.layout.sound_recorder_activity, attaches it to a parent if asked, and hands the root to bind.
 * bind looks up fifteen required child views by id and passes them, with the root, to the private
 * constructor. A binding exists only when every one of those views was found; the first missing id
 * ends the lookup and becomes a NullPointerException naming that resource. The fields then keep
 * the found views for the binding's lifetime, so callers read them instead of searching the
 * hierarchy again.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.appbar.AppBarLayout;

public final class SoundRecorderActivityBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed only through getRoot; bind casts it to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView soundRecorderButtonLarge;

  @NonNull
  public final ArloTextView soundRecorderButtonSmall;

  @NonNull
  public final ArloButton soundRecorderButtonTryAgain;

  @NonNull
  public final LinearLayout soundRecorderButtonsContainer;

  @NonNull
  public final RelativeLayout soundRecorderInfoContainer;

  @NonNull
  public final ArloTextView soundRecorderLabelAccessMicro;

  @NonNull
  public final SeekBar soundRecorderPlaybackSeekbar;

  @NonNull
  public final LinearLayout soundRecorderRecordingStatusContainer;

  @NonNull
  public final ImageView soundRecorderRedCircleRecording;

  /**
   * Found by searching below the root, so this container is a different view object from rootView
   * even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout soundRecorderRootContainer;

  @NonNull
  public final ArloTextView soundRecorderTextviewRecordingStatus;

  @NonNull
  public final ArloTextView soundRecorderTextviewTimer;

  @NonNull
  public final ArloTextView soundRecorderTextviewTimerRemaining;

  /**
   * Private so instances come only from bind, which has already rejected every null; the
   * constructor just stores the references and performs no lookups of its own.
   */
  private SoundRecorderActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ArloToolbar arloToolbar,
      @NonNull ImageView soundRecorderButtonLarge, @NonNull ArloTextView soundRecorderButtonSmall,
      @NonNull ArloButton soundRecorderButtonTryAgain,
      @NonNull LinearLayout soundRecorderButtonsContainer,
      @NonNull RelativeLayout soundRecorderInfoContainer,
      @NonNull ArloTextView soundRecorderLabelAccessMicro,
      @NonNull SeekBar soundRecorderPlaybackSeekbar,
      @NonNull LinearLayout soundRecorderRecordingStatusContainer,
      @NonNull ImageView soundRecorderRedCircleRecording,
      @NonNull LinearLayout soundRecorderRootContainer,
      @NonNull ArloTextView soundRecorderTextviewRecordingStatus,
      @NonNull ArloTextView soundRecorderTextviewTimer,
      @NonNull ArloTextView soundRecorderTextviewTimerRemaining) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.arloToolbar = arloToolbar;
    this.soundRecorderButtonLarge = soundRecorderButtonLarge;
    this.soundRecorderButtonSmall = soundRecorderButtonSmall;
    this.soundRecorderButtonTryAgain = soundRecorderButtonTryAgain;
    this.soundRecorderButtonsContainer = soundRecorderButtonsContainer;
    this.soundRecorderInfoContainer = soundRecorderInfoContainer;
    this.soundRecorderLabelAccessMicro = soundRecorderLabelAccessMicro;
    this.soundRecorderPlaybackSeekbar = soundRecorderPlaybackSeekbar;
    this.soundRecorderRecordingStatusContainer = soundRecorderRecordingStatusContainer;
    this.soundRecorderRedCircleRecording = soundRecorderRedCircleRecording;
    this.soundRecorderRootContainer = soundRecorderRootContainer;
    this.soundRecorderTextviewRecordingStatus = soundRecorderTextviewRecordingStatus;
    this.soundRecorderTextviewTimer = soundRecorderTextviewTimer;
    this.soundRecorderTextviewTimerRemaining = soundRecorderTextviewTimerRemaining;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received; after inflate(inflater) this view has no
    // parent, and the caller must place it in a window or hierarchy itself.
    return rootView;
  }

  @NonNull
  public static SoundRecorderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundRecorderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching; attaching
    // separately below keeps bind receiving the layout root, since attachToRoot true would make
    // the inflater return the parent instead.
    View root = inflater.inflate(R.layout.sound_recorder_activity, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView is called on null and throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundRecorderActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // The labelled block lets any failed lookup jump past the return to the shared error path,
    // with id still holding the id that failed; the block can only finish by returning.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id; a view with the id but of another class fails with ClassCastException at this
      // assignment, before the null check.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.sound_recorder_button_large;
      ImageView soundRecorderButtonLarge = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderButtonLarge == null) {
        break missingId;
      }

      id = R.id.sound_recorder_button_small;
      ArloTextView soundRecorderButtonSmall = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderButtonSmall == null) {
        break missingId;
      }

      id = R.id.sound_recorder_button_try_again;
      ArloButton soundRecorderButtonTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderButtonTryAgain == null) {
        break missingId;
      }

      id = R.id.sound_recorder_buttons_container;
      LinearLayout soundRecorderButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderButtonsContainer == null) {
        break missingId;
      }

      id = R.id.sound_recorder_info_container;
      RelativeLayout soundRecorderInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderInfoContainer == null) {
        break missingId;
      }

      id = R.id.sound_recorder_label_access_micro;
      ArloTextView soundRecorderLabelAccessMicro = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderLabelAccessMicro == null) {
        break missingId;
      }

      id = R.id.sound_recorder_playback_seekbar;
      SeekBar soundRecorderPlaybackSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderPlaybackSeekbar == null) {
        break missingId;
      }

      id = R.id.sound_recorder_recording_status_container;
      LinearLayout soundRecorderRecordingStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderRecordingStatusContainer == null) {
        break missingId;
      }

      id = R.id.sound_recorder_red_circle_recording;
      ImageView soundRecorderRedCircleRecording = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderRedCircleRecording == null) {
        break missingId;
      }

      id = R.id.sound_recorder_root_container;
      LinearLayout soundRecorderRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderRootContainer == null) {
        break missingId;
      }

      id = R.id.sound_recorder_textview_recording_status;
      ArloTextView soundRecorderTextviewRecordingStatus = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderTextviewRecordingStatus == null) {
        break missingId;
      }

      id = R.id.sound_recorder_textview_timer;
      ArloTextView soundRecorderTextviewTimer = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderTextviewTimer == null) {
        break missingId;
      }

      id = R.id.sound_recorder_textview_timer_remaining;
      ArloTextView soundRecorderTextviewTimerRemaining = ViewBindings.findChildViewById(rootView, id);
      if (soundRecorderTextviewTimerRemaining == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root throws
      // ClassCastException here, after all fifteen lookups have passed.
      return new SoundRecorderActivityBinding((LinearLayout) rootView, appBarLayout, arloToolbar,
          soundRecorderButtonLarge, soundRecorderButtonSmall, soundRecorderButtonTryAgain,
          soundRecorderButtonsContainer, soundRecorderInfoContainer, soundRecorderLabelAccessMicro,
          soundRecorderPlaybackSeekbar, soundRecorderRecordingStatusContainer,
          soundRecorderRedCircleRecording, soundRecorderRootContainer,
          soundRecorderTextviewRecordingStatus, soundRecorderTextviewTimer,
          soundRecorderTextviewTimerRemaining);
    }
    // Example: if only sound_recorder_textview_timer is absent, the thirteen lookups before it
    // pass, id holds that id, and getResourceName turns it into the full package:type/entry name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, so when several are absent, fixing
    // one lets the next one surface on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
