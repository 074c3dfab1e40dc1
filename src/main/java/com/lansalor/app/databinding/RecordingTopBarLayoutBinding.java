/*
 * Binds a recording top bar with a RelativeLayout root: a close image, date and device texts, an
 * info LinearLayout and a RecordActionBar. inflate creates the tree and defers to bind. bind finds
 * the five children in sequence and throws on the first one missing, so every public field of a
 * returned binding is non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.RecordActionBar;
import com.lansalor.ui.view.ArloTextView;

public final class RecordingTopBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView recordingTopBarCloseImageview;

  @NonNull
  public final ArloTextView recordingTopBarDateTextview;

  @NonNull
  public final ArloTextView recordingTopBarDeviceTextview;

  @NonNull
  public final LinearLayout recordingTopBarInfoLayout;

  /**
   * RecordActionBar is an app widget, so the ID must resolve to that class or bind fails at the
   * assignment with a ClassCastException.
   */
  @NonNull
  public final RecordActionBar recordingTopBarRecordActionBar;

  private RecordingTopBarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView recordingTopBarCloseImageview,
      @NonNull ArloTextView recordingTopBarDateTextview,
      @NonNull ArloTextView recordingTopBarDeviceTextview,
      @NonNull LinearLayout recordingTopBarInfoLayout,
      @NonNull RecordActionBar recordingTopBarRecordActionBar) {
    this.rootView = rootView;
    this.recordingTopBarCloseImageview = recordingTopBarCloseImageview;
    this.recordingTopBarDateTextview = recordingTopBarDateTextview;
    this.recordingTopBarDeviceTextview = recordingTopBarDeviceTextview;
    this.recordingTopBarInfoLayout = recordingTopBarInfoLayout;
    this.recordingTopBarRecordActionBar = recordingTopBarRecordActionBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingTopBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingTopBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it only provides layout params; attach stays false, so the result is
    // this layout's RelativeLayout root rather than parent.
    View root = inflater.inflate(R.layout.recording_top_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingTopBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and lands in the error path, with id
    // holding the ID of the lookup last attempted.
    missingId: {
      id = R.id.recording_top_bar_close_imageview;
      ImageView recordingTopBarCloseImageview = ViewBindings.findChildViewById(rootView, id);
      if (recordingTopBarCloseImageview == null) {
        break missingId;
      }

      id = R.id.recording_top_bar_date_textview;
      ArloTextView recordingTopBarDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (recordingTopBarDateTextview == null) {
        break missingId;
      }

      id = R.id.recording_top_bar_device_textview;
      ArloTextView recordingTopBarDeviceTextview = ViewBindings.findChildViewById(rootView, id);
      if (recordingTopBarDeviceTextview == null) {
        break missingId;
      }

      id = R.id.recording_top_bar_info_layout;
      LinearLayout recordingTopBarInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordingTopBarInfoLayout == null) {
        break missingId;
      }

      id = R.id.recording_top_bar_record_action_bar;
      RecordActionBar recordingTopBarRecordActionBar = ViewBindings.findChildViewById(rootView, id);
      if (recordingTopBarRecordActionBar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a view that is not a
      // RelativeLayout.
      return new RecordingTopBarLayoutBinding((RelativeLayout) rootView,
          recordingTopBarCloseImageview, recordingTopBarDateTextview,
          recordingTopBarDeviceTextview, recordingTopBarInfoLayout,
          recordingTopBarRecordActionBar);
    }
    // Example: with the date text missing, id stays R.id.recording_top_bar_date_textview after the
    // close image was found, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
