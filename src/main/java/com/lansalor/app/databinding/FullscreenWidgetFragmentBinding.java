/*
 * Wraps a layout whose root is a single FrameLayout and exposes that same view both as the root
 * and as container. There are no child lookups, so bind only checks for null and casts.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class FullscreenWidgetFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private FullscreenWidgetFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenWidgetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullscreenWidgetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fullscreen_widget_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenWidgetFragmentBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime. Casting null would succeed silently, so
    // a null root is rejected here with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root itself, not a child: both fields refer to one FrameLayout. A root of
    // any other type throws ClassCastException.
    FrameLayout container = (FrameLayout) rootView;

    return new FullscreenWidgetFragmentBinding((FrameLayout) rootView, container);
  }
}
