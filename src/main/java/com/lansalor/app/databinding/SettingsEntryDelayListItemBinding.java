/*
 * Holds typed references for one entry-delay list item: a ConstraintLayout with a checkmark image,
 * an icon image, a name text, and a delay label with its value. inflate creates the row, and bind
 * resolves the five children in order, so a caller can also bind an existing row view directly.
 * Any missing child aborts with a NullPointerException naming it.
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
import com.lansalor.ui.view.ArloTextView;

public final class SettingsEntryDelayListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fetched first in bind, so it is the id reported when every child is missing.
   */
  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final ArloTextView exitDelay;

  @NonNull
  public final ArloTextView exitDelayValue;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ArloTextView name;

  private SettingsEntryDelayListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkmark, @NonNull ArloTextView exitDelay,
      @NonNull ArloTextView exitDelayValue, @NonNull ImageView image, @NonNull ArloTextView name) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.exitDelay = exitDelay;
    this.exitDelayValue = exitDelayValue;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsEntryDelayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsEntryDelayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the row layout params for that container without attaching
    // it; attachToParent true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_entry_delay_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsEntryDelayListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      // exitDelay and exitDelayValue are separate views looked up one after the other; if only the
      // value is missing, id holds R.id.exitDelayValue when the block is left.
      id = R.id.exitDelay;
      ArloTextView exitDelay = ViewBindings.findChildViewById(rootView, id);
      if (exitDelay == null) {
        break missingId;
      }

      id = R.id.exitDelayValue;
      ArloTextView exitDelayValue = ViewBindings.findChildViewById(rootView, id);
      if (exitDelayValue == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      ArloTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Built only when all five were found; the cast requires the row root to be a
      // ConstraintLayout.
      return new SettingsEntryDelayListItemBinding((ConstraintLayout) rootView, checkmark, exitDelay,
          exitDelayValue, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
