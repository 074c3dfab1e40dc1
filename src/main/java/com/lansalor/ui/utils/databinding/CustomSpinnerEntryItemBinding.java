/*
 * Wraps the custom_spinner_entry_item layout, a ConstraintLayout row with a checkmark image, a
 * title and a subtitle. inflate builds the tree and passes it to bind. bind finds checkmark,
 * subtitle and title in that order and stops at the first one that is absent, reporting its
 * resource name. The result keeps final references that never change after construction.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding class for the custom_spinner_entry_item.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class CustomSpinnerEntryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final ArloTextView subtitle;

  @NonNull
  public final ArloTextView title;

  /**
   * Reachable only through bind, so every field is non-null once an instance exists.
   */
  private CustomSpinnerEntryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkmark, @NonNull ArloTextView subtitle,
      @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSpinnerEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached row with no parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSpinnerEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, the view is added
    // to parent afterwards, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.custom_spinner_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSpinnerEntryItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it identifies the view that was not
    // found.
    int id = R.id.checkmark;
    missingId: {
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.subtitle;
      ArloTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A top view that is not a
      // ConstraintLayout then fails here with ClassCastException.
      return new CustomSpinnerEntryItemBinding((ConstraintLayout) rootView, checkmark, subtitle,
          title);
    }
    // Only reached when one of the three lookups returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
