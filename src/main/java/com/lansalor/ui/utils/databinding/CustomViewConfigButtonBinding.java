/*
 * Wraps custom_view_config_button, a FrameLayout holding a config image and a done card. inflate
 * builds the tree and passes it to bind, which looks up config and then done. bind throws naming
 * the first ID that is absent. Otherwise both children are exposed as public final fields,
 * alongside the frame returned by getRoot.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.google.android.material.card.MaterialCardView;

/**
 * A view binding class for the custom_view_config_button.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class CustomViewConfigButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView config;

  @NonNull
  public final MaterialCardView done;

  /**
   * Private; only bind creates instances, and only after both lookups succeed.
   */
  private CustomViewConfigButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageView config,
      @NonNull MaterialCardView done) {
    this.rootView = rootView;
    this.config = config;
    this.done = done;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewConfigButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewConfigButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; attaching happens below only when requested, so bind
    // always sees the layout's top view.
    View root = inflater.inflate(R.layout.custom_view_config_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewConfigButtonBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched so the exception below can name it. If config is missing, done
    // is never looked up.
    int id = R.id.config;
    missingId: {
      ImageView config = ViewBindings.findChildViewById(rootView, id);
      if (config == null) {
        break missingId;
      }

      id = R.id.done;
      MaterialCardView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a different top view type throws ClassCastException
      // even when both children exist.
      return new CustomViewConfigButtonBinding((FrameLayout) rootView, config, done);
    }
    // Reached only when config or done was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
