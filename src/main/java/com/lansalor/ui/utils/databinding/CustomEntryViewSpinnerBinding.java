/*
 * Wraps the custom_entry_view_spinner layout. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each required child by resource ID and returns a holder of
 * typed, final references. The top view must be a ConstraintLayout, and it is stored twice, as
 * rootView and as includedListItemEntry. The holder sets no text and registers no listeners, so
 * each bind simply produces a fresh set of references.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding class for the custom_entry_view_spinner.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class CustomEntryViewSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the root view for both constructor
   * arguments.
   */
  @NonNull
  public final ConstraintLayout includedListItemEntry;

  @NonNull
  public final ArloTextView listItemEntryContent;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  @NonNull
  public final TextView selectedMode;

  @NonNull
  public final Spinner spinner;

  /**
   * Private, so instances come only from bind, after every child lookup has succeeded.
   */
  private CustomEntryViewSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout includedListItemEntry,
      @NonNull ArloTextView listItemEntryContent,
      @NonNull ArloTextView listItemEntryTitle, @NonNull TextView selectedMode,
      @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.includedListItemEntry = includedListItemEntry;
    this.listItemEntryContent = listItemEntryContent;
    this.listItemEntryTitle = listItemEntryTitle;
    this.selectedMode = selectedMode;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomEntryViewSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomEntryViewSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand below means the root handed to bind is always the
    // layout's own top view. The parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.custom_entry_view_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomEntryViewSpinnerBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a top view that is not a ConstraintLayout fails with
    // ClassCastException before any missing child is reported.
    ConstraintLayout includedListItemEntry = (ConstraintLayout) rootView;
    // id holds the ID being searched. After a break it names exactly the view that was absent; for
    // example, a layout without the spinner reaches the throw with id equal to R.id.spinner.
    int id = R.id.list_item_entry_content;
    missingId: {
      // findChildViewById returns null when no descendant has the ID. A view of another type fails
      // the implicit cast with ClassCastException.
      ArloTextView listItemEntryContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryContent == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      id = R.id.selectedMode;
      TextView selectedMode = ViewBindings.findChildViewById(rootView, id);
      if (selectedMode == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new CustomEntryViewSpinnerBinding((ConstraintLayout) rootView,
          includedListItemEntry, listItemEntryContent, listItemEntryTitle,
          selectedMode, spinner);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its resource name
    // for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
