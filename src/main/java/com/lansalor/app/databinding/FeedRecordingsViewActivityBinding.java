/*
 * Binds feed_recordings_view_activity, a ConstraintLayout screen with a ViewPager2 of recordings,
 * playback controls, recording date and info text, a toolbar, a snackbar container and a view-live
 * button. inflate builds the tree and optionally attaches it to parent, then passes it to bind.
 * bind gathers the children, allowing deviceName and exitFullscreen to be null. It throws a
 * NullPointerException naming the first missing required id, checked in declaration order.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.app.R;
import com.faltenreich.skeletonlayout.SkeletonLayout;

public final class FeedRecordingsViewActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, since bind stores whatever the lookup returns without a check; callers must test
   * it before use.
   */
  @Nullable
  public final TextView deviceName;

  /**
   * May be null for the same reason as deviceName: bind accepts a failed lookup here.
   */
  @Nullable
  public final ImageView exitFullscreen;

  /**
   * A ConstraintLayout Group, which applies visibility to the views it references rather than
   * containing them.
   */
  @NonNull
  public final Group playbackControls;

  @NonNull
  public final TextView playbackDuration;

  @NonNull
  public final SeekBar playbackProgress;

  @NonNull
  public final TextView playbackTime;

  @NonNull
  public final TextView recordingDate;

  @NonNull
  public final SkeletonLayout recordingDescriptionContainer;

  @NonNull
  public final ViewPager2 recordings;

  @NonNull
  public final TextView smartInfo;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Refers to the same object as rootView, because bind fills it from the root cast rather than
   * from a lookup.
   */
  @NonNull
  public final ConstraintLayout viewEventContainer;

  @NonNull
  public final Button viewLive;

  private FeedRecordingsViewActivityBinding(@NonNull ConstraintLayout rootView,
      @Nullable TextView deviceName, @Nullable ImageView exitFullscreen,
      @NonNull Group playbackControls, @NonNull TextView playbackDuration,
      @NonNull SeekBar playbackProgress, @NonNull TextView playbackTime,
      @NonNull TextView recordingDate, @NonNull SkeletonLayout recordingDescriptionContainer,
      @NonNull ViewPager2 recordings, @NonNull TextView smartInfo,
      @NonNull CoordinatorLayout snackbarContainer, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout viewEventContainer, @NonNull Button viewLive) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.exitFullscreen = exitFullscreen;
    this.playbackControls = playbackControls;
    this.playbackDuration = playbackDuration;
    this.playbackProgress = playbackProgress;
    this.playbackTime = playbackTime;
    this.recordingDate = recordingDate;
    this.recordingDescriptionContainer = recordingDescriptionContainer;
    this.recordings = recordings;
    this.smartInfo = smartInfo;
    this.snackbarContainer = snackbarContainer;
    this.toolbar = toolbar;
    this.viewEventContainer = viewEventContainer;
    this.viewLive = viewLive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedRecordingsViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedRecordingsViewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; when
    // attachToParent is true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.feed_recordings_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedRecordingsViewActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set only before required lookups. The two optional lookups pass their ids inline, so a
    // missing optional view never changes id or reaches the throw.
    missingId: {
      // Optional views: not present in every layout variant
      TextView deviceName = ViewBindings.findChildViewById(rootView, R.id.device_name);

      ImageView exitFullscreen = ViewBindings.findChildViewById(rootView, R.id.exit_fullscreen);

      // Required checks run from playback_controls to view_live. For example, if toolbar and
      // view_live are both absent, the break happens at toolbar and the message names only
      // R.id.toolbar.
      id = R.id.playback_controls;
      Group playbackControls = ViewBindings.findChildViewById(rootView, id);
      if (playbackControls == null) {
        break missingId;
      }

      id = R.id.playback_duration;
      TextView playbackDuration = ViewBindings.findChildViewById(rootView, id);
      if (playbackDuration == null) {
        break missingId;
      }

      id = R.id.playback_progress;
      SeekBar playbackProgress = ViewBindings.findChildViewById(rootView, id);
      if (playbackProgress == null) {
        break missingId;
      }

      id = R.id.playback_time;
      TextView playbackTime = ViewBindings.findChildViewById(rootView, id);
      if (playbackTime == null) {
        break missingId;
      }

      id = R.id.recording_date;
      TextView recordingDate = ViewBindings.findChildViewById(rootView, id);
      if (recordingDate == null) {
        break missingId;
      }

      id = R.id.recording_description_container;
      SkeletonLayout recordingDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.recordings;
      ViewPager2 recordings = ViewBindings.findChildViewById(rootView, id);
      if (recordings == null) {
        break missingId;
      }

      id = R.id.smart_info;
      TextView smartInfo = ViewBindings.findChildViewById(rootView, id);
      if (smartInfo == null) {
        break missingId;
      }

      id = R.id.snackbarContainer;
      CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // viewEventContainer is the root itself, cast directly, so it needs no lookup. If the root
      // is not a ConstraintLayout, a ClassCastException is thrown here before view_live is
      // checked.
      ConstraintLayout viewEventContainer = (ConstraintLayout) rootView;

      id = R.id.view_live;
      Button viewLive = ViewBindings.findChildViewById(rootView, id);
      if (viewLive == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. deviceName and exitFullscreen are
      // passed as found, possibly null.
      return new FeedRecordingsViewActivityBinding((ConstraintLayout) rootView, deviceName,
          exitFullscreen, playbackControls, playbackDuration, playbackProgress, playbackTime,
          recordingDate, recordingDescriptionContainer, recordings, smartInfo, snackbarContainer,
          toolbar, viewEventContainer, viewLive);
    }
    // getResourceName converts the recorded id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
