/*
 * Binds the camera_details_fragment layout, whose root is a MotionLayout, to typed fields for its
 * app bar, toolbar, tab strip, several FrameLayout containers, a fragment container and three
 * included layouts. bind walks the IDs in a fixed order. A required view that is absent stops the
 * walk and raises a NullPointerException naming that ID. crv_disabled, empty_touchable_view and
 * go_product_tour may be missing and leave their fields null. Included layouts are wrapped by
 * calling their own bind methods.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class CameraDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout bottomBarContainer;

  /**
   * Null when the layout has no crv_disabled view, so callers must check before use.
   */
  @Nullable
  public final ErrorBannerDeviceDetailViewLayoutBinding crvDisabled;

  @NonNull
  public final LinearLayout defaultStateContainer;

  /**
   * Kept as a plain View and may be null; bind enforces neither its type nor its presence.
   */
  @Nullable
  public final View emptyTouchableView;

  /**
   * Wraps the included error_message layout and is always non-null in a returned binding.
   */
  @NonNull
  public final DeviceDetailsErrorBinding errorMessage;

  @NonNull
  public final FrameLayout firstContainer;

  @NonNull
  public final FrameLayout floodLightContainer;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Same nullable pattern as crvDisabled, applied to the go_product_tour include.
   */
  @Nullable
  public final DeviceDetailsProductTourMessageBinding goProductTour;

  @NonNull
  public final TabLayout modeChange;

  @NonNull
  public final FrameLayout modeChangeContainer;

  @NonNull
  public final FrameLayout timeRemainingContainer;

  /**
   * Binding of the included timeline_include layout, built by TimelineUx4LayoutBinding.bind.
   */
  @NonNull
  public final TimelineUx4LayoutBinding timelineInclude;

  @NonNull
  public final ArloToolbar toolbar;

  @NonNull
  public final FrameLayout videoViewLayoutContainer;

  /**
   * Parameter order mirrors bind's lookup order and matches the call at the end of bind; the
   * optional parameters accept null.
   */
  private CameraDetailsFragmentBinding(@NonNull MotionLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout bottomBarContainer,
      @Nullable ErrorBannerDeviceDetailViewLayoutBinding crvDisabled,
      @NonNull LinearLayout defaultStateContainer, @Nullable View emptyTouchableView,
      @NonNull DeviceDetailsErrorBinding errorMessage, @NonNull FrameLayout firstContainer,
      @NonNull FrameLayout floodLightContainer, @NonNull FragmentContainerView fragmentContainer,
      @Nullable DeviceDetailsProductTourMessageBinding goProductTour, @NonNull TabLayout modeChange,
      @NonNull FrameLayout modeChangeContainer, @NonNull FrameLayout timeRemainingContainer,
      @NonNull TimelineUx4LayoutBinding timelineInclude, @NonNull ArloToolbar toolbar,
      @NonNull FrameLayout videoViewLayoutContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomBarContainer = bottomBarContainer;
    this.crvDisabled = crvDisabled;
    this.defaultStateContainer = defaultStateContainer;
    this.emptyTouchableView = emptyTouchableView;
    this.errorMessage = errorMessage;
    this.firstContainer = firstContainer;
    this.floodLightContainer = floodLightContainer;
    this.fragmentContainer = fragmentContainer;
    this.goProductTour = goProductTour;
    this.modeChange = modeChange;
    this.modeChangeContainer = modeChangeContainer;
    this.timeRemainingContainer = timeRemainingContainer;
    this.timelineInclude = timelineInclude;
    this.toolbar = toolbar;
    this.videoViewLayoutContainer = videoViewLayoutContainer;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    // Returns the root typed as MotionLayout, so callers can use it without casting.
    return rootView;
  }

  @NonNull
  public static CameraDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation. If attachToParent is true the root is added manually, and a null parent
    // then throws.
    View root = inflater.inflate(R.layout.camera_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDetailsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups start with app_bar and bottom_bar_container. This order decides which ID the
      // exception reports when several are missing.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
      if (appBar == null) {
        id = R.id.app_bar;
        break missingId;
      }

      FrameLayout bottomBarContainer = ViewBindings.findChildViewById(rootView, R.id.bottom_bar_container);
      if (bottomBarContainer == null) {
        id = R.id.bottom_bar_container;
        break missingId;
      }

      // Optional: looked up without a null check and wrapped in its binding only when found.
      View crvDisabled = ViewBindings.findChildViewById(rootView, R.id.crv_disabled);
      ErrorBannerDeviceDetailViewLayoutBinding crvDisabledBinding;
      if (crvDisabled != null) {
        crvDisabledBinding = ErrorBannerDeviceDetailViewLayoutBinding.bind(crvDisabled);
      } else {
        crvDisabledBinding = null;
      }

      LinearLayout defaultStateContainer = ViewBindings.findChildViewById(rootView, R.id.default_state_container);
      if (defaultStateContainer == null) {
        id = R.id.default_state_container;
        break missingId;
      }

      // No check follows, so an absent view leaves emptyTouchableView null rather than failing.
      View emptyTouchableView = ViewBindings.findChildViewById(rootView, R.id.empty_touchable_view);

      // Required include: looked up as a plain View, checked, then wrapped by
      // DeviceDetailsErrorBinding.bind.
      View errorMessage = ViewBindings.findChildViewById(rootView, R.id.error_message);
      if (errorMessage == null) {
        id = R.id.error_message;
        break missingId;
      }
      DeviceDetailsErrorBinding errorMessageBinding = DeviceDetailsErrorBinding.bind(errorMessage);

      FrameLayout firstContainer = ViewBindings.findChildViewById(rootView, R.id.first_container);
      if (firstContainer == null) {
        id = R.id.first_container;
        break missingId;
      }

      FrameLayout floodLightContainer = ViewBindings.findChildViewById(rootView, R.id.flood_light_container);
      if (floodLightContainer == null) {
        id = R.id.flood_light_container;
        break missingId;
      }

      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        id = R.id.fragment_container;
        break missingId;
      }

      // Second optional include; a null lookup simply leaves goProductTourBinding null.
      View goProductTour = ViewBindings.findChildViewById(rootView, R.id.go_product_tour);
      DeviceDetailsProductTourMessageBinding goProductTourBinding;
      if (goProductTour != null) {
        goProductTourBinding = DeviceDetailsProductTourMessageBinding.bind(goProductTour);
      } else {
        goProductTourBinding = null;
      }

      // The TabLayout and its FrameLayout container are separate required views; either one
      // missing aborts the bind.
      TabLayout modeChange = ViewBindings.findChildViewById(rootView, R.id.mode_change);
      if (modeChange == null) {
        id = R.id.mode_change;
        break missingId;
      }

      FrameLayout modeChangeContainer = ViewBindings.findChildViewById(rootView, R.id.mode_change_container);
      if (modeChangeContainer == null) {
        id = R.id.mode_change_container;
        break missingId;
      }

      FrameLayout timeRemainingContainer = ViewBindings.findChildViewById(rootView, R.id.time_remaining_container);
      if (timeRemainingContainer == null) {
        id = R.id.time_remaining_container;
        break missingId;
      }

      // Required include, wrapped after the null check so the nested bind never receives null.
      View timelineInclude = ViewBindings.findChildViewById(rootView, R.id.timeline_include);
      if (timelineInclude == null) {
        id = R.id.timeline_include;
        break missingId;
      }
      TimelineUx4LayoutBinding timelineIncludeBinding = TimelineUx4LayoutBinding.bind(timelineInclude);

      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      FrameLayout videoViewLayoutContainer = ViewBindings.findChildViewById(rootView, R.id.video_view_layout_container);
      if (videoViewLayoutContainer == null) {
        id = R.id.video_view_layout_container;
        break missingId;
      }

      // All required lookups succeeded, and the optional ones are passed through as found or as
      // null. The cast requires the root to be a MotionLayout.
      return new CameraDetailsFragmentBinding((MotionLayout) rootView, appBar, bottomBarContainer,
          crvDisabledBinding, defaultStateContainer, emptyTouchableView, errorMessageBinding,
          firstContainer, floodLightContainer, fragmentContainer, goProductTourBinding, modeChange,
          modeChangeContainer, timeRemainingContainer, timelineIncludeBinding, toolbar,
          videoViewLayoutContainer);
    }
    // Only reached by a break. For example, if toolbar is the first missing required ID, the
    // message names toolbar even when later views are absent as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
