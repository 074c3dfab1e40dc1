/*
 * Binds a screen layout with a FrameLayout root that holds a toolbar, cancel and confirm buttons,
 * a progress bar and its container, a RecyclerView, title and subtitle texts, and a mode icon.
 * bind looks up these nine children by id and also exposes the root itself through the field root.
 * A missing child stops bind with a NullPointerException naming it. The inflate overloads only
 * build the tree and hand it to bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class ExceptionSensorOverrideActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button confirm;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout progressBarContainer;

  @NonNull
  public final RecyclerView recycler;

  /**
   * root is the same object as rootView, taken by cast rather than by lookup, so it and getRoot
   * refer to one view.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ImageView targetModeIcon;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only after bind has confirmed that all nine looked-up children are
   * present.
   */
  private ExceptionSensorOverrideActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull Button cancel, @NonNull Button confirm,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout progressBarContainer,
      @NonNull RecyclerView recycler, @NonNull FrameLayout root, @NonNull TextView subtitle,
      @NonNull ImageView targetModeIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.cancel = cancel;
    this.confirm = confirm;
    this.progressBar = progressBar;
    this.progressBarContainer = progressBarContainer;
    this.recycler = recycler;
    this.root = root;
    this.subtitle = subtitle;
    this.targetModeIcon = targetModeIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExceptionSensorOverrideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExceptionSensorOverrideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own FrameLayout is returned for bind to cast. The
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.exception_sensor_override_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExceptionSensorOverrideActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      // Both the bar and its container are found by searching below rootView, so the bar resolves
      // whether or not it sits inside the container.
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

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView and would not match the root's own id, so
      // the root is cast here instead. This step adds no check and leaves id unchanged.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.target_mode_icon;
      ImageView targetModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (targetModeIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ExceptionSensorOverrideActivityBinding((FrameLayout) rootView, arloToolbar, cancel,
          confirm, progressBar, progressBarContainer, recycler, root, subtitle, targetModeIcon,
          title);
    }
    // The message names the first missing view in lookup order, such as the subtitle if every
    // earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
