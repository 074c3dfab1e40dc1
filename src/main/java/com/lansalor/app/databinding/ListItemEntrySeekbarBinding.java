/*
 * Wraps an inflated list_item_entry_seekbar layout in an object holding typed references to its
 * seek bar and eight ArloTextView children, so callers skip repeated findViewById calls. Either
 * inflate overload builds the view tree and passes it to bind, which resolves each child by ID
 * once and constructs the instance; bind also works on a tree inflated elsewhere. If a child is
 * absent, bind throws a NullPointerException naming the first missing ID, so the layout and this
 * class must change together.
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

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;

public final class ListItemEntrySeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind casts the root itself into this field, so it needs no lookup
   * of its own.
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

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ListItemEntrySeekbarBinding(@NonNull ConstraintLayout rootView,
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
  public static ListItemEntrySeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntrySeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the parent only
    // supplies layout params and addView below does the attaching; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_item_entry_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntrySeekbarBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks to the shared error path with id still holding the ID not found;
    // lookups run in a fixed order, so when several views are missing the earliest one, starting
    // with the seek bar, is reported.
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout fails here
      // with ClassCastException rather than the missing-view message.
      ConstraintLayout includedListItemEntry = (ConstraintLayout) rootView;
      id = R.id.list_item_entry_seekbar;
      // findViewById searches rootView and its descendants; a view with this ID but a different
      // class throws ClassCastException on assignment instead of breaking out.
      AppCompatSeekBar listItemEntrySeekbar = rootView.findViewById(id);
      if (listItemEntrySeekbar == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_center_value;
      ArloTextView listItemEntrySeekbarCenterValue = rootView.findViewById(id);
      if (listItemEntrySeekbarCenterValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_left_value;
      ArloTextView listItemEntrySeekbarLeftValue = rootView.findViewById(id);
      if (listItemEntrySeekbarLeftValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_quarter_value;
      ArloTextView listItemEntrySeekbarQuarterValue = rootView.findViewById(id);
      if (listItemEntrySeekbarQuarterValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_right_value;
      ArloTextView listItemEntrySeekbarRightValue = rootView.findViewById(id);
      if (listItemEntrySeekbarRightValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_threequarter_value;
      ArloTextView listItemEntrySeekbarThreequarterValue = rootView.findViewById(id);
      if (listItemEntrySeekbarThreequarterValue == null) {
        break missingId;
      }

      id = R.id.list_item_entry_seekbar_value;
      ArloTextView listItemEntrySeekbarValue = rootView.findViewById(id);
      if (listItemEntrySeekbarValue == null) {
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

      // Reached only after all nine lookups succeed; the root is passed twice, as rootView and as
      // includedListItemEntry.
      return new ListItemEntrySeekbarBinding((ConstraintLayout) rootView, includedListItemEntry,
          listItemEntrySeekbar, listItemEntrySeekbarCenterValue, listItemEntrySeekbarLeftValue,
          listItemEntrySeekbarQuarterValue, listItemEntrySeekbarRightValue,
          listItemEntrySeekbarThreequarterValue, listItemEntrySeekbarValue, listItemEntrySummary,
          listItemEntryTitle);
    }
    // getResourceName turns the saved numeric ID into a readable name, for example
    // com.lansalor.app:id/list_item_entry_title when the title is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
