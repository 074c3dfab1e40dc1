/*
 * Exposes the shortcuts screen layout as eleven typed views: a list, an add button, titles and
 * descriptions, an overview scroll area, an image, a guideline, and an empty-state background with
 * its constraint group. inflate builds the layout and hands the root to bind. bind checks each
 * view in a fixed order and throws on the first one absent, so a returned binding never holds a
 * null field. The fields stay fixed for the life of the binding and point into the view tree under
 * getRoot.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class ShortcutsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addShortcut;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout emptyBackground;

  @NonNull
  public final Group emptyContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  @NonNull
  public final NestedScrollView overviewContainer;

  @NonNull
  public final TextView overviewDescription;

  @NonNull
  public final TextView overviewTitle;

  @NonNull
  public final RecyclerView shorcuts;

  @NonNull
  public final TextView title;

  private ShortcutsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addShortcut, @NonNull TextView description,
      @NonNull ConstraintLayout emptyBackground, @NonNull Group emptyContainer,
      @NonNull Guideline guideline, @NonNull ImageView image,
      @NonNull NestedScrollView overviewContainer, @NonNull TextView overviewDescription,
      @NonNull TextView overviewTitle, @NonNull RecyclerView shorcuts, @NonNull TextView title) {
    this.rootView = rootView;
    this.addShortcut = addShortcut;
    this.description = description;
    this.emptyBackground = emptyBackground;
    this.emptyContainer = emptyContainer;
    this.guideline = guideline;
    this.image = image;
    this.overviewContainer = overviewContainer;
    this.overviewDescription = overviewDescription;
    this.overviewTitle = overviewTitle;
    this.shorcuts = shorcuts;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the result the layout root rather than parent; parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.shortcuts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eleven lookups run in the order of the fields, and each assigns id before searching so the
    // error path knows which one failed. If both image and title are missing, only image is
    // reported, since the break happens at the first gap.
    missingId: {
      id = R.id.add_shortcut;
      AppCompatButton addShortcut = ViewBindings.findChildViewById(rootView, id);
      if (addShortcut == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.empty_background;
      ConstraintLayout emptyBackground = ViewBindings.findChildViewById(rootView, id);
      if (emptyBackground == null) {
        break missingId;
      }

      // The helper views here, the Group and the Guideline, are required like any visible child,
      // so a layout that drops either fails the whole bind.
      id = R.id.emptyContainer;
      Group emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.overviewContainer;
      NestedScrollView overviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (overviewContainer == null) {
        break missingId;
      }

      id = R.id.overview_description;
      TextView overviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (overviewDescription == null) {
        break missingId;
      }

      id = R.id.overview_title;
      TextView overviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (overviewTitle == null) {
        break missingId;
      }

      id = R.id.shorcuts;
      RecyclerView shorcuts = ViewBindings.findChildViewById(rootView, id);
      if (shorcuts == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast further requires the root to be a
      // ConstraintLayout.
      return new ShortcutsFragmentBinding((ConstraintLayout) rootView, addShortcut, description,
          emptyBackground, emptyContainer, guideline, image, overviewContainer, overviewDescription,
          overviewTitle, shorcuts, title);
    }
    // Only the break paths get here, so id is the first missing view's ID, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
