/*
 * Gives typed access to a card-shaped shortcut row: its name text, a progress bar and three image
 * views (delete, settings, status). bind resolves all five children below the card in a fixed
 * order and throws an exception naming the first one absent. The inflate overloads build the row
 * from its layout first.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;
import com.google.android.material.card.MaterialCardView;

public final class ShortcutItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView delete;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatImageView settings;

  @NonNull
  public final AppCompatImageView status;

  private ShortcutItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView delete, @NonNull TextView name, @NonNull ProgressBar progress,
      @NonNull AppCompatImageView settings, @NonNull AppCompatImageView status) {
    this.rootView = rootView;
    this.delete = delete;
    this.name = name;
    this.progress = progress;
    this.settings = settings;
    this.status = status;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the card itself. When attachToParent is true the
    // card is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.shortcut_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id always
    // holds the ID just searched. For example, a row lacking settings leaves id at R.id.settings,
    // and status is never looked up.
    missingId: {
      id = R.id.delete;
      AppCompatImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.settings;
      AppCompatImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed.
      return new ShortcutItemBinding((MaterialCardView) rootView, delete, name, progress, settings,
          status);
    }
    // getResourceName gives the full package, type and entry name, so the message identifies the
    // missing view by its layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
