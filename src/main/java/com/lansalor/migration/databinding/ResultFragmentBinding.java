/*
 * Binds the migration result screen: a root FrameLayout with a background animation, title, status
 * and description texts, finish and tryAgain buttons, a learnMore text, a success image and an
 * included progress layout. Every inflate path ends in bind, which looks up the nine children in
 * order and throws on the first one missing. The included layout gets its own
 * LayoutProgressBinding, so its views are reached through progressLayout.
 */
package com.lansalor.migration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lansalor.migration.R;

public final class ResultFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView backgroundAnimation;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button finish;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button tryAgain;

  @NonNull
  public final ImageView upgradeSuccessImage;

  private ResultFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LottieAnimationView backgroundAnimation, @NonNull TextView description,
      @NonNull Button finish, @NonNull TextView learnMore,
      @NonNull LayoutProgressBinding progressLayout, @NonNull TextView status,
      @NonNull TextView title, @NonNull Button tryAgain, @NonNull ImageView upgradeSuccessImage) {
    this.rootView = rootView;
    this.backgroundAnimation = backgroundAnimation;
    this.description = description;
    this.finish = finish;
    this.learnMore = learnMore;
    this.progressLayout = progressLayout;
    this.status = status;
    this.title = title;
    this.tryAgain = tryAgain;
    this.upgradeSuccessImage = upgradeSuccessImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to the parent separately, so bind always gets the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each lookup; on a break it is the id of the view that was not found,
    // and the exception message reports it.
    missingId: {
      id = R.id.backgroundAnimation;
      LottieAnimationView backgroundAnimation = ViewBindings.findChildViewById(rootView, id);
      if (backgroundAnimation == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.finish;
      Button finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.learnMore;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      // The include is found first as a plain View, so a missing include breaks with
      // progressLayout's id.
      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // The include's views are bound through LayoutProgressBinding before the remaining lookups
      // run.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tryAgain;
      Button tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.upgradeSuccessImage;
      ImageView upgradeSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (upgradeSuccessImage == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must be a FrameLayout for the cast
      // to hold.
      return new ResultFragmentBinding((FrameLayout) rootView, backgroundAnimation, description,
          finish, learnMore, binding_progressLayout, status, title, tryAgain, upgradeSuccessImage);
    }
    // For example, a layout that has everything but tryAgain breaks at the eighth check, and the
    // message gives tryAgain's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
