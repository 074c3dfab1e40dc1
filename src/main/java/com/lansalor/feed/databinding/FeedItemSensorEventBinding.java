/*
 * Holds a sensor-event feed row's root and its seven child views as fields, so callers do not look
 * each one up again. Both inflate overloads load the layout and pass the root to bind. bind finds
 * each child by id in a fixed order and builds the holder only when all of them are found. The
 * first missing child stops the lookup and raises NullPointerException naming that id, and a root
 * that is not a FrameLayout fails the cast.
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
 * Holds the views of R.layout.feed_item_sensor_event.
 */
public final class FeedItemSensorEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView main;

  @NonNull
  public final ImageView secondary;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView degree;

  private FeedItemSensorEventBinding(@NonNull FrameLayout rootView, @NonNull TextView datetime, @NonNull TextView title, @NonNull TextView description, @NonNull ImageView main, @NonNull ImageView secondary, @NonNull TextView value, @NonNull TextView degree) {
    this.rootView = rootView;
    this.datetime = datetime;
    this.title = title;
    this.description = description;
    this.main = main;
    this.secondary = secondary;
    this.value = value;
    this.degree = degree;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedItemSensorEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedItemSensorEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view itself below. A given parent
    // still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.feed_item_sensor_event, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedItemSensorEventBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the first view not found. For
    // example, if title is absent, datetime was found and id still equals R.id.title.
    int id;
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

      id = R.id.main;
      ImageView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.secondary;
      ImageView secondary = ViewBindings.findChildViewById(rootView, id);
      if (secondary == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.degree;
      TextView degree = ViewBindings.findChildViewById(rootView, id);
      if (degree == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The cast throws ClassCastException
      // if rootView is not a FrameLayout.
      return new FeedItemSensorEventBinding((FrameLayout) rootView, datetime, title, description, main, secondary, value, degree);
    }
    // Converts the numeric id back into its resource name so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
