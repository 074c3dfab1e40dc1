/*
 * Binds one migration warning item: a root LinearLayout with title, description and warning text
 * views, plus a type icon and a warning icon. Both inflate overloads inflate the item unattached,
 * add it to the parent if asked, and then call bind. Bind finds all five children by id and throws
 * on the first one missing.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.migration.R;

public final class MigrationWarningItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final TextView warningText;

  private MigrationWarningItemBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull TextView title, @NonNull ImageView typeIcon, @NonNull ImageView warningIcon,
      @NonNull TextView warningText) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
    this.typeIcon = typeIcon;
    this.warningIcon = warningIcon;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrationWarningItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrationWarningItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the item itself; with true the
    // parent would come back, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.migration_warning_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrationWarningItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order description, title, type_icon, warning_icon, warning_text. id is
    // reassigned before each search, so after a break it holds the id of the view that failed.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root must be a LinearLayout for the cast
      // to hold.
      return new MigrationWarningItemBinding((LinearLayout) rootView, description, title, typeIcon,
          warningIcon, warningText);
    }
    // For example, a layout that lacks warning_icon breaks at the fourth check, and the message
    // gives that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
