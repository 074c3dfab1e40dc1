/*
 * Binds the migration warnings screen: a root FrameLayout with a back icon, a title, maybeLater
 * and needHelp texts, a startUpgrade button and the warnings RecyclerView. The inflate overloads
 * produce the unattached view, add it to the parent if asked, and hand it to bind. Bind looks up
 * the six children by id and throws on the first one missing, so a returned binding has every
 * field set.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.migration.R;

public final class MigrationWarningsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView maybeLater;

  @NonNull
  public final TextView needHelp;

  @NonNull
  public final Button startUpgrade;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView warnings;

  private MigrationWarningsFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull TextView maybeLater, @NonNull TextView needHelp, @NonNull Button startUpgrade,
      @NonNull TextView title, @NonNull RecyclerView warnings) {
    this.rootView = rootView;
    this.back = back;
    this.maybeLater = maybeLater;
    this.needHelp = needHelp;
    this.startUpgrade = startUpgrade;
    this.title = title;
    this.warnings = warnings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrationWarningsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrationWarningsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the view passed to bind is the layout root; a given parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.migration_warnings_fragment, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true but parent is null, since the parent is not checked
      // first.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrationWarningsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so it names whichever view caused the break.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.maybeLater;
      TextView maybeLater = ViewBindings.findChildViewById(rootView, id);
      if (maybeLater == null) {
        break missingId;
      }

      id = R.id.needHelp;
      TextView needHelp = ViewBindings.findChildViewById(rootView, id);
      if (needHelp == null) {
        break missingId;
      }

      // The lookup is typed as Button, so a view with this id of another type fails the assignment
      // with ClassCastException.
      id = R.id.startUpgrade;
      Button startUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (startUpgrade == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.warnings;
      RecyclerView warnings = ViewBindings.findChildViewById(rootView, id);
      if (warnings == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root is cast to FrameLayout.
      return new MigrationWarningsFragmentBinding((FrameLayout) rootView, back, maybeLater,
          needHelp, startUpgrade, title, warnings);
    }
    // For example, a layout with back, maybeLater and needHelp but no startUpgrade stops at the
    // fourth check, and the exception message names startUpgrade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
