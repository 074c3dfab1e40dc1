/*
 * Holds typed references to a doorbell call quick reply message row: a LinearLayout with a name
 * TextView and a playing TextView. Both inflate overloads produce the row and delegate to bind.
 * bind looks the two views up in order and throws on the first one absent, so a returned binding
 * always has both fields set.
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

public final class ItemDoorbellCallQuickReplyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDoorbellCallQrmName;

  @NonNull
  public final TextView tvDoorbellCallQrmPlaying;

  private ItemDoorbellCallQuickReplyMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDoorbellCallQrmName, @NonNull TextView tvDoorbellCallQrmPlaying) {
    this.rootView = rootView;
    this.tvDoorbellCallQrmName = tvDoorbellCallQrmName;
    this.tvDoorbellCallQrmPlaying = tvDoorbellCallQrmPlaying;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoorbellCallQuickReplyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoorbellCallQuickReplyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_doorbell_call_quick_reply_message, parent, false);
    if (attachToParent) {
      // parent must be non-null here. inflate was called without attaching, so this addView is the
      // only attach step.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoorbellCallQuickReplyMessageBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.tv_doorbell_call_qrm_name;
      TextView tvDoorbellCallQrmName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorbellCallQrmName == null) {
        break missingId;
      }

      // Looked up only after the name view is found, so if both are absent the name ID is the one
      // reported.
      id = R.id.tv_doorbell_call_qrm_playing;
      TextView tvDoorbellCallQrmPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorbellCallQrmPlaying == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ItemDoorbellCallQuickReplyMessageBinding((LinearLayout) rootView,
          tvDoorbellCallQrmName, tvDoorbellCallQrmPlaying);
    }
    // Example: a row lacking tv_doorbell_call_qrm_playing yields a message with that resource's
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
