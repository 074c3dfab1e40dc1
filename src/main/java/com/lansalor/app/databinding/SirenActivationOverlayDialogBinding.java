/*
 * Binds the siren_activation_overlay_dialog layout: a ConstraintLayout root holding a title, a
 * description and a SlideLayout confirm slider with its child frame, icon, progress bar and text.
 * Both inflate overloads end in bind, which looks up all seven views by ID in field order and
 * fails on the first one absent. Callers reach the views through public final fields and the root
 * through getRoot, which returns it typed as ConstraintLayout.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.github.romychab.slidetounlock.SlideLayout;

public final class SirenActivationOverlayDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SlideLayout confirmSlider;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout slideChild;

  @NonNull
  public final ImageView sliderIcon;

  @NonNull
  public final ProgressBar sliderProgress;

  @NonNull
  public final TextView sliderText;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after every view has been found. The constructor
   * only stores them.
   */
  private SirenActivationOverlayDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull SlideLayout confirmSlider, @NonNull TextView description,
      @NonNull FrameLayout slideChild, @NonNull ImageView sliderIcon,
      @NonNull ProgressBar sliderProgress, @NonNull TextView sliderText, @NonNull TextView title) {
    this.rootView = rootView;
    this.confirmSlider = confirmSlider;
    this.description = description;
    this.slideChild = slideChild;
    this.sliderIcon = sliderIcon;
    this.sliderProgress = sliderProgress;
    this.sliderText = sliderText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SirenActivationOverlayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params, but the root is attached only when attachToParent is
   * true, via addView. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static SirenActivationOverlayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.siren_activation_overlay_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SirenActivationOverlayDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit path: any null lookup breaks here with id holding the ID
    // just tried, which skips the constructor. For example, if slider_icon and title are both
    // absent, slider_icon is checked first, so the exception names slider_icon.
    missingId: {
      id = R.id.confirm_slider;
      SlideLayout confirmSlider = ViewBindings.findChildViewById(rootView, id);
      if (confirmSlider == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.slide_child;
      FrameLayout slideChild = ViewBindings.findChildViewById(rootView, id);
      if (slideChild == null) {
        break missingId;
      }

      id = R.id.slider_icon;
      ImageView sliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon == null) {
        break missingId;
      }

      id = R.id.slider_progress;
      ProgressBar sliderProgress = ViewBindings.findChildViewById(rootView, id);
      if (sliderProgress == null) {
        break missingId;
      }

      id = R.id.slider_text;
      TextView sliderText = ViewBindings.findChildViewById(rootView, id);
      if (sliderText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException for a root of another type. It runs
      // only after all seven lookups succeed.
      return new SirenActivationOverlayDialogBinding((ConstraintLayout) rootView, confirmSlider,
          description, slideChild, sliderIcon, sliderProgress, sliderText, title);
    }
    // getResourceName turns the int ID into its full resource name in package:type/entry form,
    // which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
