/*
 * Binds the activity_library_carousel layout. Its ConstraintLayout root also serves as
 * carouselContainer, and beneath it sit a Toolbar, a ViewPager2 and a CoordinatorLayout. inflate
 * builds the tree and passes it to bind. bind casts the root first and then looks up the three
 * children in order, throwing a NullPointerException naming the first missing id. A binding is
 * created only when all three lookups succeed.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.app.R;

public final class ActivityLibraryCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind assigns the root to it instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout carouselContainer;

  @NonNull
  public final Toolbar carouselToolbar;

  @NonNull
  public final ViewPager2 carouselViewPager;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  private ActivityLibraryCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout carouselContainer, @NonNull Toolbar carouselToolbar,
      @NonNull ViewPager2 carouselViewPager, @NonNull CoordinatorLayout snackbarContainer) {
    this.rootView = rootView;
    this.carouselContainer = carouselContainer;
    this.carouselToolbar = carouselToolbar;
    this.carouselViewPager = carouselViewPager;
    this.snackbarContainer = snackbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below, and a null parent with
    // attachToParent true throws a NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_library_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryCarouselBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a missing child can be reported.
      ConstraintLayout carouselContainer = (ConstraintLayout) rootView;

      id = R.id.carouselToolbar;
      Toolbar carouselToolbar = ViewBindings.findChildViewById(rootView, id);
      if (carouselToolbar == null) {
        break missingId;
      }

      id = R.id.carouselViewPager;
      ViewPager2 carouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager == null) {
        break missingId;
      }

      // Checked last, so if the toolbar or view pager is also missing, the error names one of
      // those instead.
      id = R.id.snackbarContainer;
      CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      return new ActivityLibraryCarouselBinding((ConstraintLayout) rootView, carouselContainer,
          carouselToolbar, carouselViewPager, snackbarContainer);
    }
    // id still holds the lookup that failed, because each break leaves the block right after its
    // own assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
