/*
 * Binds the feed_recording_info layout: a LinearLayout root holding two TextViews, recordingDate
 * and smartInfo. Both inflate overloads route the new root through bind. bind looks up the two
 * children in order and records the id it is seeking, so a failure reports the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class FeedRecordingInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recordingDate;

  @NonNull
  public final TextView smartInfo;

  private FeedRecordingInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recordingDate, @NonNull TextView smartInfo) {
    this.rootView = rootView;
    this.recordingDate = recordingDate;
    this.smartInfo = smartInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedRecordingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedRecordingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView separately keeps the returned view
    // equal to the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.feed_recording_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedRecordingInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups sets which id is reported. If both recording_date and smart_info are
      // absent, the break happens at recording_date and only that name appears in the message.
      id = R.id.recording_date;
      TextView recordingDate = ViewBindings.findChildViewById(rootView, id);
      if (recordingDate == null) {
        break missingId;
      }

      id = R.id.smart_info;
      TextView smartInfo = ViewBindings.findChildViewById(rootView, id);
      if (smartInfo == null) {
        break missingId;
      }

      // Reached only when both TextViews were found. The LinearLayout cast throws
      // ClassCastException if the root is some other view type.
      return new FeedRecordingInfoBinding((LinearLayout) rootView, recordingDate, smartInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
