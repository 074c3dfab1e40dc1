/*
 * Binds the padded-image dialog layout: a ConstraintLayout root with a close icon, an image and a
 * linear container, matched by ids actionClose, smartDialogImage and smartDialogLinearLayout. The
 * inflate overloads inflate this layout, optionally attach it to a parent, and pass the root to
 * bind. bind checks each child in order and either returns the binding or throws naming the first
 * absent id.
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

public final class SmartDialogPaddedImageLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView smartDialogImage;

  @NonNull
  public final LinearLayout smartDialogLinearLayout;

  private SmartDialogPaddedImageLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static SmartDialogPaddedImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so layout params that would come from a container
    // are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartDialogPaddedImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root only. Attaching is done by addView below, so root
    // is always the inflated layout itself.
    View root = inflater.inflate(R.layout.smart_dialog_padded_image_layout, parent, false);
    // A true flag needs a non-null parent, since parent is used here unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartDialogPaddedImageLayoutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the id of the missing view.
    int id;
    missingId: {
      // If actionClose is absent, the method throws at once, and the image and container are never
      // searched for.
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

      // Casting here means a root that is not a ConstraintLayout ends in ClassCastException, even
      // after all three children were found.
      return new SmartDialogPaddedImageLayoutBinding((ConstraintLayout) rootView, actionClose,
          smartDialogImage, smartDialogLinearLayout);
    }
    // id is the last value assigned before the break, that is, the first view not found. It is
    // rendered as package:id/name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
