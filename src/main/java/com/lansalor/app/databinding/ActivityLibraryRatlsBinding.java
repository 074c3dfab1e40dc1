/*
 * Holds typed references to the views of the activity_library_ratls layout, so callers avoid
 * repeated id lookups. Either inflate overload builds the view tree and hands it to bind. bind
 * checks that the toolbar, fragment container and snackbar container exist under the root, then
 * builds a holder whose fields never change. The root itself serves as carouselContainer, so both
 * references point to the same ConstraintLayout. If any required child is missing, bind throws
 * instead of returning a partial binding.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ActivityLibraryRatlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout carouselContainer;

  @NonNull
  public final Toolbar carouselToolbar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  private ActivityLibraryRatlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout carouselContainer, @NonNull Toolbar carouselToolbar,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull CoordinatorLayout snackbarContainer) {
    this.rootView = rootView;
    this.carouselContainer = carouselContainer;
    this.carouselToolbar = carouselToolbar;
    this.fragmentContainer = fragmentContainer;
    this.snackbarContainer = snackbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLibraryRatlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLibraryRatlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent's layout params apply to the root without adding
    // it. The addView below then attaches it at most once, so a caller asking to attach must
    // supply a non-null parent.
    View root = inflater.inflate(R.layout.activity_library_ratls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLibraryRatlsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast instead of looked up, so carouselContainer and getRoot() return the same
      // view. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // child is checked.
      ConstraintLayout carouselContainer = (ConstraintLayout) rootView;

      id = R.id.carouselToolbar;
      Toolbar carouselToolbar = ViewBindings.findChildViewById(rootView, id);
      if (carouselToolbar == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.snackbarContainer;
      CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      return new ActivityLibraryRatlsBinding((ConstraintLayout) rootView, carouselContainer,
          carouselToolbar, fragmentContainer, snackbarContainer);
    }
    // id still holds the last id tried, which is the first missing one. For example, with the
    // toolbar found but fragmentContainer absent, the message ends with fragmentContainer's
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
