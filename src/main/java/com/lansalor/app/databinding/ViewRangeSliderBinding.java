/*
 * Binds a layout made only of a Material RangeSlider at its root, with no child fields. Callers
 * reach the slider through getRoot, which is typed as RangeSlider so no cast is needed at the call
 * site. inflate optionally attaches the root to parent and then defers to bind, which rejects null
 * and casts.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.google.android.material.slider.RangeSlider;

public final class ViewRangeSliderBinding implements ViewBinding {
  @NonNull
  private final RangeSlider rootView;

  private ViewRangeSliderBinding(@NonNull RangeSlider rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RangeSlider getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRangeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRangeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the slider itself rather than parent, so bind can cast it.
    View root = inflater.inflate(R.layout.view_range_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRangeSliderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException here.
    return new ViewRangeSliderBinding((RangeSlider) rootView);
  }
}
