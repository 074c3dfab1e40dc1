/*
 * Binds the fragment_delete_account_reset_devices layout, which has a banner image, two buttons
 * and three text views, under a ConstraintLayout root. The inflate overloads create the root and
 * pass it to bind. bind looks up six children by id in a fixed order and either returns an
 * instance holding them all or throws, naming the first id it could not find. Unlike several
 * sibling bindings, this layout has no nested progress section.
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

/**
 * Instances come only from bind, so each field has been checked to be non-null.
 */
public final class FragmentDeleteAccountResetDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionNote;

  @NonNull
  public final Button resetAndRemoveDevicesButton;

  @NonNull
  public final TextView title;

  private FragmentDeleteAccountResetDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView banner, @NonNull Button cancelButton, @NonNull TextView description,
      @NonNull TextView descriptionNote, @NonNull Button resetAndRemoveDevicesButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.cancelButton = cancelButton;
    this.description = description;
    this.descriptionNote = descriptionNote;
    this.resetAndRemoveDevicesButton = resetAndRemoveDevicesButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root that contains all six bound views.
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountResetDevicesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and no attaching leave the root free to be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountResetDevicesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching is handled separately below, so the
    // value given to bind is always the inflated root.
    View root = inflater.inflate(R.layout.fragment_delete_account_reset_devices, parent, false);
    // A true flag with a null parent fails at addView, so callers must pair them.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountResetDevicesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // The first null lookup breaks to the throw below, and the remaining ids are never searched.
    // Example: if banner and cancelButton exist but description is absent, the exception names
    // description even if later views are missing too.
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

      id = R.id.resetAndRemoveDevicesButton;
      Button resetAndRemoveDevicesButton = ViewBindings.findChildViewById(rootView, id);
      if (resetAndRemoveDevicesButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all six views are found.
      return new FragmentDeleteAccountResetDevicesBinding((ConstraintLayout) rootView, banner,
          cancelButton, description, descriptionNote, resetAndRemoveDevicesButton, title);
    }
    // The resource name in package:type/entry form identifies the missing view in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
