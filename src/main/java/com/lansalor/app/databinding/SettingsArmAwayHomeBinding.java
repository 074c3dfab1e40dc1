/*
 * Binds the settings_arm_away_home layout, whose root is a ConstraintLayout, to a holder of eight
 * child views: a toolbar, six ArloTextView labels for entry and exit delays, a RecyclerView list
 * and a ProgressBar. The inflate methods build the tree and pass it to bind. bind finds each child
 * by id, in the order of the fields, and builds the holder only when all eight are present. The
 * holder's fields are final and point at views inside the tree that getRoot returns.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsArmAwayHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloTextView entryDelayTitle;

  @NonNull
  public final ArloTextView entryDelayTitleDescription;

  @NonNull
  public final ArloTextView exitDelay;

  @NonNull
  public final ArloTextView exitDelayTitle;

  @NonNull
  public final ArloTextView exitDelayTitleDescription;

  @NonNull
  public final ArloTextView exitDelayValue;

  @NonNull
  public final RecyclerView settingsListview;

  @NonNull
  public final ProgressBar settingsProgressBar;

  /**
   * Reached only from bind, after every argument has been checked against null, which is what lets
   * all the fields carry NonNull.
   */
  private SettingsArmAwayHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloTextView entryDelayTitle,
      @NonNull ArloTextView entryDelayTitleDescription, @NonNull ArloTextView exitDelay,
      @NonNull ArloTextView exitDelayTitle, @NonNull ArloTextView exitDelayTitleDescription,
      @NonNull ArloTextView exitDelayValue, @NonNull RecyclerView settingsListview,
      @NonNull ProgressBar settingsProgressBar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.entryDelayTitle = entryDelayTitle;
    this.entryDelayTitleDescription = entryDelayTitleDescription;
    this.exitDelay = exitDelay;
    this.exitDelayTitle = exitDelayTitle;
    this.exitDelayTitleDescription = exitDelayTitleDescription;
    this.exitDelayValue = exitDelayValue;
    this.settingsListview = settingsListview;
    this.settingsProgressBar = settingsProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view passed to bind, so adding it to a screen shows every view this holder
    // points at.
    return rootView;
  }

  @NonNull
  public static SettingsArmAwayHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the caller must attach the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArmAwayHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent can still supply layout params for the root. The
    // manual addView that follows does the attaching, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.settings_arm_away_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArmAwayHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Checking stops at the first null. If exitDelay and settingsListview were both missing, the
      // exception would name only exitDelay, because the lookups after it never run.
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, R.id.arlo_toolbar);
      if (arloToolbar == null) {
        id = R.id.arlo_toolbar;
        break missingId;
      }
      ArloTextView entryDelayTitle = ViewBindings.findChildViewById(rootView, R.id.entryDelayTitle);
      if (entryDelayTitle == null) {
        id = R.id.entryDelayTitle;
        break missingId;
      }
      ArloTextView entryDelayTitleDescription = ViewBindings.findChildViewById(rootView, R.id.entryDelayTitleDescription);
      if (entryDelayTitleDescription == null) {
        id = R.id.entryDelayTitleDescription;
        break missingId;
      }
      ArloTextView exitDelay = ViewBindings.findChildViewById(rootView, R.id.exitDelay);
      if (exitDelay == null) {
        id = R.id.exitDelay;
        break missingId;
      }
      ArloTextView exitDelayTitle = ViewBindings.findChildViewById(rootView, R.id.exitDelayTitle);
      if (exitDelayTitle == null) {
        id = R.id.exitDelayTitle;
        break missingId;
      }
      ArloTextView exitDelayTitleDescription = ViewBindings.findChildViewById(rootView, R.id.exitDelayTitleDescription);
      if (exitDelayTitleDescription == null) {
        id = R.id.exitDelayTitleDescription;
        break missingId;
      }
      ArloTextView exitDelayValue = ViewBindings.findChildViewById(rootView, R.id.exitDelayValue);
      if (exitDelayValue == null) {
        id = R.id.exitDelayValue;
        break missingId;
      }
      RecyclerView settingsListview = ViewBindings.findChildViewById(rootView, R.id.settings_listview);
      if (settingsListview == null) {
        id = R.id.settings_listview;
        break missingId;
      }
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, R.id.settings_progress_bar);
      if (settingsProgressBar == null) {
        id = R.id.settings_progress_bar;
        break missingId;
      }
      // The cast assumes the layout root is a ConstraintLayout, and any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new SettingsArmAwayHomeBinding((ConstraintLayout) rootView, arloToolbar, entryDelayTitle,
          entryDelayTitleDescription, exitDelay, exitDelayTitle, exitDelayTitleDescription,
          exitDelayValue, settingsListview, settingsProgressBar);
    }
    // The name comes back in package:type/entry form, for example com.lansalor.app:id/exitDelay, which
    // makes the message point at the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always holds the id of the one view that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
