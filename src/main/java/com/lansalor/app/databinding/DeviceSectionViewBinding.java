/*
 * Binds the device section header layout, whose root is a single text view, so the root and the
 * one public text field refer to the same object.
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

public final class DeviceSectionViewBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView listItemSectionText;

  private DeviceSectionViewBinding(@NonNull ArloTextView rootView,
      @NonNull ArloTextView listItemSectionText) {
    this.rootView = rootView;
    this.listItemSectionText = listItemSectionText;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.device_section_view, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSectionViewBinding bind(@NonNull View rootView) {
    // With no child views to look up, a null root is the only failure checked before the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

      // The text field is the root itself, cast to the text view type. A root of any other type
      // throws a ClassCastException here.
      ArloTextView listItemSectionText = (ArloTextView) rootView;
    return new DeviceSectionViewBinding((ArloTextView) rootView, listItemSectionText);
  }
}
