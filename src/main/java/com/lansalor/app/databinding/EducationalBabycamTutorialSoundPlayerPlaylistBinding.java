/*
 * Binds the views of the educational_babycam_tutorial_sound_player_playlist layout: a
 * RelativeLayout root holding a close image, a tutorial image, a RelativeLayout text block, a top
 * LinearLayout, and title and description text views. Both inflate methods lead into bind, which
 * resolves the six children by id in a fixed order and builds the binding only when all of them
 * are found. The first absent child ends the lookup and raises a NullPointerException carrying
 * that child's resource name. No separate container field is kept; the root is reached only
 * through getRoot.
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

public final class EducationalBabycamTutorialSoundPlayerPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView bbcTutorialImage;

  /**
   * Declared as RelativeLayout, so the view with this id must be of that type. The assignment in
   * bind casts the looked-up view, and any other type throws ClassCastException.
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
   * Only bind calls this, after every lookup has succeeded, so no argument arrives as null.
   */
  private EducationalBabycamTutorialSoundPlayerPlaylistBinding(@NonNull RelativeLayout rootView,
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
  public static EducationalBabycamTutorialSoundPlayerPlaylistBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller can add getRoot to a
    // hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialSoundPlayerPlaylistBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by the following addView so
    // that inflate returns the layout's own root rather than the parent. Passing attachToParent
    // true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_sound_player_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialSoundPlayerPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these checks decides which id the error names: if actionClose and top_layer
      // are both absent, id still holds actionClose when the block is left.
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

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all the children were found.
      return new EducationalBabycamTutorialSoundPlayerPlaylistBinding((RelativeLayout) rootView,
          actionClose, bbcTutorialImage, bbcTutorialText, topLayer, tutorialDescription,
          tutorialTitle);
    }
    // Reached only through a break, with id holding the id of the failed lookup; getResourceName
    // gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
