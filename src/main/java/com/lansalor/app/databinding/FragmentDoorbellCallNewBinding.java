/*
 * Binds a layout whose root FrameLayout is itself the container for the doorbell call screen, so
 * bind performs no child lookups. inflate loads the layout and delegates to bind, which wraps the
 * root in both fields.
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

public final class FragmentDoorbellCallNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout doorbellCallFragmentContainer;

  private FragmentDoorbellCallNewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout doorbellCallFragmentContainer) {
    this.rootView = rootView;
    this.doorbellCallFragmentContainer = doorbellCallFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoorbellCallNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoorbellCallNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_doorbell_call_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoorbellCallNewBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, this explicit check is what rejects a null root, with
    // "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so both fields hold the same FrameLayout. A root of any
    // other class fails this cast.
    FrameLayout doorbellCallFragmentContainer = (FrameLayout) rootView;

    return new FragmentDoorbellCallNewBinding((FrameLayout) rootView, doorbellCallFragmentContainer
        );
  }
}
