/*
 * Binds the six views of the automation_item layout, whose root is a ConstraintLayout: arrow, icon
 * and warning images, title and description texts, and a progress bar. inflate() creates the
 * layout without attaching it, optionally adds it to the parent, and passes the root to bind().
 * bind() looks up the children one by one in a fixed order and, on the first one it cannot find,
 * throws an exception carrying that view's resource name, so the binding is either complete or not
 * created at all.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class AutomationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView warningIcon;

  private AutomationItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView descriptionText, @NonNull ImageView icon, @NonNull ProgressBar progress,
      @NonNull TextView title, @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.descriptionText = descriptionText;
    this.icon = icon;
    this.progress = progress;
    this.title = title;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutomationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutomationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item's own root; the parent only supplies layout
    // params. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.automation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutomationItemBinding bind(@NonNull View rootView) {
    int id;
    // Because each lookup first stores its ID in id, a break leaves id pointing at the missing
    // view, and the code after the block reports it.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The warning icon is looked up by the resource ID warning_icon, unlike the other IDs, which
      // match their field names.
      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root view type fails here with a
      // ClassCastException.
      return new AutomationItemBinding((ConstraintLayout) rootView, arrow, descriptionText, icon,
          progress, title, warningIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the resource name of the first missing ID, so a layout lacking both arrow and title
    // reports only arrow.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
