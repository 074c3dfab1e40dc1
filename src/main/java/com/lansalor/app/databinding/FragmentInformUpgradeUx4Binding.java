/*
 * Exposes the views of the fragment_inform_upgrade_ux4 layout through final fields: a content
 * image, a continue button, a back image, three custom text views and a RelativeLayout toolbar.
 * Both inflate overloads inflate the layout and delegate to bind. bind looks up the seven children
 * by id in order and either builds the instance or throws, naming the first missing id. getRoot
 * returns the ConstraintLayout root for the fragment to display.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class FragmentInformUpgradeUx4Binding implements ViewBinding {
  /**
   * Root of the layout, reachable only through getRoot. bind's cast requires the layout root to be
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed AppCompatImageView, so the element with id content_image must be that class or a
   * subclass. findChildViewById's generic return makes a wrong type fail with ClassCastException
   * rather than a null result.
   */
  @NonNull
  public final AppCompatImageView contentImage;

  @NonNull
  public final ArloButton setupFragmentButtonContinue;

  @NonNull
  public final ImageView setupImageBack;

  @NonNull
  public final ArloTextView setupTextDescription;

  @NonNull
  public final ArloTextView setupTextHeader;

  @NonNull
  public final ArloTextView setupTextTitle;

  @NonNull
  public final RelativeLayout toolbar;

  private FragmentInformUpgradeUx4Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView contentImage, @NonNull ArloButton setupFragmentButtonContinue,
      @NonNull ImageView setupImageBack, @NonNull ArloTextView setupTextDescription,
      @NonNull ArloTextView setupTextHeader, @NonNull ArloTextView setupTextTitle,
      @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.contentImage = contentImage;
    this.setupFragmentButtonContinue = setupFragmentButtonContinue;
    this.setupImageBack = setupImageBack;
    this.setupTextDescription = setupTextDescription;
    this.setupTextHeader = setupTextHeader;
    this.setupTextTitle = setupTextTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformUpgradeUx4Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so layout_ attributes on the root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInformUpgradeUx4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach so that it returns the layout root. If it attached, it
    // would return the parent, which bind cannot use.
    View root = inflater.inflate(R.layout.fragment_inform_upgrade_ux4, parent, false);
    if (attachToParent) {
      // Attaching here needs a non-null parent, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformUpgradeUx4Binding bind(@NonNull View rootView) {
    // Stores the id currently being searched, so the value left after a break identifies the
    // missing view.
    int id;
    // Each failed lookup breaks out of this block, skipping construction and reaching the throw.
    missingId: {
      id = R.id.content_image;
      AppCompatImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.setup_fragment_button_continue;
      ArloButton setupFragmentButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentButtonContinue == null) {
        break missingId;
      }

      id = R.id.setup_image_back;
      ImageView setupImageBack = ViewBindings.findChildViewById(rootView, id);
      if (setupImageBack == null) {
        break missingId;
      }

      id = R.id.setup_text_description;
      ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextDescription == null) {
        break missingId;
      }

      id = R.id.setup_text_header;
      ArloTextView setupTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (setupTextHeader == null) {
        break missingId;
      }

      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when every one of the seven children was found.
      return new FragmentInformUpgradeUx4Binding((ConstraintLayout) rootView, contentImage,
          setupFragmentButtonContinue, setupImageBack, setupTextDescription, setupTextHeader,
          setupTextTitle, toolbar);
    }
    // Resolves the int id to its package:type/entry name. For example, a missing toolbar produces
    // a message ending in id/toolbar, and nothing after it was searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
