/*
 * Wraps a hint layout consisting of a single platform TextView, exposed both as the root and as
 * text1. inflate creates it from its layout resource. bind only checks for null and casts, with no
 * child lookup.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class GoogleLogoCompletionHintLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private GoogleLogoCompletionHintLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleLogoCompletionHintLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleLogoCompletionHintLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.google_logo_completion_hint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleLogoCompletionHintLayoutBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView rather than letting a null
    // root be stored in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself the text view; a different top element type throws ClassCastException
    // here.
    TextView text1 = (TextView) rootView;

    return new GoogleLogoCompletionHintLayoutBinding((TextView) rootView, text1);
  }
}
