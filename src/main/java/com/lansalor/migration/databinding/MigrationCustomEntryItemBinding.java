/*
 * View binding for the migration_custom_entry_item layout, with a ConstraintLayout root and six
 * required children. These are two ImageViews (arrow, icon), three TextViews (devices_count,
 * subtitle, title) and a plain View (top_spacing). bind() resolves them in that order, breaks out
 * at the first null, and throws NullPointerException naming that resource. Otherwise it builds the
 * binding with every child non-null.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.migration.R;

public final class MigrationCustomEntryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Bound to the resource id devices_count; the field name is the camel-case form of that id.
   */
  @NonNull
  public final TextView devicesCount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so the view with id top_spacing may be of any View class.
   */
  @NonNull
  public final View topSpacing;

  private MigrationCustomEntryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView devicesCount, @NonNull ImageView icon,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull View topSpacing) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.devicesCount = devicesCount;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
    this.topSpacing = topSpacing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrationCustomEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrationCustomEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind() receives the item's own root.
    View root = inflater.inflate(R.layout.migration_custom_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrationCustomEntryItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      // Trace with title absent: arrow, devices_count, icon and subtitle are found, then id
      // becomes R.id.title, the lookup returns null, control breaks, and the message reads
      // "Missing required view with ID: " followed by title's resource name.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.devices_count;
      TextView devicesCount = ViewBindings.findChildViewById(rootView, id);
      if (devicesCount == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is the last required lookup; passing it is the only way to reach the return below.
      id = R.id.top_spacing;
      View topSpacing = ViewBindings.findChildViewById(rootView, id);
      if (topSpacing == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown.
      return new MigrationCustomEntryItemBinding((ConstraintLayout) rootView, arrow, devicesCount,
          icon, subtitle, title, topSpacing);
    }
    // Resolves the numeric id to its full resource name to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
