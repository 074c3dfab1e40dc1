/*
 * Binds a layout holding a title, a content text, a selected-mode label and a spinner, all inside
 * one constraint layout that is also exposed as its own field. Callers either inflate the layout
 * through one of the two inflate methods or hand an existing view to bind. bind looks up each
 * required child by id and builds the holder. The resulting object only keeps references and does
 * no further lookup.
 */
package com.lansalor.app.databinding;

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

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class CustomEntryViewSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself rather than searching
   * for a child. Changes made through either field affect one view.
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

  private CustomEntryViewSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout includedListItemEntry,
      @NonNull ArloTextView listItemEntryContent, @NonNull ArloTextView listItemEntryTitle,
      @NonNull TextView selectedMode, @NonNull Spinner spinner) {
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomEntryViewSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without adding the view to
    // it. Attaching is done by the explicit addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.custom_entry_view_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomEntryViewSpinnerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first
    // missing child. For example, a layout lacking the title passes the first lookup, stops at the
    // second, and the exception names the list_item_entry_title resource.
    missingId: {
      ConstraintLayout includedListItemEntry = (ConstraintLayout) rootView;

      id = R.id.list_item_entry_content;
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

      return new CustomEntryViewSpinnerBinding((ConstraintLayout) rootView, includedListItemEntry,
          listItemEntryContent, listItemEntryTitle, selectedMode, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
