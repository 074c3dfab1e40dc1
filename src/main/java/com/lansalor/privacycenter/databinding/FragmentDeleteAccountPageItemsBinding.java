/*
 * Holds direct references to the views of the fragment_delete_account_page_items layout, so
 * callers can reach them without repeated lookups. A caller either inflates the layout through one
 * of the inflate overloads, or passes an already inflated tree to bind. Both routes end in bind,
 * which looks up each required child by id in a fixed order and then either builds an instance
 * through the private constructor or throws. The progress area is exposed as a nested
 * LayoutProgressBinding rather than a raw view. Every field is final and set once, so an instance
 * always points into the single tree it was bound from.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

/**
 * Because the constructor is private, instances come only from bind. Each one pairs a root
 * ConstraintLayout with its twelve required descendants.
 */
public final class FragmentDeleteAccountPageItemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView clearArloContentError;

  @NonNull
  public final ImageView completedOne;

  @NonNull
  public final ImageView completedTree;

  @NonNull
  public final ImageView completedTwo;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout itemClearCloud;

  @NonNull
  public final LinearLayout itemDeleteAccount;

  @NonNull
  public final LinearLayout itemRemoveDevices;

  /**
   * Wraps the included progress section. Its own children are reached through this nested binding,
   * not through fields of this class.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final TextView title;

  private FragmentDeleteAccountPageItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull TextView clearArloContentError,
      @NonNull ImageView completedOne, @NonNull ImageView completedTree,
      @NonNull ImageView completedTwo, @NonNull Button continueButton,
      @NonNull TextView description, @NonNull LinearLayout itemClearCloud,
      @NonNull LinearLayout itemDeleteAccount, @NonNull LinearLayout itemRemoveDevices,
      @NonNull LayoutProgressBinding progressLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearArloContentError = clearArloContentError;
    this.completedOne = completedOne;
    this.completedTree = completedTree;
    this.completedTwo = completedTwo;
    this.continueButton = continueButton;
    this.description = description;
    this.itemClearCloud = itemClearCloud;
    this.itemDeleteAccount = itemDeleteAccount;
    this.itemRemoveDevices = itemRemoveDevices;
    this.progressLayout = progressLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received. All public fields are views found inside
    // it, so this is the view to place into a hierarchy.
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountPageItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no container-specific layout parameters. The root
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountPageItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters that match it.
    // Attaching is always false here and done separately below, so bind always sees the inflated
    // root itself.
    View root = inflater.inflate(R.layout.fragment_delete_account_page_items, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountPageItemsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Each successful lookup falls through to the next one. A null result breaks out of this block
    // to the code after it, which skips construction entirely. Example: if cancelButton and the
    // following error text are found but completed_one is absent, id holds R.id.completed_one at
    // the break, and the later views are never searched.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clearArloContentError;
      TextView clearArloContentError = ViewBindings.findChildViewById(rootView, id);
      if (clearArloContentError == null) {
        break missingId;
      }

      id = R.id.completed_one;
      ImageView completedOne = ViewBindings.findChildViewById(rootView, id);
      if (completedOne == null) {
        break missingId;
      }

      id = R.id.completed_tree;
      ImageView completedTree = ViewBindings.findChildViewById(rootView, id);
      if (completedTree == null) {
        break missingId;
      }

      id = R.id.completed_two;
      ImageView completedTwo = ViewBindings.findChildViewById(rootView, id);
      if (completedTwo == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.item_clear_cloud;
      LinearLayout itemClearCloud = ViewBindings.findChildViewById(rootView, id);
      if (itemClearCloud == null) {
        break missingId;
      }

      id = R.id.item_delete_account;
      LinearLayout itemDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteAccount == null) {
        break missingId;
      }

      id = R.id.item_remove_devices;
      LinearLayout itemRemoveDevices = ViewBindings.findChildViewById(rootView, id);
      if (itemRemoveDevices == null) {
        break missingId;
      }

      // The progress container is held as a plain View because it only feeds
      // LayoutProgressBinding.bind, which builds the nested binding from it.
      View progressLayout;
      id = R.id.progressLayout;
      progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. It runs only after all twelve child
      // lookups have succeeded.
      return new FragmentDeleteAccountPageItemsBinding((ConstraintLayout) rootView, cancelButton,
          clearArloContentError, completedOne, completedTree, completedTwo, continueButton,
          description, itemClearCloud, itemDeleteAccount, itemRemoveDevices,
          binding_progressLayout, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the failure
    // names the missing view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required id fails here at bind time, rather than leaving a null in a
    // field marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
