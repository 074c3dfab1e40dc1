/*
 * Binds the emergency_response_set_up_native_activity layout, whose root is itself a
 * FragmentContainerView with no children to look up. Because of that, bind makes no id lookups: it
 * only null-checks the root and casts it. The result is one object exposed through both getRoot
 * and emergencyResponseSetUpMainContainer.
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

public final class EmergencyResponseSetUpNativeActivityBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Same object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final FragmentContainerView emergencyResponseSetUpMainContainer;

  private EmergencyResponseSetUpNativeActivityBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView emergencyResponseSetUpMainContainer) {
    this.rootView = rootView;
    this.emergencyResponseSetUpMainContainer = emergencyResponseSetUpMainContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyResponseSetUpNativeActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyResponseSetUpNativeActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emergency_response_set_up_native_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseSetUpNativeActivityBinding bind(@NonNull View rootView) {
    // This explicit check is needed because no child lookup runs that would fail first. A null
    // root throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a FragmentContainerView.
    FragmentContainerView emergencyResponseSetUpMainContainer = (FragmentContainerView) rootView;

    return new EmergencyResponseSetUpNativeActivityBinding((FragmentContainerView) rootView,
        emergencyResponseSetUpMainContainer);
  }
}
