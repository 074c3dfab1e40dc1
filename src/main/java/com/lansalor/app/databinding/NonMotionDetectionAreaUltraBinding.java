/*
 * Binds the non_motion_detection_area_ultra layout, a ConstraintLayout root holding one required
 * Guideline named pirLimit. Callers obtain it through inflate, which builds the tree and calls
 * bind, or through bind on an existing tree. bind either returns a binding over the root and the
 * guideline, or throws NullPointerException with the missing id's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class NonMotionDetectionAreaUltraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Constraints in the layout attach views to this guideline, so moving it at runtime shifts those
   * views with it.
   */
  @NonNull
  public final Guideline pirLimit;

  private NonMotionDetectionAreaUltraBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline pirLimit) {
    this.rootView = rootView;
    this.pirLimit = pirLimit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NonMotionDetectionAreaUltraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NonMotionDetectionAreaUltraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root; attaching
    // happens below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.non_motion_detection_area_ultra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NonMotionDetectionAreaUltraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.pirLimit;
      Guideline pirLimit = ViewBindings.findChildViewById(rootView, id);
      if (pirLimit == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new NonMotionDetectionAreaUltraBinding((ConstraintLayout) rootView, pirLimit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
