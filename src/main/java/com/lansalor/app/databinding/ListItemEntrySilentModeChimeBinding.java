/*
 * Binds the list_item_entry_silent_mode_chime layout, whose root is a ConstraintLayout holding a
 * title text view and a switch. inflate() creates and optionally attaches the tree, and bind()
 * then looks up both children by ID and keeps them in final fields. A missing child ends binding
 * with an exception naming its ID.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.CustomSwitch;

public final class ListItemEntrySilentModeChimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView listItemEntryTitle;

  @NonNull
  public final CustomSwitch listItemSwitch;

  private ListItemEntrySilentModeChimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView listItemEntryTitle, @NonNull CustomSwitch listItemSwitch) {
    this.rootView = rootView;
    this.listItemEntryTitle = listItemEntryTitle;
    this.listItemSwitch = listItemSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntrySilentModeChimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEntrySilentModeChimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params, and attachToParent set to
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_entry_silent_mode_chime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntrySilentModeChimeBinding bind(@NonNull View rootView) {
    int id;
    // The title is checked before the switch, so if both are absent only the title's ID appears in
    // the error.
    missingId: {
      id = R.id.list_item_entry_title;
      ArloTextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      id = R.id.list_item_switch;
      CustomSwitch listItemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (listItemSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ListItemEntrySilentModeChimeBinding((ConstraintLayout) rootView,
          listItemEntryTitle, listItemSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
