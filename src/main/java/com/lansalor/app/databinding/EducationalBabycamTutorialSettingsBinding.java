/*
 * Gives typed access to the six child views of the settings tutorial layout, with the same fields
 * and lookup order as the night light binding but a different layout resource. The inflate methods
 * build the layout and pass its root to bind. bind finds each view by ID in order and throws on
 * the first missing one, with its resource name, so a returned binding always holds every view.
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

public final class EducationalBabycamTutorialSettingsBinding implements ViewBinding {
  /**
   * The root passed to bind, which bind casts to RelativeLayout and getRoot returns.
   */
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
   * Only bind calls this constructor, and only after every view is found, so no field is ever
   * null.
   */
  private EducationalBabycamTutorialSettingsBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Returns the root typed as RelativeLayout rather than the interface's View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout attributes are not applied.
   */
  @NonNull
  public static EducationalBabycamTutorialSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters, but attachToRoot stays false so the inflater returns the
    // inflated root itself; returning parent would send the wrong view to bind.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_settings, parent, false);
    // Attaching calls addView on parent, so a true flag with a null parent is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    // id always holds the ID of the lookup in progress, so the first null leaves the right name
    // for the error; for example, a missing bbc_tutorial_image stops the search before
    // bbc_tutorial_text.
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

      // The lookup's result is cast to LinearLayout on assignment, so a view of another type under
      // this ID throws ClassCastException instead of the missing-view error.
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

      // The cast to RelativeLayout happens only after all six lookups succeed, so a wrong root
      // type fails here.
      return new EducationalBabycamTutorialSettingsBinding((RelativeLayout) rootView, actionClose,
          bbcTutorialImage, bbcTutorialText, topLayer, tutorialDescription, tutorialTitle);
    }
    // Converts the numeric ID to its package:type/entry name for the message, for example one
    // ending in id/top_layer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
