/*
 * Binds the execute_action_layout layout: a title, an items list, primary, secondary and delete
 * buttons, and an included progress layout, all under a LinearLayout root. inflate creates the
 * layout detached, optionally adds it to parent, and returns what bind builds from the root. bind
 * resolves each required id in the order the fields are declared and wraps the include in its own
 * ProgressLayoutBinding. The first id it cannot find aborts the search with a NullPointerException
 * carrying that id's resource name.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for execute_action_layout.
 */
public final class ExecuteActionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ListView items;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Button deleteButton;

  /**
   * Nested binding created from the progress_layout include; its inner views are reached through
   * this object.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private ExecuteActionLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ListView items, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull Button deleteButton, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.title = title;
    this.items = items;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.deleteButton = deleteButton;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExecuteActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the returned root is not inside any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExecuteActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return the layout root itself; attaching
    // then uses addView, which needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.execute_action_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExecuteActionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups share this block; the first null breaks out, and the lookups after it are
    // never run.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.items;
      ListView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // Example: if primaryButton exists but secondaryButton does not, id is R.id.secondaryButton
      // at the break, deleteButton and progress_layout are not searched, and the message names
      // secondaryButton.
      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // The root must be a LinearLayout for this cast; the views passed in were all confirmed
      // non-null above.
      return new ExecuteActionLayoutBinding((LinearLayout) rootView, title, items, primaryButton, secondaryButton, deleteButton, binding_progressLayout);
    }
    // The resource name comes from rootView's own Resources and replaces the raw integer id in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
