/*
 * Binds the setup_informational_fragment layout, whose only bound view is its root, an
 * ImageWithAnimationConstraintLayout. bind does no child lookup: it casts the given view and
 * passes the same object as both the root and setupImageWithAnimationContainer. The two fields
 * therefore always refer to one view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;

public final class SetupInformationalFragmentBinding implements ViewBinding {
  @NonNull
  private final ImageWithAnimationConstraintLayout rootView;

  /**
   * The same object as rootView; public so callers can reach the container as a field without
   * calling getRoot.
   */
  @NonNull
  public final ImageWithAnimationConstraintLayout setupImageWithAnimationContainer;

  private SetupInformationalFragmentBinding(
      @NonNull ImageWithAnimationConstraintLayout rootView,
      @NonNull ImageWithAnimationConstraintLayout setupImageWithAnimationContainer) {
    this.rootView = rootView;
    this.setupImageWithAnimationContainer = setupImageWithAnimationContainer;
  }

  @Override
  @NonNull
  public ImageWithAnimationConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupInformationalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupInformationalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_informational_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupInformationalFragmentBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a null view would be stored in both
    // fields. The check instead fails at once with a NullPointerException whose message is
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageWithAnimationConstraintLayout setupImageWithAnimationContainer = (ImageWithAnimationConstraintLayout) rootView;

    return new SetupInformationalFragmentBinding(setupImageWithAnimationContainer, setupImageWithAnimationContainer);
  }
}
