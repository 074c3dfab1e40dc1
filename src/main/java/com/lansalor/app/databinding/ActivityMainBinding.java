/*
 * Binds the activity_main layout, exposing its ConstraintLayout root and an optional logo image.
 * Unlike the other bindings here, bind never reports a missing view: the logo lookup may return
 * null, and that null is stored as is.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null whenever the inflated layout has no view with this id, so callers must check before using
   * it.
   */
  @Nullable
  public final ImageView imageviewArloLogo;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @Nullable ImageView imageviewArloLogo) {
    this.rootView = rootView;
    this.imageviewArloLogo = imageviewArloLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The logo view is optional, so a missing one is not an error.
    ImageView imageviewArloLogo = ViewBindings.findChildViewById(rootView, R.id.imageview_arlo_logo);
    // The only failure path left is the cast, which throws ClassCastException if the root is not a
    // ConstraintLayout.
    return new ActivityMainBinding((ConstraintLayout) rootView, imageviewArloLogo);
  }
}
