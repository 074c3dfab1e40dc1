/*
 * Gives typed access to a dialog layout rooted in a ConstraintLayout that holds a close icon, an
 * image and a linear container. The inflate overloads inflate the layout, optionally add it to a
 * parent, and hand the root to bind. bind resolves the three children by id in a fixed order and
 * constructs the binding, or throws naming the first id it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SmartDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView smartDialogImage;

  @NonNull
  public final LinearLayout smartDialogLinearLayout;

  private SmartDialogLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionClose, @NonNull ImageView smartDialogImage,
      @NonNull LinearLayout smartDialogLinearLayout) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.smartDialogImage = smartDialogImage;
    this.smartDialogLinearLayout = smartDialogLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no parent-derived layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_dialog_layout, parent, false);
    // Adding by addView after inflation keeps root as the inflated layout rather than the parent.
    // parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the id of the missing view.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, a layout lacking actionClose throws on that
      // id even if the image and container are present.
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.smartDialogImage;
      ImageView smartDialogImage = ViewBindings.findChildViewById(rootView, id);
      if (smartDialogImage == null) {
        break missingId;
      }

      id = R.id.smartDialogLinearLayout;
      LinearLayout smartDialogLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartDialogLinearLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a ConstraintLayout, so bind
      // accepts only roots of this layout's type.
      return new SmartDialogLayoutBinding((ConstraintLayout) rootView, actionClose,
          smartDialogImage, smartDialogLinearLayout);
    }
    // Reached only through a break, while id still holds the lookup that failed. getResourceName
    // expands it to package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
