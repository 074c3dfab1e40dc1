/*
 * Binds the list_item_entry_xlarge_image layout, a ConstraintLayout row with an icon, four text
 * views, a trailing image, a padding image and a constraint Barrier. inflate() creates the tree
 * and optionally attaches it to a parent, then bind() resolves every child by ID and stores them
 * in final fields for direct access. The Barrier is looked up like any other view because it is
 * one in the tree, though it draws nothing and serves only as a layout guide. A missing child ends
 * binding with an exception naming its ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemEntryXlargeImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView listItemEntryDescription;

  @NonNull
  public final ImageView listItemEntryIcon;

  @NonNull
  public final ArloTextView listItemEntrySummary;

  @NonNull
  public final ArloTextView listItemEntryText;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  @NonNull
  public final ImageView listItemImageNext;

  @NonNull
  public final ImageView paddingHolder;

  @NonNull
  public final Barrier rightTitlesBarrier;

  private ListItemEntryXlargeImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView listItemEntryDescription, @NonNull ImageView listItemEntryIcon,
      @NonNull ArloTextView listItemEntrySummary, @NonNull ArloTextView listItemEntryText,
      @NonNull ArloTextView listItemEntryTitle, @NonNull ImageView listItemImageNext,
      @NonNull ImageView paddingHolder, @NonNull Barrier rightTitlesBarrier) {
    this.rootView = rootView;
    this.listItemEntryDescription = listItemEntryDescription;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemImageNext = listItemImageNext;
    this.paddingHolder = paddingHolder;
    this.rightTitlesBarrier = rightTitlesBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryXlargeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryXlargeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout's root, not parent, is returned, while
    // parent still shapes its layout params. Attaching is done explicitly and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_entry_xlarge_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryXlargeImageBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path can name the view that was missing; the first
    // absent view in the order below stops the search.
    int id;
    missingId: {
      id = R.id.list_item_entry_description;
      ArloTextView listItemEntryDescription = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryDescription == null) {
        break missingId;
      }

      id = R.id.list_item_entry_icon;
      ImageView listItemEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryIcon == null) {
        break missingId;
      }

      id = R.id.list_item_entry_summary;
      ArloTextView listItemEntrySummary = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySummary == null) {
        break missingId;
      }

      id = R.id.list_item_entry_text;
      ArloTextView listItemEntryText = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryText == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      id = R.id.list_item_image_next;
      ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageNext == null) {
        break missingId;
      }

      id = R.id.padding_holder;
      ImageView paddingHolder = ViewBindings.findChildViewById(rootView, id);
      if (paddingHolder == null) {
        break missingId;
      }

      id = R.id.right_titles_barrier;
      // The generic lookup returns whatever view carries this ID; if that view is not a Barrier,
      // the assignment fails with ClassCastException rather than the missing-view error.
      Barrier rightTitlesBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightTitlesBarrier == null) {
        break missingId;
      }

      // All eight lookups succeeded here; the root cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ListItemEntryXlargeImageBinding((ConstraintLayout) rootView,
          listItemEntryDescription, listItemEntryIcon, listItemEntrySummary, listItemEntryText,
          listItemEntryTitle, listItemImageNext, paddingHolder, rightTitlesBarrier);
    }
    // Converts the numeric ID into its resource name for the message; for an ID absent from these
    // resources, getResourceName throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
