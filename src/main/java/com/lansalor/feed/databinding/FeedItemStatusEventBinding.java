/*
 * Holds a status-event feed row's root and its date, title, description and arm-status image
 * views. inflate loads the layout and optionally adds it to a parent, then delegates to bind. bind
 * resolves the four children in order and stops at the first absent one with a
 * NullPointerException naming its id. The holder is only ever built with every field non-null.
 */
package com.lansalor.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.feed.R;

/**
 * Holds the views of R.layout.feed_item_status_event.
 */
public final class FeedItemStatusEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView armStatusHome;

  private FeedItemStatusEventBinding(@NonNull FrameLayout rootView, @NonNull TextView datetime, @NonNull TextView title, @NonNull TextView description, @NonNull ImageView armStatusHome) {
    this.rootView = rootView;
    this.datetime = datetime;
    this.title = title;
    this.description = description;
    this.armStatusHome = armStatusHome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemStatusEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedItemStatusEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards. A null parent works only while
    // attachToParent is false, since addView is then called on the parent.
    View root = inflater.inflate(R.layout.feed_item_status_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemStatusEventBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the id that just failed, and the code after the block reads it.
    missingId: {
      id = R.id.datetime;
      TextView datetime = ViewBindings.findChildViewById(rootView, id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.arm_status_home;
      ImageView armStatusHome = ViewBindings.findChildViewById(rootView, id);
      if (armStatusHome == null) {
        break missingId;
      }

      // All four views exist at this point. The root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new FeedItemStatusEventBinding((FrameLayout) rootView, datetime, title, description, armStatusHome);
    }
    // The message carries the resource name of the first id that was not found, not a list of
    // every missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
