/*
 * Binds the settings_device_share_list_item layout: a ConstraintLayout row with a checkmark image,
 * title and summary texts, and two checkmark entry sub-layouts at its start and end. bind finds
 * each view by id in order. For the two sub-layouts it passes the found view to
 * ViewCheckmarkListItemEntryBinding.bind and stores the nested binding instead of the raw view, so
 * callers reach their inner views through listItemCheckmarkStart and listItemCheckmarkEnd. An
 * instance is built only after all five lookups succeed.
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
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.utils.databinding.ViewCheckmarkListItemEntryBinding;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsDeviceShareListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView listItemCheckmark;

  /**
   * Same binding type as listItemCheckmarkStart but applied to a different subtree, so the two
   * fields have the same shape and never share views.
   */
  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmarkEnd;

  @NonNull
  public final ViewCheckmarkListItemEntryBinding listItemCheckmarkStart;

  @NonNull
  public final ArloTextView listItemEntrySummary;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  private SettingsDeviceShareListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView listItemCheckmark,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmarkEnd,
      @NonNull ViewCheckmarkListItemEntryBinding listItemCheckmarkStart,
      @NonNull ArloTextView listItemEntrySummary, @NonNull ArloTextView listItemEntryTitle) {
    this.rootView = rootView;
    this.listItemCheckmark = listItemCheckmark;
    this.listItemCheckmarkEnd = listItemCheckmarkEnd;
    this.listItemCheckmarkStart = listItemCheckmarkStart;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryTitle = listItemEntryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceShareListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceShareListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_device_share_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceShareListItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.list_item_checkmark;
      ImageView listItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmark == null) {
        break missingId;
      }

      id = R.id.list_item_checkmark_end;
      // Only the id is checked here, so a plain View is enough; giving its contents types is left
      // to the nested bind call.
      View listItemCheckmarkEnd = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmarkEnd == null) {
        break missingId;
      }
      // The nested bind runs right after its own lookup and before the later ids are checked. It
      // has therefore already run when a later view, such as the title, turns out to be missing.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmarkEnd = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmarkEnd);

      id = R.id.list_item_checkmark_start;
      View listItemCheckmarkStart = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmarkStart == null) {
        break missingId;
      }
      // The start sub-layout gets its own nested binding, built the same way from the view found
      // under list_item_checkmark_start.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmarkStart = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmarkStart);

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

      // The end binding comes before the start binding, matching the constructor's parameter
      // order. Both have the same type, so swapping them would still compile and would quietly
      // exchange the two fields.
      return new SettingsDeviceShareListItemBinding((ConstraintLayout) rootView, listItemCheckmark,
          binding_listItemCheckmarkEnd, binding_listItemCheckmarkStart, listItemEntrySummary,
          listItemEntryTitle);
    }
    // Reached only through a break, so id names the first of the five views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
