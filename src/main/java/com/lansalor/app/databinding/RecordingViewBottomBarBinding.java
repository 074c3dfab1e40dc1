/*
 * Binds the recording bottom bar, a RelativeLayout holding a seek bar and current and total time
 * texts. inflate creates the tree and calls bind. bind locates the three children by ID and builds
 * the binding only when all are present; otherwise it throws with the missing view's resource
 * name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class RecordingViewBottomBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatSeekBar seekbarRecording;

  @NonNull
  public final ArloTextView textviewRecordingCurrentTime;

  @NonNull
  public final ArloTextView textviewRecordingTotalTime;

  private RecordingViewBottomBarBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatSeekBar seekbarRecording,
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
  public static RecordingViewBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingViewBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so LayoutInflater returns the RelativeLayout root that bind
    // expects; when asked, attaching happens through addView afterwards.
    View root = inflater.inflate(R.layout.recording_view_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingViewBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go seek bar, current time, then total time, and the first null breaks out with id
    // still set to that view's ID.
    missingId: {
      id = R.id.seekbar_recording;
      AppCompatSeekBar seekbarRecording = ViewBindings.findChildViewById(rootView, id);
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

      return new RecordingViewBottomBarBinding((RelativeLayout) rootView, seekbarRecording,
          textviewRecordingCurrentTime, textviewRecordingTotalTime);
    }
    // Example: a layout without textview_recording_total_time passes the first two lookups, so the
    // thrown NPE names textview_recording_total_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
