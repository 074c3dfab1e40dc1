/*
 * Wraps one inflated color entry row so callers reach its four child views through typed fields
 * instead of repeated lookups. Callers either inflate the row layout or hand an existing row to
 * bind. bind looks each child up once, fails on the first missing one, and builds the fixed holder
 * that getRoot and the fields expose.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.lansalor.ui.view.ArloTextView;

public final class RoutinesSingleColorEntryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView colorCircle;

  @NonNull
  public final ArloTextView colorText;

  @NonNull
  public final ImageView listItemImageNext;

  @NonNull
  public final ArloTextView title;

  private RoutinesSingleColorEntryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView colorCircle, @NonNull ArloTextView colorText,
      @NonNull ImageView listItemImageNext, @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.colorText = colorText;
    this.listItemImageNext = listItemImageNext;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutinesSingleColorEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutinesSingleColorEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps the return value the row itself rather than the parent,
    // while a non-null parent still supplies layout params. Attachment is then done by hand, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.routines_single_color_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutinesSingleColorEntryItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // missing view and skips the later lookups.
    missingId: {
      id = R.id.color_circle;
      ImageView colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      id = R.id.color_text;
      ArloTextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      id = R.id.list_item_image_next;
      ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageNext == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast needs the row's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new RoutinesSingleColorEntryItemBinding((ConstraintLayout) rootView, colorCircle,
          colorText, listItemImageNext, title);
    }
    // Reached only through a break, this turns the numeric ID into its full resource name so the
    // exception names the absent view. For example, a row lacking title reports the title entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
