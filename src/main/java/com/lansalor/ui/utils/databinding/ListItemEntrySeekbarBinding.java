/*
 * Holds typed references to the views of the seekbar list-entry layout so callers can reach them
 * without doing their own lookups. A caller either inflates the layout through one of the inflate
 * overloads, which end in bind, or passes an already inflated root straight to bind. bind looks up
 * each required child by id in a fixed order. It stops at the first child it cannot find and
 * throws with that view's resource name; otherwise it hands every view to the private constructor.
 * Each field is final and set once, so the views a binding points at never change after bind
 * returns.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemEntrySeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself into this field
   * instead of looking up a child. Anything done through either field acts on one view.
   */
  @NonNull
  public final ConstraintLayout includedListItemEntry;

  @NonNull
  public final ArloTextView listItemEntryContent;

  @NonNull
  public final AppCompatSeekBar listItemEntrySeekbar;

  @NonNull
  public final ArloTextView listItemEntrySeekbarCenterValue;

  @NonNull
  public final ArloTextView listItemEntrySeekbarLeftValue;

  @NonNull
  public final ArloTextView listItemEntrySeekbarQuarterValue;

  @NonNull
  public final ArloTextView listItemEntrySeekbarRightValue;

  @NonNull
  public final ArloTextView listItemEntrySeekbarThreequarterValue;

  @NonNull
  public final ArloTextView listItemEntrySeekbarValue;

  @NonNull
  public final ArloTextView listItemEntrySummary;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  private ListItemEntrySeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout includedListItemEntry, @NonNull ArloTextView listItemEntryContent,
      @NonNull AppCompatSeekBar listItemEntrySeekbar,
      @NonNull ArloTextView listItemEntrySeekbarCenterValue,
      @NonNull ArloTextView listItemEntrySeekbarLeftValue,
      @NonNull ArloTextView listItemEntrySeekbarQuarterValue,
      @NonNull ArloTextView listItemEntrySeekbarRightValue,
      @NonNull ArloTextView listItemEntrySeekbarThreequarterValue,
      @NonNull ArloTextView listItemEntrySeekbarValue, @NonNull ArloTextView listItemEntrySummary,
      @NonNull ArloTextView listItemEntryTitle) {
    this.rootView = rootView;
    this.includedListItemEntry = includedListItemEntry;
    this.listItemEntryContent = listItemEntryContent;
    this.listItemEntrySeekbar = listItemEntrySeekbar;
    this.listItemEntrySeekbarCenterValue = listItemEntrySeekbarCenterValue;
    this.listItemEntrySeekbarLeftValue = listItemEntrySeekbarLeftValue;
    this.listItemEntrySeekbarQuarterValue = listItemEntrySeekbarQuarterValue;
    this.listItemEntrySeekbarRightValue = listItemEntrySeekbarRightValue;
    this.listItemEntrySeekbarThreequarterValue = listItemEntrySeekbarThreequarterValue;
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
  public static ListItemEntrySeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntrySeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so that the inflater returns the layout's own root and
    // not the parent; parent only supplies layout params. The root is added by hand below, so bind
    // always receives the layout root. When attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_entry_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntrySeekbarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // This cast runs before any child lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child can be reported.
      ConstraintLayout includedListItemEntry = (ConstraintLayout) rootView;
      // Checks run in the order written, and only the first gap is reported. If both summary and
      // title are absent, the break at the summary check leaves id on list_item_entry_summary, and
      // title is never examined.
      id = R.id.list_item_entry_content;
      ArloTextView listItemEntryContent = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryContent == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar;
      // The generic result is cast to the declared variable type. A view that carries this id but
      // is of another class therefore throws ClassCastException here instead of breaking out.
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

      id = R.id.list_item_entry_seekbar_quarter_value;
      ArloTextView listItemEntrySeekbarQuarterValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarQuarterValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_right_value;
      ArloTextView listItemEntrySeekbarRightValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarRightValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_threequarter_value;
      ArloTextView listItemEntrySeekbarThreequarterValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarThreequarterValue == null) {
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

      // This line is reached only when all ten lookups succeeded. The root is passed twice, once
      // as rootView and once as includedListItemEntry.
      return new ListItemEntrySeekbarBinding((ConstraintLayout) rootView, includedListItemEntry,
          listItemEntryContent, listItemEntrySeekbar, listItemEntrySeekbarCenterValue,
          listItemEntrySeekbarLeftValue, listItemEntrySeekbarQuarterValue,
          listItemEntrySeekbarRightValue, listItemEntrySeekbarThreequarterValue,
          listItemEntrySeekbarValue, listItemEntrySummary, listItemEntryTitle);
    }
    // This line is reached only through a break. getResourceName turns the stored numeric id into
    // its resource name so the message names the view, and the exception is thrown so that no
    // binding with a null field is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
