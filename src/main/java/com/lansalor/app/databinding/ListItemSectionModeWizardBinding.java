/*
 * Binds the list_item_section_mode_wizard layout, whose root is itself the only view, a single
 * text view. bind() does no child lookups and simply casts the root.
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

public final class ListItemSectionModeWizardBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView listItemSectionText;

  private ListItemSectionModeWizardBinding(@NonNull ArloTextView rootView,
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
  public static ListItemSectionModeWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionModeWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_section_mode_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionModeWizardBinding bind(@NonNull View rootView) {
    // The explicit check is needed because no ID lookup would otherwise catch a null root before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and listItemSectionText are the same object; a root of any other type throws
    // ClassCastException.
    ArloTextView listItemSectionText = (ArloTextView) rootView;
    return new ListItemSectionModeWizardBinding((ArloTextView) rootView, listItemSectionText);
  }
}
