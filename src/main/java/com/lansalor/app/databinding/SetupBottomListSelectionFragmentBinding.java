/*
 * Gives typed access to the views of the setup_bottom_list_selection_fragment layout: a separator,
 * an image-with-animation container and a list under a ConstraintLayout root. inflate creates the
 * tree and always ends in bind. bind requires all three children and throws a NullPointerException
 * naming the first absent id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.ui.listview.AutoHeightListView;

public final class SetupBottomListSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so bind checks only that some view carries this id.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final ImageWithAnimationConstraintLayout setupImageWithAnimationContainer;

  @NonNull
  public final AutoHeightListView setupListView;

  private SetupBottomListSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View separatorView,
      @NonNull ImageWithAnimationConstraintLayout setupImageWithAnimationContainer,
      @NonNull AutoHeightListView setupListView) {
    this.rootView = rootView;
    this.separatorView = separatorView;
    this.setupImageWithAnimationContainer = setupImageWithAnimationContainer;
    this.setupListView = setupListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupBottomListSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupBottomListSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only lends its layout params. Attaching happens below, and attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_bottom_list_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupBottomListSelectionFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      // The ids are used exactly as the layout declares them; separatorView is camel case while
      // the other two use underscores.
      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.setup_image_with_animation_container;
      // The local's type fixes the lookup's result type, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
      ImageWithAnimationConstraintLayout setupImageWithAnimationContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupImageWithAnimationContainer == null) {
        break missingId;
      }

      id = R.id.setup_list_view;
      AutoHeightListView setupListView = ViewBindings.findChildViewById(rootView, id);
      if (setupListView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new SetupBottomListSelectionFragmentBinding((ConstraintLayout) rootView, separatorView,
          setupImageWithAnimationContainer, setupListView);
    }
    // Example: with the separator and container found but no setup_list_view, id holds
    // R.id.setup_list_view, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
