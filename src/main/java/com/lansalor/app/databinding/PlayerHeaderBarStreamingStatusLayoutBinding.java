/*
 * Binds a status strip rooted at a LinearLayout. It holds a nested features layout, three image
 * views for local mode, resolution and a stream-on indicator, and an activity text view. Both
 * inflate overloads go through bind, which finds the five children by id in a fixed order. bind
 * either returns a holder of direct references or throws, naming the first absent view. The holder
 * performs no lookups after construction, so callers read its public fields directly.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class PlayerHeaderBarStreamingStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child layout found by id and distinct from rootView, unlike bindings whose root
   * doubles as a field.
   */
  @NonNull
  public final LinearLayout streamingStatusFeaturesLayout;

  @NonNull
  public final ImageView streamingStatusImageviewLocalMode;

  @NonNull
  public final ImageView streamingStatusImageviewResolution;

  @NonNull
  public final ImageView streamingStatusStreamOnIndicator;

  @NonNull
  public final ArloTextView streamingStatusTextviewActivity;

  private PlayerHeaderBarStreamingStatusLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout streamingStatusFeaturesLayout,
      @NonNull ImageView streamingStatusImageviewLocalMode,
      @NonNull ImageView streamingStatusImageviewResolution,
      @NonNull ImageView streamingStatusStreamOnIndicator,
      @NonNull ArloTextView streamingStatusTextviewActivity) {
    this.rootView = rootView;
    this.streamingStatusFeaturesLayout = streamingStatusFeaturesLayout;
    this.streamingStatusImageviewLocalMode = streamingStatusImageviewLocalMode;
    this.streamingStatusImageviewResolution = streamingStatusImageviewResolution;
    this.streamingStatusStreamOnIndicator = streamingStatusStreamOnIndicator;
    this.streamingStatusTextviewActivity = streamingStatusTextviewActivity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerHeaderBarStreamingStatusLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerHeaderBarStreamingStatusLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but without attaching. The addView below does the
    // attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.player_header_bar_streaming_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerHeaderBarStreamingStatusLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so leaving the block by break keeps the id of the view
    // that was missing. If only the resolution image were absent, the first two lookups would
    // succeed and the third would break. The exception would then name
    // streaming_status_imageview_resolution.
    missingId: {
      id = R.id.streaming_status_features_layout;
      LinearLayout streamingStatusFeaturesLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamingStatusFeaturesLayout == null) {
        break missingId;
      }

      id = R.id.streaming_status_imageview_local_mode;
      ImageView streamingStatusImageviewLocalMode = ViewBindings.findChildViewById(rootView, id);
      if (streamingStatusImageviewLocalMode == null) {
        break missingId;
      }

      id = R.id.streaming_status_imageview_resolution;
      ImageView streamingStatusImageviewResolution = ViewBindings.findChildViewById(rootView, id);
      if (streamingStatusImageviewResolution == null) {
        break missingId;
      }

      id = R.id.streaming_status_stream_on_indicator;
      ImageView streamingStatusStreamOnIndicator = ViewBindings.findChildViewById(rootView, id);
      if (streamingStatusStreamOnIndicator == null) {
        break missingId;
      }

      id = R.id.streaming_status_textview_activity;
      ArloTextView streamingStatusTextviewActivity = ViewBindings.findChildViewById(rootView, id);
      if (streamingStatusTextviewActivity == null) {
        break missingId;
      }

      // This line is reached only when all five lookups returned non-null. The root cast assumes
      // the layout's top element is a LinearLayout.
      return new PlayerHeaderBarStreamingStatusLayoutBinding((LinearLayout) rootView,
          streamingStatusFeaturesLayout, streamingStatusImageviewLocalMode,
          streamingStatusImageviewResolution, streamingStatusStreamOnIndicator,
          streamingStatusTextviewActivity);
    }
    // getResourceName turns the numeric id into its resource name for the message. This runs only
    // after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
