/*
 * Wraps an inflated list_item_entry_test_chime layout with typed references to its button, title
 * and summary texts, an ImageView named paddingHolder, and a nested
 * ViewCheckmarkListItemEntryBinding for the included checkmark. inflate builds the tree and hands
 * it to bind. bind finds each child by ID and delegates the checkmark to the nested binding's
 * bind. It throws a NullPointerException naming the first missing ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;

public final class ListItemEntryTestChimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a bare view; its getRoot returns the checkmark ImageView.
   */
  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmark;

  @NonNull
  public final ArloButton listItemEntryButton;

  @NonNull
  public final ArloTextView listItemEntrySummary;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  @NonNull
  public final ImageView paddingHolder;

  private ListItemEntryTestChimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmark,
      @NonNull ArloButton listItemEntryButton, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ArloTextView listItemEntryTitle, @NonNull ImageView paddingHolder) {
    this.rootView = rootView;
    this.listItemCheckmark = listItemCheckmark;
    this.listItemEntryButton = listItemEntryButton;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryTitle = listItemEntryTitle;
    this.paddingHolder = paddingHolder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryTestChimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryTestChimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by the addView below, which
    // throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.list_item_entry_test_chime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryTestChimeBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run checkmark, button, summary, title, then padding holder, and that order decides
    // which ID is reported when several are missing.
    missingId: {
      id = R.id.list_item_checkmark;
      // Fetched as a plain View because the nested bind does its own cast; the null check comes
      // first so a missing checkmark is reported by ID rather than by the nested bind's bare
      // rootView message.
      View listItemCheckmark = rootView.findViewById(id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // The nested bind casts the found view to ImageView, so the included checkmark must be an
      // ImageView or a ClassCastException escapes here.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmark = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmark);

      id = R.id.list_item_entry_button;
      ArloButton listItemEntryButton = rootView.findViewById(id);
      if (listItemEntryButton == null) {
        break missingId;
      }

      id = R.id.list_item_entry_summary;
      ArloTextView listItemEntrySummary = rootView.findViewById(id);
      if (listItemEntrySummary == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = rootView.findViewById(id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      id = R.id.padding_holder;
      ImageView paddingHolder = rootView.findViewById(id);
      if (paddingHolder == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a wrong root type surfaces only when
      // all children are present.
      return new ListItemEntryTestChimeBinding((ConstraintLayout) rootView,
          binding_listItemCheckmark, listItemEntryButton, listItemEntrySummary, listItemEntryTitle,
          paddingHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
