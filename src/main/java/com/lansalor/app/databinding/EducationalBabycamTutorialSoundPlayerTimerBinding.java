/*
 * Gives typed access to the views of the educational_babycam_tutorial_sound_player_timer layout.
 * Its RelativeLayout root holds a close image, a tutorial image, a LinearLayout text block, a top
 * LinearLayout, and title and description text views. inflate builds the hierarchy from the layout
 * and hands its root to bind; bind can also be called on a root inflated elsewhere. bind checks
 * the six children one by one and either returns a binding with all of them set or throws for the
 * first one that is absent.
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

public final class EducationalBabycamTutorialSoundPlayerTimerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView actionClose;

  @NonNull
  public final ImageView bbcTutorialImage;

  /**
   * A LinearLayout here; a view with this id of any other type fails with ClassCastException when
   * bind assigns it.
   */
  @NonNull
  public final LinearLayout bbcTutorialText;

  @NonNull
  public final LinearLayout topLayer;

  @NonNull
  public final ArloTextView tutorialDescription;

  @NonNull
  public final ArloTextView tutorialTitle;

  /**
   * Reachable only from bind, which passes views it has already found to be non-null.
   */
  private EducationalBabycamTutorialSoundPlayerTimerBinding(@NonNull RelativeLayout rootView,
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
  public static EducationalBabycamTutorialSoundPlayerTimerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is built without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialSoundPlayerTimerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflater never attaches the view itself. The addView below
    // attaches it when requested, and the method still returns a binding over the layout's own
    // root. A true flag needs a non-null parent, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_sound_player_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialSoundPlayerTimerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before every lookup, so after a break it holds the id whose view was not
      // found; in this order, the first failing check decides the message.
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

      // The root is cast last, so a root of the wrong type surfaces as ClassCastException only
      // once every child id has been found.
      return new EducationalBabycamTutorialSoundPlayerTimerBinding((RelativeLayout) rootView,
          actionClose, bbcTutorialImage, bbcTutorialText, topLayer, tutorialDescription,
          tutorialTitle);
    }
    // The numeric id from the failed lookup becomes its resource name, so the message names the
    // view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
