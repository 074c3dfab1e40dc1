/*
 * Binds the activity_e911_call layout: a RelativeLayout root that holds two ArloTextView status
 * fields, two ImageView buttons and one plain View. inflate builds the tree and passes it to bind.
 * bind looks up the five ids in order and throws a NullPointerException naming the first one that
 * is absent. A binding is built only when all five are present.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ActivityE911CallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloTextView activityE911CallConnectingStatus;

  @NonNull
  public final ArloTextView activityE911CallStatus;

  @NonNull
  public final ImageView activityE911EndCallButton;

  /**
   * Typed as View rather than ImageView, so the lookup below accepts whatever view type carries
   * this id, and callers get only View methods without a cast.
   */
  @NonNull
  public final View activityE911MinimizeButton;

  @NonNull
  public final ImageView activityE911SpeakerModeButton;

  private ActivityE911CallBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloTextView activityE911CallConnectingStatus,
      @NonNull ArloTextView activityE911CallStatus, @NonNull ImageView activityE911EndCallButton,
      @NonNull View activityE911MinimizeButton,
      @NonNull ImageView activityE911SpeakerModeButton) {
    this.rootView = rootView;
    this.activityE911CallConnectingStatus = activityE911CallConnectingStatus;
    this.activityE911CallStatus = activityE911CallStatus;
    this.activityE911EndCallButton = activityE911EndCallButton;
    this.activityE911MinimizeButton = activityE911MinimizeButton;
    this.activityE911SpeakerModeButton = activityE911SpeakerModeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityE911CallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityE911CallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only by the addView below. A null
    // parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_e911_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityE911CallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.activity_e911_call_connecting_status;
      // findChildViewById is generic, so its result is cast to ArloTextView when assigned. A view
      // of another type under this id throws ClassCastException here instead of breaking to the
      // missing-id path.
      ArloTextView activityE911CallConnectingStatus = ViewBindings.findChildViewById(rootView, id);
      if (activityE911CallConnectingStatus == null) {
        break missingId;
      }

      id = R.id.activity_e911_call_status;
      ArloTextView activityE911CallStatus = ViewBindings.findChildViewById(rootView, id);
      if (activityE911CallStatus == null) {
        break missingId;
      }

      id = R.id.activity_e911_end_call_button;
      ImageView activityE911EndCallButton = ViewBindings.findChildViewById(rootView, id);
      if (activityE911EndCallButton == null) {
        break missingId;
      }

      id = R.id.activity_e911_minimize_button;
      View activityE911MinimizeButton = ViewBindings.findChildViewById(rootView, id);
      if (activityE911MinimizeButton == null) {
        break missingId;
      }

      id = R.id.activity_e911_speaker_mode_button;
      ImageView activityE911SpeakerModeButton = ViewBindings.findChildViewById(rootView, id);
      if (activityE911SpeakerModeButton == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only once every lookup has succeeded; a root of another type
      // then throws ClassCastException.
      return new ActivityE911CallBinding((RelativeLayout) rootView,
          activityE911CallConnectingStatus, activityE911CallStatus, activityE911EndCallButton,
          activityE911MinimizeButton, activityE911SpeakerModeButton);
    }
    // The thrown message carries the full resource name, such as
    // com.lansalor.app:id/activity_e911_call_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
