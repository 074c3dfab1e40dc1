/*
 * Binds the setup screen layout: a `FrameLayout` root holding an image, a custom toolbar, title,
 * subtitle and description texts, two buttons, a progress indicator in its own `FrameLayout`, and
 * a constraint-layout `Group` over content views. `inflate` produces the tree, and `bind` resolves
 * ten children in a fixed order before building the binding. The root is exposed twice, through
 * `getRoot` and the root field, and both reference the same object. A child missing from the
 * layout makes `bind` throw a `NullPointerException` naming its id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class ConnectAlexaSetupActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView alexaConnectionImage;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final TextView belowImageDescription;

  /**
   * A constraint-layout helper. Setting its visibility applies to the views it references, so
   * toggling this one field can show or hide several content views together.
   */
  @NonNull
  public final Group contentViews;

  @NonNull
  public final Button negative;

  @NonNull
  public final Button positive;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarContainer;

  /**
   * Same object as `rootView` and as the result of `getRoot()`; `bind` takes it by casting, not by
   * a lookup.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ConnectAlexaSetupActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView alexaConnectionImage, @NonNull ArloToolbar arloToolbar,
      @NonNull TextView belowImageDescription, @NonNull Group contentViews,
      @NonNull Button negative, @NonNull Button positive, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout progressBarContainer, @NonNull FrameLayout root,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.alexaConnectionImage = alexaConnectionImage;
    this.arloToolbar = arloToolbar;
    this.belowImageDescription = belowImageDescription;
    this.contentViews = contentViews;
    this.negative = negative;
    this.positive = positive;
    this.progressBar = progressBar;
    this.progressBarContainer = progressBarContainer;
    this.root = root;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectAlexaSetupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectAlexaSetupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached there. The
    // returned `View` is therefore the layout root that `bind` expects, not parent.
    View root = inflater.inflate(R.layout.connect_alexa_setup_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectAlexaSetupActivityBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block to report the missing view id.
    int id;
    missingId: {
      // Each id is stored in the shared id variable before its lookup, which is what lets the
      // exception below name exactly the view that failed.
      id = R.id.alexa_connection_image;
      ImageView alexaConnectionImage = ViewBindings.findChildViewById(rootView, id);
      if (alexaConnectionImage == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.below_image_description;
      TextView belowImageDescription = ViewBindings.findChildViewById(rootView, id);
      if (belowImageDescription == null) {
        break missingId;
      }

      id = R.id.content_views;
      Group contentViews = ViewBindings.findChildViewById(rootView, id);
      if (contentViews == null) {
        break missingId;
      }

      id = R.id.negative;
      Button negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      FrameLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      // The root needs no lookup because it is `rootView` itself. The cast fails with
      // `ClassCastException` if the layout root is not a `FrameLayout`, before subtitle and title
      // are checked.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ConnectAlexaSetupActivityBinding((FrameLayout) rootView, alexaConnectionImage,
          arloToolbar, belowImageDescription, contentViews, negative, positive, progressBar,
          progressBarContainer, root, subtitle, title);
    }
    // If title is the only absent view, id still holds `R.id.title` here, so the message ends with
    // that entry name after the package and type prefix of the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
