/*
 * Wraps a layout whose root is a lone ImageView, so getRoot and icon return the same object.
 * inflate builds the tree from R.layout.widget_privacy_shield_closed_icon and passes it to bind,
 * which checks for null and casts without searching for children.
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

public final class WidgetPrivacyShieldClosedIconBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView icon;

  private WidgetPrivacyShieldClosedIconBinding(@NonNull ImageView rootView,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivacyShieldClosedIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivacyShieldClosedIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attachToParent true then adds the root manually
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.widget_privacy_shield_closed_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivacyShieldClosedIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails this cast with ClassCastException.
    ImageView icon = (ImageView) rootView;

    return new WidgetPrivacyShieldClosedIconBinding((ImageView) rootView, icon);
  }
}
