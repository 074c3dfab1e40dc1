/*
 * Binds one plan item row: a LinearLayout root holding an AppCompatImageView and an ArloTextView.
 * inflate creates the row, optionally under a parent, and bind resolves the two children once.
 * Code that builds several rows can then set the image and text through the fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ViewSetupFalconTrialPlanItemBinding implements ViewBinding {
  /**
   * The row root, typed as LinearLayout, which is the type getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView falconTrialImageView;

  @NonNull
  public final ArloTextView falconTrialTextView;

  private ViewSetupFalconTrialPlanItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView falconTrialImageView,
      @NonNull ArloTextView falconTrialTextView) {
    this.rootView = rootView;
    this.falconTrialImageView = falconTrialImageView;
    this.falconTrialTextView = falconTrialTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSetupFalconTrialPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's layout_ attributes are not turned into LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSetupFalconTrialPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row's own root for bind; the three-argument form with a parent
    // lets the row take that parent's LayoutParams type.
    View root = inflater.inflate(R.layout.view_setup_falcon_trial_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSetupFalconTrialPlanItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its id.
    int id;
    // The image lookup runs before the text lookup, so when both are missing only
    // falcon_trial_image_view is reported.
    missingId: {
      id = R.id.falcon_trial_image_view;
      AppCompatImageView falconTrialImageView = ViewBindings.findChildViewById(rootView, id);
      if (falconTrialImageView == null) {
        break missingId;
      }

      id = R.id.falcon_trial_text_view;
      ArloTextView falconTrialTextView = ViewBindings.findChildViewById(rootView, id);
      if (falconTrialTextView == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the row's root element is of another
      // type.
      return new ViewSetupFalconTrialPlanItemBinding((LinearLayout) rootView, falconTrialImageView,
          falconTrialTextView);
    }
    // Converts id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
