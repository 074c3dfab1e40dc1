/*
 * Wraps the custom_alert_title layout, whose root view is itself a TextView, so no child lookups
 * are needed. The inflate overloads create the view and pass it to bind, which casts the root once
 * and stores it as both the root and the title.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.privacycenter.R;

public final class CustomAlertTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private CustomAlertTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomAlertTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomAlertTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the root still gets layout params built from
    // the parent, while the inflater returns the new root rather than the parent; attaching by
    // hand then needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_alert_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomAlertTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is made: title and rootView are the same object, and a root of any other view type
    // throws ClassCastException here.
    TextView title = (TextView) rootView;

    return new CustomAlertTitleBinding((TextView) rootView, title);
  }
}
