/*
 * Wraps a layout made of one text view that serves both as the root and as text1, built from the
 * medium spinner item resource. There are no children to find, so bind just rejects null and
 * casts.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class CustomSpinnerItemMediumBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView text1;

  private CustomSpinnerItemMediumBinding(@NonNull ArloTextView rootView,
      @NonNull ArloTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerItemMediumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerItemMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to derive layout params, and attaching is left to addView. That call
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_spinner_item_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerItemMediumBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the same object as the root, so a layout whose top element is another type fails
    // here with ClassCastException.
    ArloTextView text1 = (ArloTextView) rootView;

    return new CustomSpinnerItemMediumBinding((ArloTextView) rootView, text1);
  }
}
