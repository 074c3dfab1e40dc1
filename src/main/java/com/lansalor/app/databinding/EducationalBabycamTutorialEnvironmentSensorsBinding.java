/*
 * Binds a tutorial page layout with two image views, a relative text container, a linear top
 * container and a title and description text view. It mirrors the always-listening page binding,
 * except that bbc_tutorial_text is typed as a RelativeLayout here. Inflate creates the tree and
 * delegates to bind. Bind resolves the six ids in order and constructs the binding only when every
 * one is found; the first missing id is reported by name in a NullPointerException.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class EducationalBabycamTutorialEnvironmentSensorsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView bbcTutorialImage;

  /**
   * Typed as RelativeLayout to match this layout; code moved over from the always-listening
   * binding, where the same id is a LinearLayout, needs its casts changed.
   */
  @NonNull
  public final RelativeLayout bbcTutorialText;

  @NonNull
  public final LinearLayout topLayer;

  @NonNull
  public final ArloTextView tutorialDescription;

  @NonNull
  public final ArloTextView tutorialTitle;

  /**
   * Two ImageView and two text view arguments share types, so a swapped pair would compile and
   * silently cross fields.
   */
  private EducationalBabycamTutorialEnvironmentSensorsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionClose, @NonNull ImageView bbcTutorialImage,
      @NonNull RelativeLayout bbcTutorialText, @NonNull LinearLayout topLayer,
      @NonNull ArloTextView tutorialDescription, @NonNull ArloTextView tutorialTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.bbcTutorialImage = bbcTutorialImage;
    this.bbcTutorialText = bbcTutorialText;
    this.topLayer = topLayer;
    this.tutorialDescription = tutorialDescription;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalBabycamTutorialEnvironmentSensorsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must add it to a parent before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialEnvironmentSensorsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout parameters apply to the root, while attachment stays a
    // separate, explicit step.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_environment_sensors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialEnvironmentSensorsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child view can be reported by name.
    int id;
    missingId: {
      id = R.id.actionClose;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.bbc_tutorial_image;
      ImageView bbcTutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (bbcTutorialImage == null) {
        break missingId;
      }

      id = R.id.bbc_tutorial_text;
      // If this layout's bbc_tutorial_text is not a RelativeLayout, the implicit generic cast
      // throws ClassCastException here instead of reaching the missing-id path.
      RelativeLayout bbcTutorialText = ViewBindings.findChildViewById(rootView, id);
      if (bbcTutorialText == null) {
        break missingId;
      }

      id = R.id.top_layer;
      LinearLayout topLayer = ViewBindings.findChildViewById(rootView, id);
      if (topLayer == null) {
        break missingId;
      }

      id = R.id.tutorial_description;
      ArloTextView tutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescription == null) {
        break missingId;
      }

      id = R.id.tutorial_title;
      ArloTextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the argument order matches the constructor
      // parameter by parameter.
      return new EducationalBabycamTutorialEnvironmentSensorsBinding((RelativeLayout) rootView,
          actionClose, bbcTutorialImage, bbcTutorialText, topLayer, tutorialDescription, tutorialTitle);
    }
    // For example, if every child but tutorial_title is present, id equals R.id.tutorial_title
    // here, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
