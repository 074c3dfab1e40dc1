/*
 * Binds the widget_warning_icon layout, whose root is itself the only ImageView, so getRoot() and
 * icon return the same view object. WidgetSmallBinding calls bind on its included alert icon view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class WidgetWarningIconBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView icon;

  private WidgetWarningIconBinding(@NonNull ImageView rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWarningIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWarningIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_warning_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWarningIconBinding bind(@NonNull View rootView) {
    // A null rootView fails at once with the message "rootView" rather than later at a cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done here: a root that is not an ImageView throws ClassCastException on
    // this cast.
    ImageView icon = (ImageView) rootView;

    return new WidgetWarningIconBinding((ImageView) rootView, icon);
  }
}
