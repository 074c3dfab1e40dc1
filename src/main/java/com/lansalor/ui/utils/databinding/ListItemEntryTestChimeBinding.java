/*
 * Binds the test-chime list-entry layout. It inflates the layout or takes an inflated root, looks
 * up a button, two text views, a padding image and an included checkmark, and keeps them in final
 * fields. The checkmark is wrapped in its own ViewCheckmarkListItemEntryBinding, so callers reach
 * its parts through that nested object and not through a plain view. The first child that cannot
 * be found stops bind and is reported by its resource name.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemEntryTestChimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding built from the view found under list_item_checkmark, not a direct
   * view reference.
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

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded.
   */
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
    // The layout is inflated detached so that its own root comes back, and it is attached by hand
    // when asked. parent must not be null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_entry_test_chime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryTestChimeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      id = R.id.list_item_checkmark;
      // The checkmark is looked up as a plain View because it is only passed to the nested bind
      // below and is never stored directly.
      View listItemCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckmark == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so the nested binding is created even when a later
      // child turns out to be missing and bind then throws.
      ViewCheckmarkListItemEntryBinding binding_listItemCheckmark = ViewCheckmarkListItemEntryBinding.bind(listItemCheckmark);

      id = R.id.list_item_entry_button;
      ArloButton listItemEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryButton == null) {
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

      id = R.id.padding_holder;
      ImageView paddingHolder = ViewBindings.findChildViewById(rootView, id);
      if (paddingHolder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup. A root of another type
      // that still has all the children fails with ClassCastException at this point.
      return new ListItemEntryTestChimeBinding((ConstraintLayout) rootView,
          binding_listItemCheckmark, listItemEntryButton, listItemEntrySummary, listItemEntryTitle,
          paddingHolder);
    }
    // getResourceName converts the id left by the failed check into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
