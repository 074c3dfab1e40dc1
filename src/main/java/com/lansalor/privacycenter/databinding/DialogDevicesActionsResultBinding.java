/*
 * Binds the dialog_devices_actions_result layout to typed fields. The inflate overloads build the
 * view tree and hand its root to bind, which finds a close icon, a finish button, a result
 * RecyclerView and a title by id under that root. The binding is built only when every lookup
 * succeeds; otherwise bind throws, so callers never get a partly filled binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.privacycenter.R;

public final class DialogDevicesActionsResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final RecyclerView resultRecyclerView;

  @NonNull
  public final TextView title;

  private DialogDevicesActionsResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull Button finishButton,
      @NonNull RecyclerView resultRecyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.finishButton = finishButton;
    this.resultRecyclerView = resultRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDevicesActionsResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_* attributes on the root get no container to build params from,
    // and the caller attaches the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDevicesActionsResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_devices_actions_result, parent, false);
    // Passing true with a null parent makes addView throw, so a caller asking to attach must also
    // supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDevicesActionsResultBinding bind(@NonNull View rootView) {
    // On the first missing child view, the block is left with its id for the error below.
    int id;
    // Lookups run in field order and stop at the first miss, so if both finishButton and title are
    // absent, id still holds R.id.finishButton and only that view is reported.
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.finishButton;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.resultRecyclerView;
      RecyclerView resultRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resultRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new DialogDevicesActionsResultBinding((ConstraintLayout) rootView, closeIcon,
          finishButton, resultRecyclerView, title);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message shows
    // which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
