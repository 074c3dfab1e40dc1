/*
 * Binds the automations_section_item layout, whose root view is itself the section's title text
 * view. inflate() creates it unattached, optionally adds it to the parent and calls bind(), which
 * looks up no child views and exposes the root under both fields.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.routines.R;
import com.lansalor.ui.view.ArloTextView;

public final class AutomationsSectionItemBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  private AutomationsSectionItemBinding(@NonNull ArloTextView rootView,
      @NonNull ArloTextView listItemEntryTitle) {
    this.rootView = rootView;
    this.listItemEntryTitle = listItemEntryTitle;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AutomationsSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutomationsSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the text view itself; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.automations_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutomationsSectionItemBinding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, since there is no child lookup that would fail otherwise.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be the custom text view type; another view type fails with a
    // ClassCastException.
    ArloTextView listItemEntryTitle = (ArloTextView) rootView;
    // The same object fills both fields, so the root and listItemEntryTitle always refer to one
    // view.
    return new AutomationsSectionItemBinding(listItemEntryTitle, listItemEntryTitle);
  }
}
