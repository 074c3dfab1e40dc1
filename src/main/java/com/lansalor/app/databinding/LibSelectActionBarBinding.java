/*
 * Gives typed, final access to the delete, favorite and menu containers of the
 * lib_select_action_bar layout, whose root is a LinearLayout. The inflate overloads inflate the
 * layout and call bind; bind finds the three FrameLayouts in that order and builds the binding
 * only when all are present, otherwise throwing with the first missing id's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class LibSelectActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout libSelectedDelete;

  @NonNull
  public final FrameLayout libSelectedFavorite;

  @NonNull
  public final FrameLayout libSelectedMenu;

  private LibSelectActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout libSelectedDelete, @NonNull FrameLayout libSelectedFavorite,
      @NonNull FrameLayout libSelectedMenu) {
    this.rootView = rootView;
    this.libSelectedDelete = libSelectedDelete;
    this.libSelectedFavorite = libSelectedFavorite;
    this.libSelectedMenu = libSelectedMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibSelectActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibSelectActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so parent must be non-null when
    // attachToParent is true, while a non-null parent always lends layout params.
    View root = inflater.inflate(R.layout.lib_select_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibSelectActionBarBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so if only the favorite container is missing, the thrown
    // message ends in id/lib_selected_favorite.
    missingId: {
      id = R.id.lib_selected_delete;
      FrameLayout libSelectedDelete = ViewBindings.findChildViewById(rootView, id);
      if (libSelectedDelete == null) {
        break missingId;
      }

      id = R.id.lib_selected_favorite;
      FrameLayout libSelectedFavorite = ViewBindings.findChildViewById(rootView, id);
      if (libSelectedFavorite == null) {
        break missingId;
      }

      id = R.id.lib_selected_menu;
      FrameLayout libSelectedMenu = ViewBindings.findChildViewById(rootView, id);
      if (libSelectedMenu == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type makes this cast throw ClassCastException.
      return new LibSelectActionBarBinding((LinearLayout) rootView, libSelectedDelete,
          libSelectedFavorite, libSelectedMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
