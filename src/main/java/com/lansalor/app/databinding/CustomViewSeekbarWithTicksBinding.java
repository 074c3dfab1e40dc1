package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;

/**
 * Gives typed access to the tick-labelled seek bar layout: a ConstraintLayout root, an
 * AppCompatSeekBar, text views for the left, quarter, center, three-quarter and right ticks, a
 * current-value text and a title. inflate builds the layout and hands it to bind. bind resolves
 * each view by id in a fixed order and throws on the first one that is absent.
 * includedListItemEntry is never looked up; it is the root itself, so it and getRoot return the
 * same object.
 */
public final class CustomViewSeekbarWithTicksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, taken from the cast root in bind rather than found by id.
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
  public final ArloTextView listItemEntryTitle;

  /**
   * Private, so instances exist only once bind has found all eight looked-up views.
   */
  private CustomViewSeekbarWithTicksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout includedListItemEntry,
      @NonNull AppCompatSeekBar listItemEntrySeekbar,
      @NonNull ArloTextView listItemEntrySeekbarCenterValue,
      @NonNull ArloTextView listItemEntrySeekbarLeftValue,
      @NonNull ArloTextView listItemEntrySeekbarQuarterValue,
      @NonNull ArloTextView listItemEntrySeekbarRightValue,
      @NonNull ArloTextView listItemEntrySeekbarThreequarterValue,
      @NonNull ArloTextView listItemEntrySeekbarValue, @NonNull ArloTextView listItemEntryTitle) {
    this.rootView = rootView;
    this.includedListItemEntry = includedListItemEntry;
    this.listItemEntrySeekbar = listItemEntrySeekbar;
    this.listItemEntrySeekbarCenterValue = listItemEntrySeekbarCenterValue;
    this.listItemEntrySeekbarLeftValue = listItemEntrySeekbarLeftValue;
    this.listItemEntrySeekbarQuarterValue = listItemEntrySeekbarQuarterValue;
    this.listItemEntrySeekbarRightValue = listItemEntrySeekbarRightValue;
    this.listItemEntrySeekbarThreequarterValue = listItemEntrySeekbarThreequarterValue;
    this.listItemEntrySeekbarValue = listItemEntrySeekbarValue;
    this.listItemEntryTitle = listItemEntryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSeekbarWithTicksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the new root is added to parent after inflation, and the binding
   * still wraps that root.
   */
  @NonNull
  public static CustomViewSeekbarWithTicksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, parent only provides layout parameters for the root; the explicit addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.custom_view_seekbar_with_ticks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSeekbarWithTicksBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // id is set before each lookup, so a break from this labelled block leaves id on the view that
    // was not found.
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any lookup is
      // made.
      ConstraintLayout includedListItemEntry = (ConstraintLayout) rootView;

      // The lookups run in a fixed order (seek bar, then the center, left, quarter, right and
      // three-quarter tick labels, then value and title), so only the first missing view is
      // reported.
      id = R.id.list_item_entry_seekbar;
      AppCompatSeekBar listItemEntrySeekbar = rootView.findViewById(R.id.list_item_entry_seekbar);
      if (listItemEntrySeekbar == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_center_value;
      ArloTextView listItemEntrySeekbarCenterValue = rootView.findViewById(R.id.list_item_entry_seekbar_center_value);
      if (listItemEntrySeekbarCenterValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_left_value;
      ArloTextView listItemEntrySeekbarLeftValue = rootView.findViewById(R.id.list_item_entry_seekbar_left_value);
      if (listItemEntrySeekbarLeftValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_quarter_value;
      ArloTextView listItemEntrySeekbarQuarterValue = rootView.findViewById(R.id.list_item_entry_seekbar_quarter_value);
      if (listItemEntrySeekbarQuarterValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_right_value;
      ArloTextView listItemEntrySeekbarRightValue = rootView.findViewById(R.id.list_item_entry_seekbar_right_value);
      if (listItemEntrySeekbarRightValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_threequarter_value;
      ArloTextView listItemEntrySeekbarThreequarterValue = rootView.findViewById(R.id.list_item_entry_seekbar_threequarter_value);
      if (listItemEntrySeekbarThreequarterValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_value;
      ArloTextView listItemEntrySeekbarValue = rootView.findViewById(R.id.list_item_entry_seekbar_value);
      if (listItemEntrySeekbarValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = rootView.findViewById(R.id.list_item_entry_title);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      // Both the first and second arguments are the same root object, once as the root and once as
      // includedListItemEntry.
      return new CustomViewSeekbarWithTicksBinding((ConstraintLayout) rootView,
          includedListItemEntry, listItemEntrySeekbar, listItemEntrySeekbarCenterValue,
          listItemEntrySeekbarLeftValue, listItemEntrySeekbarQuarterValue,
          listItemEntrySeekbarRightValue, listItemEntrySeekbarThreequarterValue,
          listItemEntrySeekbarValue, listItemEntryTitle);
    }
    // For example, if only the title is missing, id still holds R.id.list_item_entry_title, and
    // the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
