/*
 * Wraps the simple_list_item_1_arlo layout, whose root is itself an ArloTextView, so getRoot and
 * text1 return the same view object. The one-argument inflate inflates detached with no parent,
 * while the three-argument form can attach to one.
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

public final class SimpleListItem1ArloBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView text1;

  private SimpleListItem1ArloBinding(@NonNull ArloTextView rootView, @NonNull ArloTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleListItem1ArloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleListItem1ArloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_list_item_1_arlo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleListItem1ArloBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message "rootView" ahead of the cast. No ID
    // lookup is done, so no missing-view error can arise here, but a root of another type fails
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ArloTextView text1 = (ArloTextView) rootView;

    return new SimpleListItem1ArloBinding((ArloTextView) rootView, text1);
  }
}
