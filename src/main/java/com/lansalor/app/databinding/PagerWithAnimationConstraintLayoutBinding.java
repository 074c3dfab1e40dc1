/*
 * Binds a ConstraintLayout whose children are three Guidelines, a LottieAnimationView, an
 * ArloViewPager inside a RelativeLayout, and a TabLayout. inflate builds the tree and passes it to
 * bind. bind resolves the seven children in a fixed order and returns a binding only when all are
 * present. The guidelines are exposed alongside the visible views, so callers can reposition them,
 * and the layout's constraints with them, at run time.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.app.R;
import com.lansalor.app.widget.ArloViewPager;
import com.google.android.material.tabs.TabLayout;

public final class PagerWithAnimationConstraintLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are zero-size ConstraintLayout helpers that other views are constrained against.
   * Moving one shifts every view tied to it.
   */
  @NonNull
  public final Guideline guidelineCenter;

  /**
   * LottieAnimationView is the Lottie library's view for playing its animations.
   */
  @NonNull
  public final LottieAnimationView imageWithAnimationLayoutAnimation;

  @NonNull
  public final Guideline imageWithAnimationLayoutGuidelineHorizontal;

  @NonNull
  public final Guideline imageWithAnimationLayoutGuidelineVertical;

  @NonNull
  public final ArloViewPager pager;

  @NonNull
  public final RelativeLayout rlPager;

  @NonNull
  public final TabLayout tabDots;

  private PagerWithAnimationConstraintLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineCenter,
      @NonNull LottieAnimationView imageWithAnimationLayoutAnimation,
      @NonNull Guideline imageWithAnimationLayoutGuidelineHorizontal,
      @NonNull Guideline imageWithAnimationLayoutGuidelineVertical, @NonNull ArloViewPager pager,
      @NonNull RelativeLayout rlPager, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.guidelineCenter = guidelineCenter;
    this.imageWithAnimationLayoutAnimation = imageWithAnimationLayoutAnimation;
    this.imageWithAnimationLayoutGuidelineHorizontal = imageWithAnimationLayoutGuidelineHorizontal;
    this.imageWithAnimationLayoutGuidelineVertical = imageWithAnimationLayoutGuidelineVertical;
    this.pager = pager;
    this.rlPager = rlPager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerWithAnimationConstraintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerWithAnimationConstraintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached with the parent's layout params. attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.pager_with_animation_constraint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerWithAnimationConstraintLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups share one id variable. If the pager, rlPager and tabDots exist but the
    // horizontal guideline does not, the break fires at the third lookup and the message names
    // image_with_animation_layout_guideline_horizontal.
    missingId: {
      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.image_with_animation_layout_animation;
      // The generic result is cast on assignment, so a view under this id that is not a
      // LottieAnimationView throws ClassCastException.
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

      id = R.id.pager;
      // Because the search descends into each child's subtree, the pager is found even when it
      // sits inside rlPager rather than directly under the root.
      ArloViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rlPager;
      RelativeLayout rlPager = ViewBindings.findChildViewById(rootView, id);
      if (rlPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // The three Guideline parameters share a type, so their order here must match the
      // constructor's parameter list. A swap would still compile but would bind the wrong
      // guideline to each field.
      return new PagerWithAnimationConstraintLayoutBinding((ConstraintLayout) rootView,
          guidelineCenter, imageWithAnimationLayoutAnimation,
          imageWithAnimationLayoutGuidelineHorizontal, imageWithAnimationLayoutGuidelineVertical,
          pager, rlPager, tabDots);
    }
    // Reached only through a break, with id holding the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
