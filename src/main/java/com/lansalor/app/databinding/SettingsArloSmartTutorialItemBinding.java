/*
 * Holds typed references to a tutorial page layout with a ConstraintLayout root: an image and five
 * text views for title, subtitle, overlay title, overlay description and an extra field. Both
 * inflate overloads create the layout and delegate to bind. Bind resolves every child by id, in
 * the same order as the fields are declared, before the private constructor runs. Once built, a
 * binding keeps these references fixed.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsArloSmartTutorialItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as a required view like the rest, so the layout must contain it even if a page leaves it
   * empty.
   */
  @NonNull
  public final ArloTextView additionalField;

  @NonNull
  public final ImageView arloSmartTutorialItemImage;

  @NonNull
  public final ArloTextView arloSmartTutorialItemSubtitle;

  @NonNull
  public final ArloTextView arloSmartTutorialTextImageOverlayDesc;

  @NonNull
  public final ArloTextView arloSmartTutorialTextImageOverlayTitle;

  @NonNull
  public final ArloTextView textTitle;

  private SettingsArloSmartTutorialItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView additionalField, @NonNull ImageView arloSmartTutorialItemImage,
      @NonNull ArloTextView arloSmartTutorialItemSubtitle,
      @NonNull ArloTextView arloSmartTutorialTextImageOverlayDesc,
      @NonNull ArloTextView arloSmartTutorialTextImageOverlayTitle,
      @NonNull ArloTextView textTitle) {
    this.rootView = rootView;
    this.additionalField = additionalField;
    this.arloSmartTutorialItemImage = arloSmartTutorialItemImage;
    this.arloSmartTutorialItemSubtitle = arloSmartTutorialItemSubtitle;
    this.arloSmartTutorialTextImageOverlayDesc = arloSmartTutorialTextImageOverlayDesc;
    this.arloSmartTutorialTextImageOverlayTitle = arloSmartTutorialTextImageOverlayTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsArloSmartTutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsArloSmartTutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the root detached during inflation, so bind always receives the layout root even
    // when a parent is given.
    View root = inflater.inflate(R.layout.settings_arlo_smart_tutorial_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsArloSmartTutorialItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // The order is additional_field, image, subtitle, overlay description, overlay title,
    // textTitle. A layout lacking both overlay texts reports the description's id, because it is
    // checked before the title.
    missingId: {
      id = R.id.additional_field;
      ArloTextView additionalField = ViewBindings.findChildViewById(rootView, id);
      if (additionalField == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_item_image;
      ImageView arloSmartTutorialItemImage = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialItemImage == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_item_subtitle;
      ArloTextView arloSmartTutorialItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialItemSubtitle == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_text_image_overlay_desc;
      ArloTextView arloSmartTutorialTextImageOverlayDesc = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialTextImageOverlayDesc == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_text_image_overlay_title;
      ArloTextView arloSmartTutorialTextImageOverlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialTextImageOverlayTitle == null) {
        break missingId;
      }

      // Checked last, so its absence is found only after the other five lookups succeed.
      id = R.id.textTitle;
      ArloTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Any root that is not a ConstraintLayout fails this cast, even when all six children were
      // found.
      return new SettingsArloSmartTutorialItemBinding((ConstraintLayout) rootView, additionalField,
          arloSmartTutorialItemImage, arloSmartTutorialItemSubtitle,
          arloSmartTutorialTextImageOverlayDesc, arloSmartTutorialTextImageOverlayTitle, textTitle);
    }
    // The int id is turned into its full package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
