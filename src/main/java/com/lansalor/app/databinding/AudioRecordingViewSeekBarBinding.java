/*
 * Binds a recording playback layout: a custom seek bar plus text views for the current time and
 * total time, under a RelativeLayout root. inflate creates the tree and hands its root to bind.
 * bind finds the three children by id in order and returns a holder with final references to them.
 * If any child is absent, bind throws a NullPointerException naming the first missing resource,
 * and no holder is created.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.player.record.AudioPlayerSeekBarView;
import com.lansalor.ui.view.ArloTextView;

public final class AudioRecordingViewSeekBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AudioPlayerSeekBarView seekbarRecording;

  @NonNull
  public final ArloTextView textviewRecordingCurrentTime;

  @NonNull
  public final ArloTextView textviewRecordingTotalTime;

  private AudioRecordingViewSeekBarBinding(@NonNull RelativeLayout rootView,
      @NonNull AudioPlayerSeekBarView seekbarRecording,
      @NonNull ArloTextView textviewRecordingCurrentTime,
      @NonNull ArloTextView textviewRecordingTotalTime) {
    this.rootView = rootView;
    this.seekbarRecording = seekbarRecording;
    this.textviewRecordingCurrentTime = textviewRecordingCurrentTime;
    this.textviewRecordingTotalTime = textviewRecordingTotalTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRecordingViewSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the three-argument form with no parent and attachToParent false. The root gets no
    // parent layout params and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRecordingViewSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that the add can be done separately and optionally. Passing a
    // null parent together with attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.audio_recording_view_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRecordingViewSeekBarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order seek bar, current time, total time decides which id is reported when several are
    // absent.
    missingId: {
      id = R.id.seekbar_recording;
      AudioPlayerSeekBarView seekbarRecording = ViewBindings.findChildViewById(rootView, id);
      if (seekbarRecording == null) {
        break missingId;
      }

      id = R.id.textview_recording_current_time;
      ArloTextView textviewRecordingCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecordingCurrentTime == null) {
        break missingId;
      }

      id = R.id.textview_recording_total_time;
      ArloTextView textviewRecordingTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecordingTotalTime == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass, so a root that is not a RelativeLayout
      // throws ClassCastException instead of a missing-id error.
      return new AudioRecordingViewSeekBarBinding((RelativeLayout) rootView, seekbarRecording,
          textviewRecordingCurrentTime, textviewRecordingTotalTime);
    }
    // For example, if only textview_recording_total_time is absent, the first two lookups succeed
    // and id stops at the total-time id. getResourceName then turns it into the package:type/entry
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
