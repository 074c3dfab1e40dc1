/*
 * Binds the fragment_delete_account_clear_..._cloud layout under a ConstraintLayout root: a banner
 * image, a title, three text blocks and two buttons, one to cancel and one to delete cloud
 * content. inflate creates the tree and passes its root to bind, which looks up each of the seven
 * children by id in field order. The binding is returned only when all are found; otherwise bind
 * throws a NullPointerException naming the first missing id. The class holds references only and
 * does no work when the buttons are pressed.
 */
package com.lansalor.privacycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class FragmentDeleteAccountClearArloCloudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView banner;

  /**
   * Cancel and delete are separate Button fields; click handling is set by the caller on these
   * references.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteCloudContentButton;

  @NonNull
  public final TextView description;

  /**
   * Held separately from description and secondDescription, which are the same type; the ids, not
   * the positions, decide which is which.
   */
  @NonNull
  public final TextView descriptionNote;

  @NonNull
  public final TextView secondDescription;

  @NonNull
  public final TextView title;

  /**
   * Seven parameters with three TextViews in a row; callers of this private constructor must keep
   * the exact order of the field declarations.
   */
  private FragmentDeleteAccountClearArloCloudBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView banner, @NonNull Button cancelButton,
      @NonNull Button deleteCloudContentButton, @NonNull TextView description,
      @NonNull TextView descriptionNote, @NonNull TextView secondDescription,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.cancelButton = cancelButton;
    this.deleteCloudContentButton = deleteCloudContentButton;
    this.description = description;
    this.descriptionNote = descriptionNote;
    this.secondDescription = secondDescription;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountClearArloCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are not applied until the caller adds it
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountClearArloCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_delete_account_clear_arlo_cloud, parent, false);
    if (attachToParent) {
      // addView is called only after a non-attaching inflate, so the view is added once; a null
      // parent here throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountClearArloCloudBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id for the error below.
    int id;
    // For example, with descriptionNote absent, banner through description succeed, id becomes
    // R.id.descriptionNote, and secondDescription and title are never checked.
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The id deleteCloudContentButton must exist in the layout and be a Button, or the
      // assignment throws ClassCastException.
      id = R.id.deleteCloudContentButton;
      Button deleteCloudContentButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteCloudContentButton == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionNote;
      TextView descriptionNote = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNote == null) {
        break missingId;
      }

      id = R.id.secondDescription;
      TextView secondDescription = ViewBindings.findChildViewById(rootView, id);
      if (secondDescription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; other root types
      // throw ClassCastException.
      return new FragmentDeleteAccountClearArloCloudBinding((ConstraintLayout) rootView, banner,
          cancelButton, deleteCloudContentButton, description, descriptionNote, secondDescription,
          title);
    }
    // getResourceName gives the package:type/entry form of the id, which the message then appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
