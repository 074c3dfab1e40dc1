/*
 * Wraps custom_view_seekbar_with_ticks, a ConstraintLayout row holding a title, a seek bar, a
 * current-value text and five label texts. inflate creates the tree and passes it to bind. bind
 * casts the root, finds the eight children in a fixed order, and stops at the first one that is
 * absent, naming its resource in the exception. The root is stored twice, as rootView and as
 * includedListItemEntry. The holder itself sets no label text and registers no seek bar listener;
 * it only keeps the references.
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

/**
 * A view binding class for the custom_view_seekbar_with_ticks.xml layout.
 * This class provides direct access to the views in the layout.
 */
public final class CustomViewSeekbarWithTicksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both parameters.
   */
  @NonNull
  public final ConstraintLayout includedListItemEntry;

  /**
   * Typed as AppCompatSeekBar, so the layout's view with this ID must be that class or a subclass,
   * or the lookup's implicit cast fails.
   */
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

  /**
   * Distinct from the five label fields above; bind treats it as just another required child.
   */
  @NonNull
  public final ArloTextView listItemEntrySeekbarValue;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  /**
   * Private, with ten parameters matching the field order. Only bind calls it, so the argument
   * order there must stay aligned with this list.
   */
  private CustomViewSeekbarWithTicksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout includedListItemEntry,
      @NonNull AppCompatSeekBar listItemEntrySeekbar,
      @NonNull ArloTextView listItemEntrySeekbarCenterValue,
      @NonNull ArloTextView listItemEntrySeekbarLeftValue,
      @NonNull ArloTextView listItemEntrySeekbarQuarterValue,
      @NonNull ArloTextView listItemEntrySeekbarRightValue,
      @NonNull ArloTextView listItemEntrySeekbarThreequarterValue,
      @NonNull ArloTextView listItemEntrySeekbarValue,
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
    this.listItemEntryTitle = listItemEntryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSeekbarWithTicksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewSeekbarWithTicksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root.
    // Attaching happens afterwards only when requested.
    View root = inflater.inflate(R.layout.custom_view_seekbar_with_ticks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSeekbarWithTicksBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a top view that is not a ConstraintLayout fails with
    // ClassCastException before a missing child could be reported.
    ConstraintLayout includedListItemEntry = (ConstraintLayout) rootView;
    // id follows each lookup. For example, if the seek bar and the center label exist but the left
    // label does not, the break leaves id equal to R.id.list_item_entry_seekbar_left_value, and
    // the message names that resource.
    int id = R.id.list_item_entry_seekbar;
    // Any failed lookup breaks out of this labeled block straight to the throw, skipping
    // construction.
    missingId: {
      AppCompatSeekBar listItemEntrySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbar == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the resource names. When several views are
      // absent, only the first in this order is reported.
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

      // Even after the five labels are found, a missing value text still aborts the whole bind.
      id = R.id.list_item_entry_seekbar_value;
      ArloTextView listItemEntrySeekbarValue = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySeekbarValue == null) {
        break missingId;
      }

      // The title is searched last; its absence is reported only when all seven earlier lookups
      // succeeded.
      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, so no field of the result can be
      // null.
      return new CustomViewSeekbarWithTicksBinding((ConstraintLayout) rootView, includedListItemEntry,
          listItemEntrySeekbar, listItemEntrySeekbarCenterValue, listItemEntrySeekbarLeftValue,
          listItemEntrySeekbarQuarterValue, listItemEntrySeekbarRightValue,
          listItemEntrySeekbarThreequarterValue, listItemEntrySeekbarValue, listItemEntryTitle);
    }
    // Reached only through a break; getResourceName converts the numeric id into the resource name
    // shown in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
