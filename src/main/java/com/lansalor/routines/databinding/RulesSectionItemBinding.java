/*
 * Binds a section header whose whole layout is a single custom text view. The root and the title
 * field are therefore the same object, and no child lookup is done.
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

public final class RulesSectionItemBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  private RulesSectionItemBinding(@NonNull ArloTextView rootView,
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
  public static RulesSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RulesSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rules_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RulesSectionItemBinding bind(@NonNull View rootView) {
    // The parameter annotation is not checked at run time, so a null root is rejected here with an
    // exception naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    ArloTextView listItemEntryTitle = (ArloTextView) rootView;
    return new RulesSectionItemBinding((ArloTextView) rootView, listItemEntryTitle);
  }
}
