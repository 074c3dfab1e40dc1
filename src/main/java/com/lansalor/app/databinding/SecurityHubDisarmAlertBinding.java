/*
 * Binds the security hub disarm alert layout, a card holding close and disarm images, a circular
 * progress indicator and three text views. The no-parent inflate delegates to the three-argument
 * one, which inflates R.layout.security_hub_disarm_alert and calls bind on the root. bind requires
 * all six children and wraps them with the CardView root, or throws naming the first id it could
 * not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class SecurityHubDisarmAlertBinding implements ViewBinding {
  /**
   * Root of the alert, exposed through getRoot as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDisarm;

  /**
   * Material CircularProgressIndicator, so the progressBar view in the layout must be of that
   * type.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView tvDialogDesc;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvDisarmDesc;

  private SecurityHubDisarmAlertBinding(@NonNull CardView rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivDisarm, @NonNull CircularProgressIndicator progressBar,
      @NonNull TextView tvDialogDesc, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvDisarmDesc) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivDisarm = ivDisarm;
    this.progressBar = progressBar;
    this.tvDialogDesc = tvDialogDesc;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDisarmDesc = tvDisarmDesc;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityHubDisarmAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places the root later, for example as
    // dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityHubDisarmAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent only resolves layout params; addView below requires parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.security_hub_disarm_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityHubDisarmAlertBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id already set to that view's id.
    missingId: {
      // Checks run ivClose, ivDisarm, progressBar, then the three texts; the first absent one
      // stops binding.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDisarm;
      ImageView ivDisarm = ViewBindings.findChildViewById(rootView, id);
      if (ivDisarm == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvDialogDesc;
      TextView tvDialogDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvDisarmDesc;
      TextView tvDisarmDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDisarmDesc == null) {
        break missingId;
      }

      // Reached only when all six views exist; the cast requires a CardView top element.
      return new SecurityHubDisarmAlertBinding((CardView) rootView, ivClose, ivDisarm, progressBar,
          tvDialogDesc, tvDialogTitle, tvDisarmDesc);
    }
    // Example: if ivClose is present but ivDisarm is not, id holds ivDisarm and the exception
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
