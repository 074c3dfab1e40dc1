/*
 * Binds the setup_gateway_selection_item layout, whose root is a CardView, to five typed child
 * fields: two images, a name text, a progress bar and a status text. inflate builds the tree from
 * the layout resource and passes it to bind. bind resolves each child by id below the root, and
 * the constructor stores them only after all five are found. Each call to inflate or bind returns
 * a new binding tied to the views it was given, and there are no static fields shared between
 * instances.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupGatewaySelectionItemBinding implements ViewBinding {
  /**
   * getRoot returns this typed as CardView rather than View, so callers can use CardView methods
   * without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView setupBaseSelectionImage;

  @NonNull
  public final ImageView setupBaseSelectionImageNext;

  @NonNull
  public final ArloTextView setupBaseSelectionName;

  @NonNull
  public final ProgressBar setupBaseSelectionProgressBar;

  @NonNull
  public final ArloTextView setupBaseSelectionStatusTextview;

  private SetupGatewaySelectionItemBinding(@NonNull CardView rootView,
      @NonNull ImageView setupBaseSelectionImage,
      @NonNull ImageView setupBaseSelectionImageNext,
      @NonNull ArloTextView setupBaseSelectionName,
      @NonNull ProgressBar setupBaseSelectionProgressBar,
      @NonNull ArloTextView setupBaseSelectionStatusTextview) {
    this.rootView = rootView;
    this.setupBaseSelectionImage = setupBaseSelectionImage;
    this.setupBaseSelectionImageNext = setupBaseSelectionImageNext;
    this.setupBaseSelectionName = setupBaseSelectionName;
    this.setupBaseSelectionProgressBar = setupBaseSelectionProgressBar;
    this.setupBaseSelectionStatusTextview = setupBaseSelectionStatusTextview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupGatewaySelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always built against parent's layout params first and attached only on request.
   * With a null parent and attachToParent false, the root is built detached and has no params from
   * a container.
   */
  @NonNull
  public static SetupGatewaySelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_gateway_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupGatewaySelectionItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block is a single exit for every failure: any null result breaks out to the
    // shared error path below. Control reaches the return only when all five lookups succeed.
    missingId: {
      id = R.id.setup_base_selection_image;
      ImageView setupBaseSelectionImage = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseSelectionImage == null) {
        break missingId;
      }

      id = R.id.setup_base_selection_image_next;
      ImageView setupBaseSelectionImageNext = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseSelectionImageNext == null) {
        break missingId;
      }

      id = R.id.setup_base_selection_name;
      ArloTextView setupBaseSelectionName = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseSelectionName == null) {
        break missingId;
      }

      id = R.id.setup_base_selection_progress_bar;
      ProgressBar setupBaseSelectionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseSelectionProgressBar == null) {
        break missingId;
      }

      id = R.id.setup_base_selection_status_textview;
      ArloTextView setupBaseSelectionStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseSelectionStatusTextview == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a CardView. A root of another type that still
      // has all five children throws ClassCastException here instead of the missing-view error.
      return new SetupGatewaySelectionItemBinding((CardView) rootView, setupBaseSelectionImage,
          setupBaseSelectionImageNext, setupBaseSelectionName, setupBaseSelectionProgressBar,
          setupBaseSelectionStatusTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
