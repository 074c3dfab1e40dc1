/*
 * Binds the security hub detail layout to typed fields: five ImageViews for the main image,
 * notification indicator, power and two connection icons, the status_menu LinearLayout, and the
 * statuses RecyclerView. inflate builds R.layout.security_hub_detail_view and passes its root to
 * bind. bind checks all seven ids in a fixed order and either constructs the binding around the
 * ConstraintLayout root or throws naming the first missing id. A binding holds references into one
 * tree only and keeps no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SecurityHubDetailViewBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot as a ConstraintLayout so callers can use its type
   * directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView notificationIndicator;

  @NonNull
  public final ImageView power;

  @NonNull
  public final ImageView primaryConnection;

  @NonNull
  public final ImageView secondaryConnection;

  @NonNull
  public final LinearLayout statusMenu;

  /**
   * Typed as RecyclerView, so the layout view with id statuses must be a RecyclerView or a
   * subclass.
   */
  @NonNull
  public final RecyclerView statuses;

  private SecurityHubDetailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mainImage, @NonNull ImageView notificationIndicator,
      @NonNull ImageView power, @NonNull ImageView primaryConnection,
      @NonNull ImageView secondaryConnection, @NonNull LinearLayout statusMenu,
      @NonNull RecyclerView statuses) {
    this.rootView = rootView;
    this.mainImage = mainImage;
    this.notificationIndicator = notificationIndicator;
    this.power = power;
    this.primaryConnection = primaryConnection;
    this.secondaryConnection = secondaryConnection;
    this.statusMenu = statusMenu;
    this.statuses = statuses;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityHubDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityHubDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent resolves layout params from it; attaching is done afterwards and only if
    // asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.security_hub_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityHubDetailViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null lookup breaks out with id holding the view that failed, and the code
    // after the block reports it.
    missingId: {
      // Lookups follow field order, main_image first and statuses last, so with several views
      // missing the earliest in this order is reported.
      id = R.id.main_image;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.notification_indicator;
      ImageView notificationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (notificationIndicator == null) {
        break missingId;
      }

      id = R.id.power;
      ImageView power = ViewBindings.findChildViewById(rootView, id);
      if (power == null) {
        break missingId;
      }

      id = R.id.primary_connection;
      ImageView primaryConnection = ViewBindings.findChildViewById(rootView, id);
      if (primaryConnection == null) {
        break missingId;
      }

      id = R.id.secondary_connection;
      ImageView secondaryConnection = ViewBindings.findChildViewById(rootView, id);
      if (secondaryConnection == null) {
        break missingId;
      }

      id = R.id.status_menu;
      LinearLayout statusMenu = ViewBindings.findChildViewById(rootView, id);
      if (statusMenu == null) {
        break missingId;
      }

      id = R.id.statuses;
      RecyclerView statuses = ViewBindings.findChildViewById(rootView, id);
      if (statuses == null) {
        break missingId;
      }

      // Reached only once all seven lookups succeed; the cast requires the layout's top element to
      // be a ConstraintLayout.
      return new SecurityHubDetailViewBinding((ConstraintLayout) rootView, mainImage,
          notificationIndicator, power, primaryConnection, secondaryConnection, statusMenu,
          statuses);
    }
    // Example: with main_image through secondary_connection found but status_menu missing, the
    // sixth check breaks and the message names status_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
