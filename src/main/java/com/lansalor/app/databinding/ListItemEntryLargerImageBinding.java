/*
 * Holds direct references to the views of the list_item_entry_larger_image layout, whose root is a
 * RelativeLayout. Both inflate overloads create the layout and pass its root to bind, and bind can
 * also wrap a view inflated elsewhere. It looks up eight child ids in a fixed order, with no
 * nested bindings, and builds the binding only when all are found; otherwise it throws, naming the
 * first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemEntryLargerImageBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the root it receives to that type; reached only
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  /**
   * The only container among the bound children. bind does not check which of the other views sit
   * inside it.
   */
  @NonNull
  public final LinearLayout mainContentWrapper;

  @NonNull
  public final ImageView paddingHolder;

  /**
   * Private, so instances come only from bind. Several parameters share a type, so the argument
   * order in bind must match this signature.
   */
  private ListItemEntryLargerImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloTextView listItemEntryDescription, @NonNull ImageView listItemEntryIcon,
      @NonNull ArloTextView listItemEntrySummary, @NonNull ArloTextView listItemEntryText,
      @NonNull ArloTextView listItemEntryTitle, @NonNull ImageView listItemImageNext,
      @NonNull LinearLayout mainContentWrapper, @NonNull ImageView paddingHolder) {
    this.rootView = rootView;
    this.listItemEntryDescription = listItemEntryDescription;
    this.listItemEntryIcon = listItemEntryIcon;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryText = listItemEntryText;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemImageNext = listItemImageNext;
    this.mainContentWrapper = mainContentWrapper;
    this.paddingHolder = paddingHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryLargerImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntryLargerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Passing parent still lets the inflater build layout params, and
    // adding the root below keeps the returned root the layout's own root.
    View root = inflater.inflate(R.layout.list_item_entry_larger_image, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryLargerImageBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its id below.
    int id;
    // Lookups run in the order written, starting with list_item_entry_description. The first
    // missing view ends the search, so only that one is reported.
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

      id = R.id.main_content_wrapper;
      LinearLayout mainContentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mainContentWrapper == null) {
        break missingId;
      }

      id = R.id.padding_holder;
      ImageView paddingHolder = ViewBindings.findChildViewById(rootView, id);
      if (paddingHolder == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a different root type throws
      // ClassCastException here, after every lookup has passed.
      return new ListItemEntryLargerImageBinding((RelativeLayout) rootView,
          listItemEntryDescription, listItemEntryIcon, listItemEntrySummary, listItemEntryText,
          listItemEntryTitle, listItemImageNext, mainContentWrapper, paddingHolder);
    }
    // getResourceName gives the qualified package:type/entry name of the id left in id, so the
    // message names the exact entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
