/*
 * Binds a confirmation dialog that has a title, a subtitle, a content FrameLayout, a SlideLayout
 * slider, and views named slideChild, sliderIcon, sliderProgress and sliderText. inflate builds
 * the ConstraintLayout root and hands it to bind. bind resolves nine children by id and takes
 * dialogContainer from the root itself. The result is a holder with ten public view fields; it
 * keeps no other state and does no work beyond these lookups.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.github.romychab.slidetounlock.SlideLayout;

public final class ConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * SlideLayout is a third-party view type. bind gets it through the generic lookup, so a
   * different view class under that id throws ClassCastException at the assignment.
   */
  @NonNull
  public final SlideLayout confirmSlider;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * The same object as the root view, so it is also what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final FrameLayout slideChild;

  @NonNull
  public final ImageView sliderIcon;

  @NonNull
  public final ProgressBar sliderProgress;

  @NonNull
  public final TextView sliderText;

  private ConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SlideLayout confirmSlider, @NonNull LinearLayout container,
      @NonNull FrameLayout contentContainer, @NonNull ConstraintLayout dialogContainer,
      @NonNull TextView dialogSubtitle, @NonNull TextView dialogTitle,
      @NonNull FrameLayout slideChild, @NonNull ImageView sliderIcon,
      @NonNull ProgressBar sliderProgress, @NonNull TextView sliderText) {
    this.rootView = rootView;
    this.confirmSlider = confirmSlider;
    this.container = container;
    this.contentContainer = contentContainer;
    this.dialogContainer = dialogContainer;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.slideChild = slideChild;
    this.sliderIcon = sliderIcon;
    this.sliderProgress = sliderProgress;
    this.sliderText = sliderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params only, so the returned view is always the dialog
    // root even when attachToParent is true. With a null parent, attachToParent must be false.
    View root = inflater.inflate(R.layout.confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmationDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by resource name.
    int id;
    // Each break leaves id set to the view that failed. For example, if dialogTitle is absent,
    // confirmSlider, container, contentContainer and dialogSubtitle have already been found, id is
    // R.id.dialogTitle, and the message names it.
    missingId: {
      id = R.id.confirmSlider;
      SlideLayout confirmSlider = ViewBindings.findChildViewById(rootView, id);
      if (confirmSlider == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // No lookup and no id update: the root is the container itself. This step cannot fail on a
      // missing view, only on a root that is not a ConstraintLayout, which throws
      // ClassCastException before any of the later lookups run.
      ConstraintLayout dialogContainer = (ConstraintLayout) rootView;

      id = R.id.dialogSubtitle;
      TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.slide_child;
      FrameLayout slideChild = ViewBindings.findChildViewById(rootView, id);
      if (slideChild == null) {
        break missingId;
      }

      id = R.id.sliderIcon;
      ImageView sliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon == null) {
        break missingId;
      }

      id = R.id.sliderProgress;
      ProgressBar sliderProgress = ViewBindings.findChildViewById(rootView, id);
      if (sliderProgress == null) {
        break missingId;
      }

      id = R.id.sliderText;
      TextView sliderText = ViewBindings.findChildViewById(rootView, id);
      if (sliderText == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; dialogContainer and the cast rootView are the
      // same view, passed twice.
      return new ConfirmationDialogBinding((ConstraintLayout) rootView, confirmSlider, container,
          contentContainer, dialogContainer, dialogSubtitle, dialogTitle, slideChild, sliderIcon,
          sliderProgress, sliderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
