/*
 * Gives one custom mode row typed access to its mode icon, name, arrow icon, progress bar and
 * success icon. inflate makes the layout unattached and passes the root to bind, which resolves
 * the five children by id in that order and casts the root to LinearLayout. The lookup stops at
 * the first absent id and throws a NullPointerException carrying that resource name, so any
 * binding that is returned has every field set.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for custom_mode_item.
 */
public final class CustomModeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView successIcon;

  private CustomModeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView modeIcon, @NonNull TextView name, @NonNull ImageView arrowIcon, @NonNull ProgressBar progress, @NonNull ImageView successIcon) {
    this.rootView = rootView;
    this.modeIcon = modeIcon;
    this.name = name;
    this.arrowIcon = arrowIcon;
    this.progress = progress;
    this.successIcon = successIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomModeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomModeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does it only on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_mode_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomModeItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup; after a break it still holds the id that came back null, and
    // the error message turns that id into a resource name.
    int id;
    missingId: {
      id = R.id.mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.successIcon;
      ImageView successIcon = ViewBindings.findChildViewById(rootView, id);
      if (successIcon == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new CustomModeItemBinding((LinearLayout) rootView, modeIcon, name, arrowIcon, progress, successIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
