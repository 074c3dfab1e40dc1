/*
 * Binds the floodlight dashboard item: a ConstraintLayout with a delete icon, two guidelines, a
 * light button area, a main frame, a sensor holder and a progress bar. Both inflate overloads end
 * in bind, which looks up the seven children in alphabetical ID order. bind also treats the root
 * as the root field and throws on the first child that is absent. The stored references never
 * change after construction.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class DashboardItemFloodlightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  /**
   * A Guideline only positions other views inside the ConstraintLayout, yet bind still requires it
   * to be present by ID like the visible children.
   */
  @NonNull
  public final Guideline horzGuide;

  @NonNull
  public final FrameLayout lightButtonListenerLeft;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView, assigned by casting the root in bind rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout sensorHolder;

  @NonNull
  public final Guideline verticalGuide;

  private DashboardItemFloodlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delete, @NonNull Guideline horzGuide,
      @NonNull FrameLayout lightButtonListenerLeft, @NonNull FrameLayout mainFrame,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout root,
      @NonNull FrameLayout sensorHolder, @NonNull Guideline verticalGuide) {
    this.rootView = rootView;
    this.delete = delete;
    this.horzGuide = horzGuide;
    this.lightButtonListenerLeft = lightButtonListenerLeft;
    this.mainFrame = mainFrame;
    this.progressBar = progressBar;
    this.root = root;
    this.sensorHolder = sensorHolder;
    this.verticalGuide = verticalGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardItemFloodlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardItemFloodlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent if one is given; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.dashboard_item_floodlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardItemFloodlightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // If delete is absent the block exits at once, so the thrown message names delete even when
      // later children are also missing.
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.horz_guide;
      Guideline horzGuide = ViewBindings.findChildViewById(rootView, id);
      if (horzGuide == null) {
        break missingId;
      }

      id = R.id.light_button_listener_left;
      FrameLayout lightButtonListenerLeft = ViewBindings.findChildViewById(rootView, id);
      if (lightButtonListenerLeft == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast sits between the progress_bar and sensor_holder lookups. A wrong root type
      // therefore surfaces as ClassCastException before sensor_holder or vertical_guide are
      // checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sensor_holder;
      FrameLayout sensorHolder = ViewBindings.findChildViewById(rootView, id);
      if (sensorHolder == null) {
        break missingId;
      }

      id = R.id.vertical_guide;
      Guideline verticalGuide = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuide == null) {
        break missingId;
      }

      // Argument order follows the constructor. The two Guidelines and three FrameLayouts share
      // types, so swapped arguments would compile silently.
      return new DashboardItemFloodlightBinding((ConstraintLayout) rootView, delete, horzGuide,
          lightButtonListenerLeft, mainFrame, progressBar, root, sensorHolder, verticalGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
