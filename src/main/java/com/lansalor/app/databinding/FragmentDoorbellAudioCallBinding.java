/*
 * Binds the audio-only doorbell call screen: a CoordinatorLayout root with a device-name label,
 * status and timer text, and five image buttons. inflate loads the layout and passes its root to
 * bind. bind looks up each required child by ID and stops at the first one that is absent. The
 * root itself is exposed twice, through getRoot and as the doorbellCallRoot field. Both references
 * point to one object, so changes made through either affect the same view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class FragmentDoorbellAudioCallBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView doorbellCallDeviceName;

  @NonNull
  public final ImageButton doorbellCallEmergencyButton;

  @NonNull
  public final ImageButton doorbellCallEndButton;

  @NonNull
  public final ImageButton doorbellCallMuteButton;

  @NonNull
  public final ImageButton doorbellCallQrmButton;

  /**
   * Holds the same CoordinatorLayout instance as rootView, made public under the layout ID the
   * root carries.
   */
  @NonNull
  public final CoordinatorLayout doorbellCallRoot;

  @NonNull
  public final ImageButton doorbellCallSpeakerButton;

  @NonNull
  public final TextView doorbellCallStatus;

  @NonNull
  public final TextView doorbellCallTimer;

  private FragmentDoorbellAudioCallBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView doorbellCallDeviceName,
      @NonNull ImageButton doorbellCallEmergencyButton,
      @NonNull ImageButton doorbellCallEndButton,
      @NonNull ImageButton doorbellCallMuteButton,
      @NonNull ImageButton doorbellCallQrmButton,
      @NonNull CoordinatorLayout doorbellCallRoot,
      @NonNull ImageButton doorbellCallSpeakerButton,
      @NonNull TextView doorbellCallStatus,
      @NonNull TextView doorbellCallTimer) {
    this.rootView = rootView;
    this.doorbellCallDeviceName = doorbellCallDeviceName;
    this.doorbellCallEmergencyButton = doorbellCallEmergencyButton;
    this.doorbellCallEndButton = doorbellCallEndButton;
    this.doorbellCallMuteButton = doorbellCallMuteButton;
    this.doorbellCallQrmButton = doorbellCallQrmButton;
    this.doorbellCallRoot = doorbellCallRoot;
    this.doorbellCallSpeakerButton = doorbellCallSpeakerButton;
    this.doorbellCallStatus = doorbellCallStatus;
    this.doorbellCallTimer = doorbellCallTimer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoorbellAudioCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoorbellAudioCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root correct layout params; the
    // attach decision is made separately below.
    View root = inflater.inflate(R.layout.fragment_doorbell_audio_call, parent, false);
    // attachToParent being true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoorbellAudioCallBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out here with id still set to the ID it tried. Only the first
    // missing child is reported, even if several are absent.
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

      // The root is taken by casting rather than by lookup, because findChildViewById only
      // searches the root's children and would never match the root's own ID. The cast sits in the
      // middle of the sequence. If the root is not a CoordinatorLayout, a ClassCastException is
      // thrown before the speaker, status and timer lookups run.
      CoordinatorLayout doorbellCallRoot = (CoordinatorLayout) rootView;

      id = R.id.doorbell_call_speaker_button;
      ImageButton doorbellCallSpeakerButton = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallSpeakerButton == null) {
        break missingId;
      }

      id = R.id.doorbell_call_status;
      TextView doorbellCallStatus = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallStatus == null) {
        break missingId;
      }

      id = R.id.doorbell_call_timer;
      TextView doorbellCallTimer = ViewBindings.findChildViewById(rootView, id);
      if (doorbellCallTimer == null) {
        break missingId;
      }

      // rootView and doorbellCallRoot are passed as the same object cast twice.
      return new FragmentDoorbellAudioCallBinding((CoordinatorLayout) rootView,
          doorbellCallDeviceName, doorbellCallEmergencyButton, doorbellCallEndButton,
          doorbellCallMuteButton, doorbellCallQrmButton, doorbellCallRoot, doorbellCallSpeakerButton,
          doorbellCallStatus, doorbellCallTimer);
    }
    // For example, if only the mute button is missing, id holds R.id.doorbell_call_mute_button and
    // the message names it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
