/*
 * Binds the activity_call layout, whose only view is its FragmentContainerView root. The binding
 * therefore exposes that root both through getRoot and as callContainer. bind makes no id lookups,
 * so it cannot fail because a child is missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class ActivityCallBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * This is the same object as rootView; bind takes it from the root instead of searching by id.
   */
  @NonNull
  public final FragmentContainerView callContainer;

  private ActivityCallBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView callContainer) {
    this.rootView = rootView;
    this.callContainer = callContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would pass both casts and
    // produce a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FragmentContainerView callContainer = (FragmentContainerView) rootView;

    return new ActivityCallBinding((FragmentContainerView) rootView, callContainer);
  }
}
