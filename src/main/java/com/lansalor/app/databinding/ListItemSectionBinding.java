/*
 * Wraps the list_item_section layout, whose root is itself a single ArloTextView, so bind has no
 * children to look up and only checks the root for null and casts it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;

public final class ListItemSectionBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView listItemSectionText;

  private ListItemSectionBinding(@NonNull ArloTextView rootView,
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
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionBinding bind(@NonNull View rootView) {
    // With no findViewById call that could fail on null, this check is what stops a null root from
    // producing a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The section text is the root itself, so rootView and listItemSectionText are the same
    // object; a root of any other class throws ClassCastException here.
    ArloTextView listItemSectionText = (ArloTextView) rootView;

    return new ListItemSectionBinding((ArloTextView) rootView, listItemSectionText);
  }
}
