/*
 * Binds the non_motion_detection_area_pro3_inverted layout: a ConstraintLayout root with one
 * required Guideline exposed as pirLimit. Its shape matches the Pro3 binding, so callers can use
 * the same field name with either. The two classes share no common type besides ViewBinding,
 * though, so code handling both must branch on the concrete class.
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

public final class NonMotionDetectionAreaPro3InvertedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline pirLimit;

  private NonMotionDetectionAreaPro3InvertedBinding(@NonNull ConstraintLayout rootView,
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
  public static NonMotionDetectionAreaPro3InvertedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NonMotionDetectionAreaPro3InvertedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added to parent afterwards, so bind sees the layout root
    // whether or not attaching was requested.
    View root = inflater.inflate(R.layout.non_motion_detection_area_pro3_inverted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NonMotionDetectionAreaPro3InvertedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.pirLimit;
      Guideline pirLimit = ViewBindings.findChildViewById(rootView, id);
      if (pirLimit == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the inflated root is not a ConstraintLayout, even
      // though pirLimit was found.
      return new NonMotionDetectionAreaPro3InvertedBinding((ConstraintLayout) rootView, pirLimit);
    }
    // Reached only when pirLimit is absent; the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
