/*
 * Binds the siren_detail_view layout: a ConstraintLayout root holding a Lottie animation, battery,
 * connectivity, main and notification indicator images, a progress bar, a status text and a status
 * menu LinearLayout. inflate produces the root view and passes it to bind. bind resolves the eight
 * views by ID in a fixed order and hands them to the private constructor, or it throws a
 * NullPointerException naming the first ID not found. The fields are final, so a binding keeps
 * referring to the views found at bind time.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.app.R;

public final class SirenDetailViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ImageView battery;

  @NonNull
  public final ImageView connectivity;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView notificationIndicator;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout statusMenu;

  private SirenDetailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull ImageView battery,
      @NonNull ImageView connectivity, @NonNull ImageView mainImage,
      @NonNull ImageView notificationIndicator, @NonNull ProgressBar progressBar,
      @NonNull TextView status, @NonNull LinearLayout statusMenu) {
    this.rootView = rootView;
    this.animation = animation;
    this.battery = battery;
    this.connectivity = connectivity;
    this.mainImage = mainImage;
    this.notificationIndicator = notificationIndicator;
    this.progressBar = progressBar;
    this.status = status;
    this.statusMenu = statusMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a parent and is not
   * attached.
   */
  @NonNull
  public static SirenDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SirenDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. Attaching, when asked for, is done by
    // addView on the next lines, so the returned root is the inflated ConstraintLayout rather than
    // the parent.
    View root = inflater.inflate(R.layout.siren_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SirenDetailViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still set. For example, an
    // absent progress_bar is reported as progress_bar even when status and status_menu are also
    // absent, because those are never looked up.
    missingId: {
      id = R.id.animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.battery;
      ImageView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.connectivity;
      ImageView connectivity = ViewBindings.findChildViewById(rootView, id);
      if (connectivity == null) {
        break missingId;
      }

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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_menu;
      LinearLayout statusMenu = ViewBindings.findChildViewById(rootView, id);
      if (statusMenu == null) {
        break missingId;
      }

      return new SirenDetailViewBinding((ConstraintLayout) rootView, animation, battery,
          connectivity, mainImage, notificationIndicator, progressBar, status, statusMenu);
    }
    // Reached only through a break. The message is the literal prefix joined to the resource name
    // of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
