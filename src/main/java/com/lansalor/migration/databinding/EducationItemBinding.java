/*
 * View binding for the education_item layout, whose LinearLayoutCompat root must contain five
 * children: description, image, listview (an AutoHeightListView), migrationTitle and subtitle.
 * inflate() builds the tree from the layout resource and always delegates to bind(). bind()
 * resolves the children one by one and stops at the first absent one, throwing
 * NullPointerException with that view's resource name. Otherwise it returns a binding that exposes
 * every child as a non-null public field.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.migration.R;
import com.lansalor.ui.listview.AutoHeightListView;

public final class EducationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AutoHeightListView listview;

  @NonNull
  public final TextView migrationTitle;

  @NonNull
  public final TextView subtitle;

  private EducationItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull AutoHeightListView listview, @NonNull TextView migrationTitle,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.listview = listview;
    this.migrationTitle = migrationTitle;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually afterwards so that bind() works on the item root, not on the
    // parent.
    View root = inflater.inflate(R.layout.education_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationItemBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup so that, when a lookup fails, it still holds the
    // missing view's id; if image is absent, id equals R.id.image and the message names that
    // resource.
    int id;
    missingId: {
      // Lookups run in the order description, image, listview, migrationTitle, subtitle; only the
      // first missing view is reported, even if later ones are also absent.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.listview;
      AutoHeightListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.migrationTitle;
      TextView migrationTitle = ViewBindings.findChildViewById(rootView, id);
      if (migrationTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, otherwise this cast throws ClassCastException.
      return new EducationItemBinding((LinearLayoutCompat) rootView, description, image, listview,
          migrationTitle, subtitle);
    }
    // Reached only by a break, that is, only when a required child was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
