/*
 * Binds the keypad dashboard item, a ConstraintLayout with a delete icon, a main frame and a
 * sensor holder. Inflation and binding share bind, which finds the three children by ID in the
 * order delete, main_frame, sensor_holder and throws naming the first one absent. Unlike the list,
 * floodlight and camera item bindings, it keeps no separate root field; getRoot is the only way to
 * reach the root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemKeypadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final FrameLayout sensorHolder;

  private DashboardItemKeypadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delete,
      @NonNull FrameLayout mainFrame, @NonNull FrameLayout sensorHolder) {
    this.rootView = rootView;
    this.delete = delete;
    this.mainFrame = mainFrame;
    this.sensorHolder = sensorHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent because addView is called on it. The inflater
    // only borrows parent for layout params.
    View root = inflater.inflate(R.layout.dashboard_item_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemKeypadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.sensor_holder;
      FrameLayout sensorHolder = ViewBindings.findChildViewById(rootView, id);
      if (sensorHolder == null) {
        break missingId;
      }

      // The cast is the only check of the root type. A root that is not a ConstraintLayout throws
      // ClassCastException here, after all three children were found.
      return new DashboardItemKeypadBinding((ConstraintLayout) rootView, delete, mainFrame,
          sensorHolder);
    }
    // id still holds the failed lookup's ID. For example, it is R.id.main_frame when delete was
    // found but the main frame was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
