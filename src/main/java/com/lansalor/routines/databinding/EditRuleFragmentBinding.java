/*
 * Binds the edit_rule_fragment layout, a LinearLayout root holding a toolbar include, an image,
 * name and location text, an items list, save and delete buttons, and a progress include. inflate
 * builds the layout detached, optionally attaches it to parent, and passes the root to bind. bind
 * resolves eight ids in declaration order, and turns each of the two includes into its own nested
 * binding as soon as its view is found. The first missing id stops the search with a
 * NullPointerException naming that id.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

/**
 * Binding for edit_rule_fragment.
 */
public final class EditRuleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the toolbar_layout include; its own child views are resolved by
   * RoutinesToolbarActionsLayoutBinding.bind, not here.
   */
  @NonNull
  public final RoutinesToolbarActionsLayoutBinding toolbarLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView location;

  @NonNull
  public final ListView items;

  @NonNull
  public final Button save;

  @NonNull
  public final Button delete;

  /**
   * Nested binding for the progress_layout include, built the same way as the toolbar binding.
   */
  @NonNull
  public final ProgressLayoutBinding progressLayout;

  private EditRuleFragmentBinding(@NonNull LinearLayout rootView, @NonNull RoutinesToolbarActionsLayoutBinding toolbarLayout, @NonNull ImageView image, @NonNull TextView name, @NonNull TextView location, @NonNull ListView items, @NonNull Button save, @NonNull Button delete, @NonNull ProgressLayoutBinding progressLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.image = image;
    this.name = name;
    this.location = location;
    this.items = items;
    this.save = save;
    this.delete = delete;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRuleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditRuleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; attachment happens
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_rule_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditRuleFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the error path below, with id still holding the lookup
    // that failed.
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar binding is created before the later views are checked. If image is missing,
      // this nested object has already been built and is dropped when the exception is thrown.
      RoutinesToolbarActionsLayoutBinding binding_toolbarLayout = RoutinesToolbarActionsLayoutBinding.bind(toolbarLayout);

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.items;
      ListView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      // Example: if every view through items exists but save does not, id is R.id.save at the
      // break, delete and progress_layout are not searched, and the message names the save
      // resource.
      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ProgressLayoutBinding binding_progressLayout = ProgressLayoutBinding.bind(progressLayout);

      // Argument order must match the constructor's parameter list; the root must be a
      // LinearLayout or this cast throws.
      return new EditRuleFragmentBinding((LinearLayout) rootView, binding_toolbarLayout, image, name, location, items, save, delete, binding_progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
