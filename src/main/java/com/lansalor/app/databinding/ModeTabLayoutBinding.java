/*
 * Wraps a layout whose root is itself a FrameLayout and which needs no child lookups. bind casts
 * the root and stores it twice, as the private root and as the public modeTabFrameLayout field, so
 * getRoot and that field return the same object.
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

public final class ModeTabLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout modeTabFrameLayout;

  private ModeTabLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout modeTabFrameLayout) {
    this.rootView = rootView;
    this.modeTabFrameLayout = modeTabFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mode_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModeTabLayoutBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else here touches the root, and casting null succeeds. This
    // check stops a null root from yielding a binding with null fields and reports it under the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root, not a child. A root that is not a FrameLayout fails here with a
    // ClassCastException.
    FrameLayout modeTabFrameLayout = (FrameLayout) rootView;

    return new ModeTabLayoutBinding((FrameLayout) rootView, modeTabFrameLayout);
  }
}
