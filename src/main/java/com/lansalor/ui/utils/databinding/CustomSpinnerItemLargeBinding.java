/*
 * Wraps custom_spinner_item_large, whose top view is itself the only text view, so bind performs
 * no child lookups. inflate creates that view and bind casts it once, storing the same object in
 * both rootView and text1. As a result, getRoot() and text1 always refer to one view.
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
 * A view binding class for the custom_spinner_item_large.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class CustomSpinnerItemLargeBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  /**
   * Identical to the root; the separate public field lets callers reach the text through its
   * layout ID name.
   */
  @NonNull
  public final ArloTextView text1;

  private CustomSpinnerItemLargeBinding(@NonNull ArloTextView rootView,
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
  public static CustomSpinnerItemLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerItemLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_spinner_item_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerItemLargeBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the missing-ID search used by bindings with children.
    // The message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new CustomSpinnerItemLargeBinding((ArloTextView) rootView, (ArloTextView) rootView);
  }
}
