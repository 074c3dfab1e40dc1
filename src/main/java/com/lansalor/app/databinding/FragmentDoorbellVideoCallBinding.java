/*
 * Binds the video doorbell call screen. The root is a CoordinatorLayout holding call controls,
 * device-name and timer text, a progress frame, a zoomable container and a SurfaceView for video.
 * inflate loads the layout resource and delegates to bind. bind looks up ten children by ID in a
 * fixed order, takes the root by casting, and builds the binding only if all are present. The root
 * is reachable both through getRoot and through the doorbellCallRoot field, which refer to one
 * object. The video surface and its container are bound as separate fields, so callers can work
 * with each independently.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.sip.call.doorbell.ui.ZoomableViewContainer;

public final class FragmentDoorbellVideoCallBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView doorbellCallDeviceName;

  @NonNull
  public final ImageButton doorbellCallEmergencyButton;

  @NonNull
  public final ImageButton doorbellCallEndButton;

  @NonNull
  public final FrameLayout doorbellCallFrameProgress;

  @NonNull
  public final ImageButton doorbellCallMuteButton;

  @NonNull
  public final ImageButton doorbellCallQrmButton;

  /**
   * The same instance as rootView, exposed publicly under the root's layout ID.
   */
  @NonNull
  public final CoordinatorLayout doorbellCallRoot;

  @NonNull
  public final ImageButton doorbellCallSpeakerButton;

  @NonNull
  public final TextView doorbellCallTimer;

  @NonNull
  public final ZoomableViewContainer doorbellCallVideoContainer;

  /**
   * Found by a search over the root's descendants, so it is bound whether it sits directly under
   * the root or inside another child.
   */
  @NonNull
  public final SurfaceView doorbellCallVideoView;

  private FragmentDoorbellVideoCallBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView doorbellCallDeviceName,
      @NonNull ImageButton doorbellCallEmergencyButton,
      @NonNull ImageButton doorbellCallEndButton, @NonNull FrameLayout doorbellCallFrameProgress,
      @NonNull ImageButton doorbellCallMuteButton, @NonNull ImageButton doorbellCallQrmButton,
      @NonNull CoordinatorLayout doorbellCallRoot,
      @NonNull ImageButton doorbellCallSpeakerButton, @NonNull TextView doorbellCallTimer,
      @NonNull ZoomableViewContainer doorbellCallVideoContainer,
      @NonNull SurfaceView doorbellCallVideoView) {
    this.rootView = rootView;
    this.doorbellCallDeviceName = doorbellCallDeviceName;
    this.doorbellCallEmergencyButton = doorbellCallEmergencyButton;
    this.doorbellCallEndButton = doorbellCallEndButton;
    this.doorbellCallFrameProgress = doorbellCallFrameProgress;
    this.doorbellCallMuteButton = doorbellCallMuteButton;
    this.doorbellCallQrmButton = doorbellCallQrmButton;
    this.doorbellCallRoot = doorbellCallRoot;
    this.doorbellCallSpeakerButton = doorbellCallSpeakerButton;
    this.doorbellCallTimer = doorbellCallTimer;
    this.doorbellCallVideoContainer = doorbellCallVideoContainer;
    this.doorbellCallVideoView = doorbellCallVideoView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoorbellVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoorbellVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflated root its layout params, and attaching is handled separately in
    // the next step.
    View root = inflater.inflate(R.layout.fragment_doorbell_video_call, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoorbellVideoCallBinding bind(@NonNull View rootView) {
    int id;
    // All failed lookups break here, with id left on the ID just tried. For example, a missing
    // SurfaceView leaves id as R.id.doorbell_call_video_view.
    missingId: {
      id = R.id.doorbell_call_device_name;
      TextView doorbellCallDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallDeviceName == null) {
        break missingId;
      }

      id = R.id.doorbell_call_emergency_button;
      ImageButton doorbellCallEmergencyButton = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallEmergencyButton == null) {
        break missingId;
      }

      id = R.id.doorbell_call_end_button;
      ImageButton doorbellCallEndButton = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallEndButton == null) {
        break missingId;
      }

      id = R.id.doorbell_call_frame_progress;
      FrameLayout doorbellCallFrameProgress = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallFrameProgress == null) {
        break missingId;
      }

      id = R.id.doorbell_call_mute_button;
      ImageButton doorbellCallMuteButton = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallMuteButton == null) {
        break missingId;
      }

      id = R.id.doorbell_call_qrm_button;
      ImageButton doorbellCallQrmButton = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallQrmButton == null) {
        break missingId;
      }

      // The root's own ID cannot be matched by findChildViewById, which searches only below the
      // root, so the root is cast instead. A non-CoordinatorLayout root throws a
      // ClassCastException here, before the speaker, timer and video lookups are reached.
      CoordinatorLayout doorbellCallRoot = (CoordinatorLayout) rootView;

      id = R.id.doorbell_call_speaker_button;
      ImageButton doorbellCallSpeakerButton = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallSpeakerButton == null) {
        break missingId;
      }

      id = R.id.doorbell_call_timer;
      TextView doorbellCallTimer = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallTimer == null) {
        break missingId;
      }

      id = R.id.doorbell_call_video_container;
      ZoomableViewContainer doorbellCallVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallVideoContainer == null) {
        break missingId;
      }

      id = R.id.doorbell_call_video_view;
      SurfaceView doorbellCallVideoView = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallVideoView == null) {
        break missingId;
      }

      // The root is passed twice as the same object, once for getRoot and once for the
      // doorbellCallRoot field.
      return new FragmentDoorbellVideoCallBinding((CoordinatorLayout) rootView,
          doorbellCallDeviceName, doorbellCallEmergencyButton, doorbellCallEndButton,
          doorbellCallFrameProgress, doorbellCallMuteButton, doorbellCallQrmButton,
          doorbellCallRoot, doorbellCallSpeakerButton, doorbellCallTimer, doorbellCallVideoContainer,
          doorbellCallVideoView);
    }
    // getResourceName turns the integer ID into a readable package:type/entry name, so the
    // exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
