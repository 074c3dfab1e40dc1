/*
 * Binds a layout with a play/pause image, a logo image and two text views, title and text, under a
 * RelativeLayout root. The inflate methods build the tree from the layout resource and pass the
 * root to bind. bind resolves the four children by id and returns a holder with final references
 * to them, or throws a NullPointerException naming the first absent id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class AudioStreamingNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonPlayPause;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private AudioStreamingNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonPlayPause, @NonNull ImageView logo, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonPlayPause = buttonPlayPause;
    this.logo = logo;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioStreamingNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioStreamingNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params here, and attaching is left to the branch below.
    // That branch needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_streaming_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioStreamingNotificationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run play/pause button, logo, text, then title. Each one must succeed before the next
    // runs.
    missingId: {
      id = R.id.button_play_pause;
      ImageView buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // findChildViewById checks each child of the root in order and returns the first match with
      // this id, so a repeated id in the layout would bind only the first one found.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found, so a different
      // root type throws ClassCastException.
      return new AudioStreamingNotificationBinding((RelativeLayout) rootView, buttonPlayPause, logo,
          text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
