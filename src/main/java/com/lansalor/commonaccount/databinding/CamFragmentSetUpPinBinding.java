/*
 * Binds the views of the set-up PIN layout into typed fields so callers reach them without
 * repeated lookups. A caller either inflates through an inflate overload, which hands the new root
 * to bind, or calls bind on a root it already has. bind finds each required child and then builds
 * the immutable holder. A missing child, or a root that is not a RelativeLayout, makes binding
 * fail at once instead of leaving a null field.
 */
package com.lansalor.commonaccount.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.commonaccount.R;
import com.lansalor.pinentry.PinEntryEditText;

public final class CamFragmentSetUpPinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionAddVoicePin;

  @NonNull
  public final LinearLayout alwaysBottom;

  @NonNull
  public final TextView pinviewError;

  @NonNull
  public final PinEntryEditText setUpPinPinView;

  private CamFragmentSetUpPinBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionAddVoicePin, @NonNull LinearLayout alwaysBottom,
      @NonNull TextView pinviewError, @NonNull PinEntryEditText setUpPinPinView) {
    this.rootView = rootView;
    this.actionAddVoicePin = actionAddVoicePin;
    this.alwaysBottom = alwaysBottom;
    this.pinviewError = pinviewError;
    this.setUpPinPinView = setUpPinPinView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CamFragmentSetUpPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CamFragmentSetUpPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build the root's layout params from the
    // parent without attaching it, and attaching is done separately below. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cam_fragment_set_up_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CamFragmentSetUpPinBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its id left in `id`.
    int id;
    // Lookups run in a fixed order, so when several views are missing the error names the earliest
    // one. For example, if the add-voice-pin button is found but always_bottom is absent, id holds
    // R.id.always_bottom at the break.
    missingId: {
      id = R.id.action_add_voice_pin;
      Button actionAddVoicePin = ViewBindings.findChildViewById(rootView, id);
      if (actionAddVoicePin == null) {
        break missingId;
      }

      id = R.id.always_bottom;
      LinearLayout alwaysBottom = ViewBindings.findChildViewById(rootView, id);
      if (alwaysBottom == null) {
        break missingId;
      }

      id = R.id.pinview_error;
      TextView pinviewError = ViewBindings.findChildViewById(rootView, id);
      if (pinviewError == null) {
        break missingId;
      }

      id = R.id.setUpPinPinView;
      PinEntryEditText setUpPinPinView = ViewBindings.findChildViewById(rootView, id);
      if (setUpPinPinView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new CamFragmentSetUpPinBinding((RelativeLayout) rootView, actionAddVoicePin,
          alwaysBottom, pinviewError, setUpPinPinView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
