/*
 * Binds the master_switch layout, a ConstraintLayout root holding paired arm and disarm controls.
 * These are two FloatingActionButtons, two TextView titles, two ProgressBars, and two plain View
 * entries, guidline1 and guidline2. inflate builds the layout and passes the root to bind, which
 * resolves all eight children by id in a fixed order and builds the holder only when every one is
 * present. Any absent child stops the lookups and raises a NullPointerException naming that id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MasterSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton armAll;

  @NonNull
  public final TextView armTitle;

  @NonNull
  public final FloatingActionButton disarmAll;

  @NonNull
  public final TextView disarmTitle;

  /**
   * Typed only as View, so callers get no subclass methods without their own cast.
   */
  @NonNull
  public final View guidline1;

  @NonNull
  public final View guidline2;

  @NonNull
  public final ProgressBar progressArmAll;

  @NonNull
  public final ProgressBar progressDisarmAll;

  /**
   * Private; bind is the one caller, after checking all eight arguments.
   */
  private MasterSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton armAll, @NonNull TextView armTitle,
      @NonNull FloatingActionButton disarmAll, @NonNull TextView disarmTitle, @NonNull View guidline1,
      @NonNull View guidline2, @NonNull ProgressBar progressArmAll,
      @NonNull ProgressBar progressDisarmAll) {
    this.rootView = rootView;
    this.armAll = armAll;
    this.armTitle = armTitle;
    this.disarmAll = disarmAll;
    this.disarmTitle = disarmTitle;
    this.guidline1 = guidline1;
    this.guidline2 = guidline2;
    this.progressArmAll = progressArmAll;
    this.progressDisarmAll = progressDisarmAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MasterSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MasterSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. An explicit addView follows only when attachToParent is true, and that
    // call requires parent to be non-null.
    View root = inflater.inflate(R.layout.master_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MasterSwitchBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Eight lookups run in order from armAll to progressDisarmAll. For example, if only guidline2
    // is missing, the first five succeed, the sixth breaks with id set to guidline2, and the two
    // ProgressBars are never searched.
    missingId: {
      id = R.id.armAll;
      FloatingActionButton armAll = ViewBindings.findChildViewById(rootView, id);
      if (armAll == null) {
        break missingId;
      }

      id = R.id.arm_title;
      TextView armTitle = ViewBindings.findChildViewById(rootView, id);
      if (armTitle == null) {
        break missingId;
      }

      id = R.id.disarmAll;
      FloatingActionButton disarmAll = ViewBindings.findChildViewById(rootView, id);
      if (disarmAll == null) {
        break missingId;
      }

      id = R.id.disarm_title;
      TextView disarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (disarmTitle == null) {
        break missingId;
      }

      id = R.id.guidline1;
      View guidline1 = ViewBindings.findChildViewById(rootView, id);
      if (guidline1 == null) {
        break missingId;
      }

      id = R.id.guidline2;
      View guidline2 = ViewBindings.findChildViewById(rootView, id);
      if (guidline2 == null) {
        break missingId;
      }

      id = R.id.progressArmAll;
      ProgressBar progressArmAll = ViewBindings.findChildViewById(rootView, id);
      if (progressArmAll == null) {
        break missingId;
      }

      id = R.id.progressDisarmAll;
      ProgressBar progressDisarmAll = ViewBindings.findChildViewById(rootView, id);
      if (progressDisarmAll == null) {
        break missingId;
      }

      // Reached with all eight children non-null. The ConstraintLayout cast throws
      // ClassCastException for another root type.
      return new MasterSwitchBinding((ConstraintLayout) rootView, armAll, armTitle, disarmAll,
          disarmTitle, guidline1, guidline2, progressArmAll, progressDisarmAll);
    }
    // Only a break from the block above gets here, so id names the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
