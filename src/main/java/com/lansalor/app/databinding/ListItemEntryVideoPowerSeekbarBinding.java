/*
 * Binds the list_item_entry_video_power_seekbar layout, a ConstraintLayout row with a title, a
 * summary, a seek bar and four value text views. inflate() builds the tree and optionally attaches
 * it, then bind() finds each child by ID and hands them to the private constructor as final
 * fields. The bar and its labels can then be updated without repeated lookups. The root is exposed
 * twice, through getRoot() and as includedListItemEntry. A missing child aborts binding with a
 * NullPointerException naming its ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemEntryVideoPowerSeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; bind() fills it by casting the root, not by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout includedListItemEntry;

  @NonNull
  public final AppCompatSeekBar listItemEntrySeekbar;

  @NonNull
  public final ArloTextView listItemEntrySeekbarCenterValue;

  @NonNull
  public final ArloTextView listItemEntrySeekbarLeftValue;

  @NonNull
  public final ArloTextView listItemEntrySeekbarRightValue;

  @NonNull
  public final ArloTextView listItemEntrySeekbarValue;

  @NonNull
  public final ArloTextView listItemEntrySummary;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  private ListItemEntryVideoPowerSeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout includedListItemEntry,
      @NonNull AppCompatSeekBar listItemEntrySeekbar,
      @NonNull ArloTextView listItemEntrySeekbarCenterValue,
      @NonNull ArloTextView listItemEntrySeekbarLeftValue,
      @NonNull ArloTextView listItemEntrySeekbarRightValue,
      @NonNull ArloTextView listItemEntrySeekbarValue, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ArloTextView listItemEntryTitle) {
    this.rootView = rootView;
    this.includedListItemEntry = includedListItemEntry;
    this.listItemEntrySeekbar = listItemEntrySeekbar;
    this.listItemEntrySeekbarCenterValue = listItemEntrySeekbarCenterValue;
    this.listItemEntrySeekbarLeftValue = listItemEntrySeekbarLeftValue;
    this.listItemEntrySeekbarRightValue = listItemEntrySeekbarRightValue;
    this.listItemEntrySeekbarValue = listItemEntrySeekbarValue;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryTitle = listItemEntryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryVideoPowerSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryVideoPowerSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the inflated root is returned instead of
    // parent. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.list_item_entry_video_power_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryVideoPowerSeekbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before any ID is assigned, which is allowed because no break can happen until the
      // first lookup sets id. A root that is not a ConstraintLayout throws ClassCastException here
      // instead of the missing-view error.
      ConstraintLayout includedListItemEntry = (ConstraintLayout) rootView;

      // Lookups run in this order and id always holds the one being tried. If, say, the left and
      // right value labels were both absent, the message would name only the left one's ID.
      id = R.id.list_item_entry_seekbar;
      AppCompatSeekBar listItemEntrySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbar == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_center_value;
      ArloTextView listItemEntrySeekbarCenterValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarCenterValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_left_value;
      ArloTextView listItemEntrySeekbarLeftValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarLeftValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_right_value;
      ArloTextView listItemEntrySeekbarRightValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarRightValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_value;
      ArloTextView listItemEntrySeekbarValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_summary;
      ArloTextView listItemEntrySummary = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySummary == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views, so every field is non-null.
      return new ListItemEntryVideoPowerSeekbarBinding((ConstraintLayout) rootView,
          includedListItemEntry, listItemEntrySeekbar, listItemEntrySeekbarCenterValue,
          listItemEntrySeekbarLeftValue, listItemEntrySeekbarRightValue, listItemEntrySeekbarValue,
          listItemEntrySummary, listItemEntryTitle);
    }
    // getResourceName maps the numeric ID to a readable resource name for the message, and itself
    // throws Resources.NotFoundException for an ID these resources don't know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
