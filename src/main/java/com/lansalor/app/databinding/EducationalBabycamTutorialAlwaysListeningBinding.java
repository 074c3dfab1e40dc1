/*
 * Gives typed access to the six children of one tutorial page layout: two image views, two linear
 * containers and a title and description text view. Inflate builds the tree and delegates to bind.
 * Bind resolves the six ids in a fixed order and returns a binding only when every one is found.
 * The first absent id ends the search and is reported by resource name in a NullPointerException,
 * so later ids are not checked in that call.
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

/**
 * Instances are immutable holders; binding the same root twice gives two objects that point at the
 * same views.
 */
public final class EducationalBabycamTutorialAlwaysListeningBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView bbcTutorialImage;

  @NonNull
  public final LinearLayout bbcTutorialText;

  @NonNull
  public final LinearLayout topLayer;

  @NonNull
  public final ArloTextView tutorialDescription;

  @NonNull
  public final ArloTextView tutorialTitle;

  /**
   * Arguments must come in the order bind passes them; three pairs share a type, so swapped
   * arguments would compile and silently cross the fields.
   */
  private EducationalBabycamTutorialAlwaysListeningBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionClose, @NonNull ImageView bbcTutorialImage,
      @NonNull LinearLayout bbcTutorialText, @NonNull LinearLayout topLayer,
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
  public static EducationalBabycamTutorialAlwaysListeningBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have nothing to generate layout parameters
    // from, so a caller adding the root later should supply its own parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialAlwaysListeningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_always_listening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialAlwaysListeningBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child view can be reported by name.
    int id;
    missingId: {
      // actionClose is looked up first, so when several children are missing the message names
      // this one.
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
      LinearLayout bbcTutorialText = ViewBindings.findChildViewById(rootView, id);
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

      return new EducationalBabycamTutorialAlwaysListeningBinding((RelativeLayout) rootView, actionClose,
          bbcTutorialImage, bbcTutorialText, topLayer, tutorialDescription, tutorialTitle);
    }
    // For example, if actionClose and bbc_tutorial_image are present but bbc_tutorial_text is not,
    // id equals R.id.bbc_tutorial_text here and the message shows that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
