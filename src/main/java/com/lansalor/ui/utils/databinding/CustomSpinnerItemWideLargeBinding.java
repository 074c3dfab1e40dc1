/*
 * Wraps custom_spinner_item_wide_large, a layout whose whole content is one text view. inflate
 * builds that view and bind casts it once, placing the same object in rootView and text1. No child
 * search runs, so the only failures are a null root or a root of another type.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding class for the custom_spinner_item_wide_large.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class CustomSpinnerItemWideLargeBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  /**
   * Points at the root view itself, not at a child; changes made through text1 show up on
   * getRoot() as well.
   */
  @NonNull
  public final ArloTextView text1;

  private CustomSpinnerItemWideLargeBinding(@NonNull ArloTextView rootView,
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
  public static CustomSpinnerItemWideLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerItemWideLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_spinner_item_wide_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerItemWideLargeBinding bind(@NonNull View rootView) {
    // Guards the null case with the message "rootView". Bindings with children report a resource
    // name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both arguments come from one cast, so a wrong root type throws ClassCastException before
    // construction.
    return new CustomSpinnerItemWideLargeBinding((ArloTextView) rootView, (ArloTextView) rootView);
  }
}
