/*
 * Binds a short tutorial page layout with an image container and a title and description text
 * view. Inflate creates the tree and calls bind, which resolves image_container,
 * tutorial_description and tutorial_title in that order. The binding is constructed only if all
 * three exist; otherwise a NullPointerException names the first missing id. Unlike the other page
 * bindings here, no close control is bound.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class EducationalBabycamTutorialEditSensorSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final ArloTextView tutorialDescription;

  @NonNull
  public final ArloTextView tutorialTitle;

  /**
   * The two text view arguments share a type, so passing them in the wrong order would compile and
   * swap title and description.
   */
  private EducationalBabycamTutorialEditSensorSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout imageContainer, @NonNull ArloTextView tutorialDescription,
      @NonNull ArloTextView tutorialTitle) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.tutorialDescription = tutorialDescription;
    this.tutorialTitle = tutorialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalBabycamTutorialEditSensorSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialEditSensorSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives its own root; attaching, when asked for,
    // happens below.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_edit_sensor_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialEditSensorSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_container;
      // A missing image container stops the lookup here, so the text views are not searched for in
      // that call.
      LinearLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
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

      // The root cast throws ClassCastException if a view of another type is passed to bind
      // directly.
      return new EducationalBabycamTutorialEditSensorSettingsBinding((RelativeLayout) rootView,
          imageContainer, tutorialDescription, tutorialTitle);
    }
    // id is the last value assigned before the break, which is always the id of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
