/*
 * Binds the non_camera_details_fragment layout, whose root is a CoordinatorLayout, to typed fields
 * for a frame container, an error banner, a fragment container and a toolbar. inflate creates the
 * tree and passes its root to bind. bind finds each required id beneath the root in order and
 * throws with the resource name of the first one that is missing. The errorBanner field is not a
 * view but a nested binding, built from the view found under the errorBanner id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class NonCameraDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * A binding over the banner's own layout rather than a view; bind creates it from the view with
   * id errorBanner.
   */
  @NonNull
  public final ErrorBannerDeviceDetailViewLayoutBinding errorBanner;

  @NonNull
  public final FragmentContainerView feedContainer;

  @NonNull
  public final ArloToolbar toolbar;

  private NonCameraDetailsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout container,
      @NonNull ErrorBannerDeviceDetailViewLayoutBinding errorBanner,
      @NonNull FragmentContainerView feedContainer, @NonNull ArloToolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.errorBanner = errorBanner;
    this.feedContainer = feedContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NonCameraDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NonCameraDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached below, so bind always gets the layout root rather than the
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.non_camera_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NonCameraDetailsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.errorBanner;
      View errorBanner = ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }
      // The nested layout is bound as soon as its root is found. Any exception that nested bind
      // throws propagates from here, before the feed container and toolbar are looked up.
      ErrorBannerDeviceDetailViewLayoutBinding errorBanner_binding = ErrorBannerDeviceDetailViewLayoutBinding.bind(errorBanner);

      id = R.id.feed_container;
      FragmentContainerView feedContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a CoordinatorLayout; any other root type
      // throws ClassCastException here even when every id was found.
      return new NonCameraDetailsFragmentBinding((CoordinatorLayout) rootView, container,
          errorBanner_binding, feedContainer, toolbar);
    }
    // Reached only by break, with id holding the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
