/*
 * Binds the smart tutorial layout, rooted in a RelativeLayout, to typed fields for six children.
 * These are a bottom container, an ImageWithAnimationConstraintLayout, a primary button, a
 * secondary view typed as ArloTextView, and text and title views; there is no toolbar field. Both
 * inflate overloads pass the inflated root to bind. bind resolves the six children by id in order
 * and returns a binding only when all are present, otherwise throwing a NullPointerException with
 * the first missing id's name.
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
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsHtmlArloSmartTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout arloSmartTutorialBottomLayout;

  @NonNull
  public final ImageWithAnimationConstraintLayout arloSmartTutorialImageWithAnimation;

  @NonNull
  public final ArloButton arloSmartTutorialPrimaryButton;

  /**
   * Typed ArloTextView, not ArloButton, despite the field name, so callers get the text view's API
   * for it.
   */
  @NonNull
  public final ArloTextView arloSmartTutorialSecondaryButton;

  @NonNull
  public final ArloTextView arloSmartTutorialText;

  @NonNull
  public final ArloTextView arloSmartTutorialTitle;

  /**
   * Private; bind is the only caller, so every field it sets has passed a null check.
   */
  private SettingsHtmlArloSmartTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout arloSmartTutorialBottomLayout,
      @NonNull ImageWithAnimationConstraintLayout arloSmartTutorialImageWithAnimation,
      @NonNull ArloButton arloSmartTutorialPrimaryButton,
      @NonNull ArloTextView arloSmartTutorialSecondaryButton,
      @NonNull ArloTextView arloSmartTutorialText, @NonNull ArloTextView arloSmartTutorialTitle) {
    this.rootView = rootView;
    this.arloSmartTutorialBottomLayout = arloSmartTutorialBottomLayout;
    this.arloSmartTutorialImageWithAnimation = arloSmartTutorialImageWithAnimation;
    this.arloSmartTutorialPrimaryButton = arloSmartTutorialPrimaryButton;
    this.arloSmartTutorialSecondaryButton = arloSmartTutorialSecondaryButton;
    this.arloSmartTutorialText = arloSmartTutorialText;
    this.arloSmartTutorialTitle = arloSmartTutorialTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsHtmlArloSmartTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the root detached with its XML layout params
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsHtmlArloSmartTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView, since attaching is done there and
    // not by the inflater.
    View root = inflater.inflate(R.layout.settings_html_arlo_smart_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsHtmlArloSmartTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with the bottom layout and image view found but the primary button missing, id
    // holds R.id.arlo_smart_tutorial_primary_button at the break and the text and title are never
    // looked up.
    missingId: {
      id = R.id.arlo_smart_tutorial_bottom_layout;
      LinearLayout arloSmartTutorialBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialBottomLayout == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_image_with_animation;
      ImageWithAnimationConstraintLayout arloSmartTutorialImageWithAnimation = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialImageWithAnimation == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_primary_button;
      ArloButton arloSmartTutorialPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialPrimaryButton == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_secondary_button;
      ArloTextView arloSmartTutorialSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialSecondaryButton == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_text;
      ArloTextView arloSmartTutorialText = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialText == null) {
        break missingId;
      }

      id = R.id.arlo_smart_tutorial_title;
      ArloTextView arloSmartTutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (arloSmartTutorialTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; a root of another type throws ClassCastException
      // even if all six children exist.
      return new SettingsHtmlArloSmartTutorialBinding((RelativeLayout) rootView,
          arloSmartTutorialBottomLayout, arloSmartTutorialImageWithAnimation,
          arloSmartTutorialPrimaryButton, arloSmartTutorialSecondaryButton, arloSmartTutorialText,
          arloSmartTutorialTitle);
    }
    // getResourceName converts the int id into a package:id/entry name, for example ending in
    // id/arlo_smart_tutorial_title, so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
