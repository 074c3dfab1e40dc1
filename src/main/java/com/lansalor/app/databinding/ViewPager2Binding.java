/*
 * Binds a layout whose root is itself a ViewPager2, so bind needs no child lookups. bind rejects
 * null, casts the root, and stores that one object as both rootView and viewPager2, so getRoot and
 * the viewPager2 field refer to the same view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lansalor.app.R;

public final class ViewPager2Binding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 viewPager2;

  private ViewPager2Binding(@NonNull ViewPager2 rootView, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPager2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPager2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pager_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPager2Binding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException with the message "rootView", because the
    // @NonNull annotation alone does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than ViewPager2 throws ClassCastException here.
    ViewPager2 viewPager2 = (ViewPager2) rootView;

    return new ViewPager2Binding((ViewPager2) rootView, viewPager2);
  }
}
