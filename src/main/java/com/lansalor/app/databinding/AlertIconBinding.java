/*
 * Wraps the alert_icon layout, whose root is a FloatingActionButton. The root is also the only
 * view exposed. bind does no child lookups; it checks for null and casts the root. inflate builds
 * the layout and then calls bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AlertIconBinding implements ViewBinding {
  /**
   * The same object as icon; both refer to the inflated root.
   */
  @NonNull
  private final FloatingActionButton rootView;

  @NonNull
  public final FloatingActionButton icon;

  private AlertIconBinding(@NonNull FloatingActionButton rootView,
      @NonNull FloatingActionButton icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertIconBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the button is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false in the inflater so the returned view is the button itself. addView
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertIconBinding bind(@NonNull View rootView) {
    // Explicit null check, so a null view fails here with the message "rootView" instead of at the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the icon itself, so a root that is not a FloatingActionButton throws
    // ClassCastException.
    FloatingActionButton icon = (FloatingActionButton) rootView;

    return new AlertIconBinding((FloatingActionButton) rootView, icon);
  }
}
