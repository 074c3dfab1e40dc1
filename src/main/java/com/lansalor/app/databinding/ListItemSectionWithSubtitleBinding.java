/*
 * Holds typed references to a LinearLayout root and its two ArloTextView children,
 * list_item_section_subtext and list_item_section_text, from the list_item_section_with_subtitle
 * layout. Callers either inflate the layout, which builds the views and hands the new root to
 * bind, or call bind on a view they already have. bind looks up each child by id and either builds
 * the holder or throws, naming the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ListItemSectionWithSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView listItemSectionSubtext;

  @NonNull
  public final ArloTextView listItemSectionText;

  private ListItemSectionWithSubtitleBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView listItemSectionSubtext, @NonNull ArloTextView listItemSectionText) {
    this.rootView = rootView;
    this.listItemSectionSubtext = listItemSectionSubtext;
    this.listItemSectionText = listItemSectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSectionWithSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionWithSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater only uses parent for layout params. Attaching is done below
    // with addView, so parent must be non-null when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.list_item_section_with_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionWithSubtitleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in field order. The first one that returns null breaks out of this block with id
    // still holding that id, which skips the constructor call.
    missingId: {
      id = R.id.list_item_section_subtext;
      ArloTextView listItemSectionSubtext = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionSubtext == null) {
        break missingId;
      }

      id = R.id.list_item_section_text;
      ArloTextView listItemSectionText = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, and it is only
      // reached once both children were found.
      return new ListItemSectionWithSubtitleBinding((LinearLayout) rootView, listItemSectionSubtext,
          listItemSectionText);
    }
    // getResourceName turns the int id into its full resource name for the message, so the
    // exception shows which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
