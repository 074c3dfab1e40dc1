/*
 * Binds the cameras-disabled dialog layout to typed view fields. inflate builds the tree from
 * R.layout.rma_dialog_cameras_disabled_bs and hands its root to bind. bind looks up the five
 * required children by id and passes them, with the root, to the private constructor. Each binding
 * only holds references into one inflated tree, so a caller inflates or binds once and then reads
 * the public fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class RmaDialogCamerasDisabledBsBinding implements ViewBinding {
  /**
   * Root of the tree, exposed through getRoot with its concrete RelativeLayout type so callers
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ImageView rmaDialogAlertImageView;

  @NonNull
  public final ArloTextView rmaDialogDontHaveAccessTextView;

  @NonNull
  public final ArloTextView rmaDialogTextView;

  @NonNull
  public final ArloTextView rmaDialogTitleView;

  private RmaDialogCamerasDisabledBsBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloButton actionClose, @NonNull ImageView rmaDialogAlertImageView,
      @NonNull ArloTextView rmaDialogDontHaveAccessTextView,
      @NonNull ArloTextView rmaDialogTextView, @NonNull ArloTextView rmaDialogTitleView) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.rmaDialogAlertImageView = rmaDialogAlertImageView;
    this.rmaDialogDontHaveAccessTextView = rmaDialogDontHaveAccessTextView;
    this.rmaDialogTextView = rmaDialogTextView;
    this.rmaDialogTitleView = rmaDialogTitleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RmaDialogCamerasDisabledBsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RmaDialogCamerasDisabledBsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes resolve against it, while attaching is done
    // separately below. parent must be non-null when attachToParent is true, since addView is then
    // called on it directly.
    View root = inflater.inflate(R.layout.rma_dialog_cameras_disabled_bs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RmaDialogCamerasDisabledBsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out while id still holds the id that failed, so the
    // code after the block can name it in the error.
    missingId: {
      id = R.id.actionClose;
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.rma_dialog_alert_image_view;
      ImageView rmaDialogAlertImageView = ViewBindings.findChildViewById(rootView, id);
      if (rmaDialogAlertImageView == null) {
        break missingId;
      }

      id = R.id.rma_dialog_dont_have_access_text_view;
      ArloTextView rmaDialogDontHaveAccessTextView = ViewBindings.findChildViewById(rootView, id);
      if (rmaDialogDontHaveAccessTextView == null) {
        break missingId;
      }

      id = R.id.rma_dialog_text_view;
      ArloTextView rmaDialogTextView = ViewBindings.findChildViewById(rootView, id);
      if (rmaDialogTextView == null) {
        break missingId;
      }

      id = R.id.rma_dialog_title_view;
      ArloTextView rmaDialogTitleView = ViewBindings.findChildViewById(rootView, id);
      if (rmaDialogTitleView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast assumes the layout's top element is a
      // RelativeLayout; any other type throws ClassCastException here.
      return new RmaDialogCamerasDisabledBsBinding((RelativeLayout) rootView, actionClose,
          rmaDialogAlertImageView, rmaDialogDontHaveAccessTextView, rmaDialogTextView,
          rmaDialogTitleView);
    }
    // Example: if actionClose and the alert image are found but
    // rma_dialog_dont_have_access_text_view is not, id holds that third id and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
