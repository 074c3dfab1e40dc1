/*
 * Binds a layout whose root is itself the section text view. No child lookup is needed, and this
 * binding never reports a missing id. inflate creates the view, and bind only null-checks and
 * casts it.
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
    // bind does no lookup that would fail first, so a null root is rejected here with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as the root, so listItemSectionText and getRoot() return one view. A
    // root of another type fails here with ClassCastException.
    ArloTextView listItemSectionText = (ArloTextView) rootView;

    return new ListItemSectionBinding((ArloTextView) rootView, listItemSectionText);
  }
}
