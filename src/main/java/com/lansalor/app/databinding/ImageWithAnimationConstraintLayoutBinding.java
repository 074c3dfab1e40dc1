/*
 * Binds the image-with-animation layout to final typed fields: a ConstraintLayout root holding a
 * Lottie animation view, an image, a second Lottie view and two Guideline views. inflate creates
 * the root and passes it to bind. bind resolves the five children in declaration order and either
 * returns a fully populated instance or stops at the first absent child and throws. Only bind
 * calls the private constructor, so no instance exists with a null field.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.app.R;

public final class ImageWithAnimationConstraintLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView imageWithAnimationLayoutAnimation;

  /**
   * Guidelines are views in the ConstraintLayout tree, so bind requires them like any visible
   * child; a layout without one fails to bind.
   */
  @NonNull
  public final Guideline imageWithAnimationLayoutGuidelineHorizontal;

  @NonNull
  public final Guideline imageWithAnimationLayoutGuidelineVertical;

  @NonNull
  public final ImageView imageWithAnimationLayoutImage;

  /**
   * This second Lottie view is looked up last in bind, so its absence is reported only when the
   * four other children all exist.
   */
  @NonNull
  public final LottieAnimationView secondaryLottieAnimationView;

  private ImageWithAnimationConstraintLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView imageWithAnimationLayoutAnimation,
      @NonNull Guideline imageWithAnimationLayoutGuidelineHorizontal,
      @NonNull Guideline imageWithAnimationLayoutGuidelineVertical,
      @NonNull ImageView imageWithAnimationLayoutImage,
      @NonNull LottieAnimationView secondaryLottieAnimationView) {
    this.rootView = rootView;
    this.imageWithAnimationLayoutAnimation = imageWithAnimationLayoutAnimation;
    this.imageWithAnimationLayoutGuidelineHorizontal = imageWithAnimationLayoutGuidelineHorizontal;
    this.imageWithAnimationLayoutGuidelineVertical = imageWithAnimationLayoutGuidelineVertical;
    this.imageWithAnimationLayoutImage = imageWithAnimationLayoutImage;
    this.secondaryLottieAnimationView = secondaryLottieAnimationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageWithAnimationConstraintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageWithAnimationConstraintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_with_animation_constraint_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. The view is added here because
      // inflate was told not to attach, which leaves parent only as a source of layout params.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageWithAnimationConstraintLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its ID.
    int id;
    // The block exits early with break, which skips the return and falls through to the exception
    // with id set to the child that was not found.
    missingId: {
      id = R.id.image_with_animation_layout_animation;
      LottieAnimationView imageWithAnimationLayoutAnimation = ViewBindings.findChildViewById(rootView, id);
      if (imageWithAnimationLayoutAnimation == null) {
        break missingId;
      }

      id = R.id.image_with_animation_layout_guideline_horizontal;
      Guideline imageWithAnimationLayoutGuidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (imageWithAnimationLayoutGuidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.image_with_animation_layout_guideline_vertical;
      Guideline imageWithAnimationLayoutGuidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (imageWithAnimationLayoutGuidelineVertical == null) {
        break missingId;
      }

      id = R.id.image_with_animation_layout_image;
      ImageView imageWithAnimationLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (imageWithAnimationLayoutImage == null) {
        break missingId;
      }

      id = R.id.secondary_lottie_animation_view;
      LottieAnimationView secondaryLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLottieAnimationView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the root to be a
      // ConstraintLayout.
      return new ImageWithAnimationConstraintLayoutBinding((ConstraintLayout) rootView,
          imageWithAnimationLayoutAnimation, imageWithAnimationLayoutGuidelineHorizontal,
          imageWithAnimationLayoutGuidelineVertical, imageWithAnimationLayoutImage,
          secondaryLottieAnimationView);
    }
    // Example: if the animation and both guidelines resolve but the image does not, id is
    // R.id.image_with_animation_layout_image, and the message carries that resource's
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
