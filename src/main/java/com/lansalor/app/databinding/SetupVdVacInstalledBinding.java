/*
 * Inflates or wraps the vac-installed layout and returns an object holding its ConstraintLayout
 * root plus three required children: a LinearLayout, an ImageView and an ArloTextView. inflate
 * passes the new view to bind. bind looks the children up one by one and constructs only when all
 * three are found, otherwise throwing with the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupVdVacInstalledBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout container found under R.id.setup_base_fragment_bottom_content. Like the other
   * two fields, it is non-null after construction.
   */
  @NonNull
  public final LinearLayout setupBaseFragmentBottomContent;

  @NonNull
  public final ImageView setupImage;

  @NonNull
  public final ArloTextView setupTextDescription;

  private SetupVdVacInstalledBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout setupBaseFragmentBottomContent, @NonNull ImageView setupImage,
      @NonNull ArloTextView setupTextDescription) {
    this.rootView = rootView;
    this.setupBaseFragmentBottomContent = setupBaseFragmentBottomContent;
    this.setupImage = setupImage;
    this.setupTextDescription = setupTextDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdVacInstalledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdVacInstalledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_vd_vac_installed, parent, false);
    // Passing attachToParent true with a null parent fails at this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdVacInstalledBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in a fixed order: bottom content, image, description. For example, if the
      // bottom content is found but setup_image is not, id still equals R.id.setup_image at the
      // break, the description is never searched, and the message names setup_image.
      id = R.id.setup_base_fragment_bottom_content;
      LinearLayout setupBaseFragmentBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseFragmentBottomContent == null) {
        break missingId;
      }

      id = R.id.setup_image;
      ImageView setupImage = ViewBindings.findChildViewById(rootView, id);
      if (setupImage == null) {
        break missingId;
      }

      id = R.id.setup_text_description;
      ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextDescription == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Any other view type makes this cast throw
      // ClassCastException.
      return new SetupVdVacInstalledBinding((ConstraintLayout) rootView,
          setupBaseFragmentBottomContent, setupImage, setupTextDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
