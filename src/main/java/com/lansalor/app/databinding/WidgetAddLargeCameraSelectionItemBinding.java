/*
 * Binds a layout whose root is itself the only named view, a LinearLayout. bind makes no child
 * lookups: it rejects null, casts the view and passes the same object as both the root and
 * addVideoViewLayoutContainer. Those two fields are one view, so any change through either one
 * shows on both.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class WidgetAddLargeCameraSelectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addVideoViewLayoutContainer;

  private WidgetAddLargeCameraSelectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addVideoViewLayoutContainer) {
    this.rootView = rootView;
    this.addVideoViewLayoutContainer = addVideoViewLayoutContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAddLargeCameraSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAddLargeCameraSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here. Attaching waits for addView, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_add_large_camera_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAddLargeCameraSelectionItemBinding bind(@NonNull View rootView) {
    // No child lookup exists to fail on a null view, so this guard rejects it up front, with the
    // argument name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a LinearLayout throws ClassCastException here.
    LinearLayout addVideoViewLayoutContainer = (LinearLayout) rootView;

    return new WidgetAddLargeCameraSelectionItemBinding((LinearLayout) rootView,
        addVideoViewLayoutContainer);
  }
}
