/*
 * Binds the routines_list_item_entry_seekbar layout, a ConstraintLayout row with a seek bar and
 * eight ArloTextView labels, to typed fields. inflate creates the row and delegates to bind. bind
 * takes the root itself as includedListItemEntry, then finds the remaining nine views one by one
 * and builds the binding. The first missing ID ends the search with an exception naming it, and
 * since every field is final, a binding keeps the same view objects for its whole life.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.ui.view.ArloTextView;

public final class RoutinesListItemEntrySeekbarBinding implements ViewBinding {
  /**
   * Root of the layout; the same object is also exposed publicly as includedListItemEntry.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same view as rootView, not a separate child: bind assigns it from the root, so any
   * change made through one is seen through the other.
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

  private RoutinesListItemEntrySeekbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout includedListItemEntry,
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
  public static RoutinesListItemEntrySeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesListItemEntrySeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the row root is returned; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.routines_list_item_entry_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesListItemEntrySeekbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is used directly instead of being looked up, because findChildViewById searches
      // below the root and would not match the root's own ID. This cast also runs before any
      // lookup, so a root that is not a ConstraintLayout throws ClassCastException before any ID
      // is checked.
      ConstraintLayout includedListItemEntry = (ConstraintLayout) rootView;

      // Lookups follow field order from the seek bar to the title, and a null result breaks to the
      // throw with id still set to that view's ID.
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

      // For example, if every label up to the three-quarter one is found but this one is not, id
      // is R.id.list_item_entry_seekbar_value and the message names it.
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

      // rootView and includedListItemEntry receive the same instance here.
      return new RoutinesListItemEntrySeekbarBinding((ConstraintLayout) rootView,
          includedListItemEntry, listItemEntrySeekbar, listItemEntrySeekbarCenterValue,
          listItemEntrySeekbarLeftValue, listItemEntrySeekbarQuarterValue,
          listItemEntrySeekbarRightValue, listItemEntrySeekbarThreequarterValue,
          listItemEntrySeekbarValue, listItemEntrySummary, listItemEntryTitle);
    }
    // Resolves the numeric ID to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
