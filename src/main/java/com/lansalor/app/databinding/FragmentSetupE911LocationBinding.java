/*
 * Binds the E911 location setup layout to typed fields covering its text inputs, map widget,
 * progress bar, action controls, images and content areas. Both inflate overloads create the view
 * tree and pass its root to bind. bind resolves sixteen children by id in declaration order. It
 * either builds an instance through the private constructor or throws for the first child it
 * cannot find. Each view is looked up once, and later code reads it from its final field instead
 * of searching again.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

/**
 * Holds sixteen views plus the root. The constructor is private and bind is its only caller, so
 * every instance has all fields non-null.
 */
public final class FragmentSetupE911LocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final LinearLayout setupBaseFragmentBottomContent;

  @NonNull
  public final LinearLayout setupBaseFragmentTopContent;

  @NonNull
  public final FrameLayout setupE911AddressContainer;

  /**
   * This field has the same type as setupE911PhoneEdittext, and the two are told apart only by
   * their ids, so swapping those ids in the layout would swap these fields without any error.
   */
  @NonNull
  public final EditTextHintMaterial setupE911AddressEdittext;

  @NonNull
  public final UniversalMapWidget setupE911MapWidget;

  @NonNull
  public final EditTextHintMaterial setupE911PhoneEdittext;

  @NonNull
  public final ProgressBar setupE911ProgressBar;

  @NonNull
  public final ArloButton setupFragmentButtonContinue;

  @NonNull
  public final ArloTextView setupFragmentTextSecondaryAction;

  @NonNull
  public final ImageView setupImageBack;

  @NonNull
  public final ImageView setupImageHelp;

  @NonNull
  public final ArloTextView setupTextDescription;

  @NonNull
  public final ArloTextView setupTextTitle;

  @NonNull
  public final ArloTextView setupTip;

  @NonNull
  public final FrameLayout setupYoutubeLayout;

  private FragmentSetupE911LocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAdd, @NonNull LinearLayout setupBaseFragmentBottomContent,
      @NonNull LinearLayout setupBaseFragmentTopContent,
      @NonNull FrameLayout setupE911AddressContainer,
      @NonNull EditTextHintMaterial setupE911AddressEdittext,
      @NonNull UniversalMapWidget setupE911MapWidget,
      @NonNull EditTextHintMaterial setupE911PhoneEdittext,
      @NonNull ProgressBar setupE911ProgressBar, @NonNull ArloButton setupFragmentButtonContinue,
      @NonNull ArloTextView setupFragmentTextSecondaryAction, @NonNull ImageView setupImageBack,
      @NonNull ImageView setupImageHelp, @NonNull ArloTextView setupTextDescription,
      @NonNull ArloTextView setupTextTitle, @NonNull ArloTextView setupTip,
      @NonNull FrameLayout setupYoutubeLayout) {
    // Fields are assigned once and never changed, so a binding stays tied to the view tree it was
    // built from.
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.setupBaseFragmentBottomContent = setupBaseFragmentBottomContent;
    this.setupBaseFragmentTopContent = setupBaseFragmentTopContent;
    this.setupE911AddressContainer = setupE911AddressContainer;
    this.setupE911AddressEdittext = setupE911AddressEdittext;
    this.setupE911MapWidget = setupE911MapWidget;
    this.setupE911PhoneEdittext = setupE911PhoneEdittext;
    this.setupE911ProgressBar = setupE911ProgressBar;
    this.setupFragmentButtonContinue = setupFragmentButtonContinue;
    this.setupFragmentTextSecondaryAction = setupFragmentTextSecondaryAction;
    this.setupImageBack = setupImageBack;
    this.setupImageHelp = setupImageHelp;
    this.setupTextDescription = setupTextDescription;
    this.setupTextTitle = setupTextTitle;
    this.setupTip = setupTip;
    this.setupYoutubeLayout = setupYoutubeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, which is the same object that inflate attached to parent
    // when attaching was requested.
    return rootView;
  }

  @NonNull
  public static FragmentSetupE911LocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupE911LocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets the method return the layout root itself. When attachToParent is
    // true, the root is added by hand below, and a null parent would then throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setup_e911_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupE911LocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Only the return at the end of this block leaves bind normally. Any break jumps to the code
    // after the block, where id still holds the lookup that failed.
    missingId: {
      // For example, if ivAdd is found but setup_base_fragment_bottom_content is not, id is left
      // at the bottom-content id and the remaining fourteen lookups never run.
      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.setup_base_fragment_bottom_content;
      LinearLayout setupBaseFragmentBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseFragmentBottomContent == null) {
        break missingId;
      }

      id = R.id.setup_base_fragment_top_content;
      LinearLayout setupBaseFragmentTopContent = ViewBindings.findChildViewById(rootView, id);
      if (setupBaseFragmentTopContent == null) {
        break missingId;
      }

      id = R.id.setup_e911_address_container;
      FrameLayout setupE911AddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (setupE911AddressContainer == null) {
        break missingId;
      }

      id = R.id.setup_e911_address_edittext;
      EditTextHintMaterial setupE911AddressEdittext = ViewBindings.findChildViewById(rootView, id);
      if (setupE911AddressEdittext == null) {
        break missingId;
      }

      id = R.id.setup_e911_map_widget;
      // A view under this id that is not a UniversalMapWidget fails with ClassCastException on
      // assignment, because findChildViewById takes its return type from this variable.
      UniversalMapWidget setupE911MapWidget = ViewBindings.findChildViewById(rootView, id);
      if (setupE911MapWidget == null) {
        break missingId;
      }

      id = R.id.setup_e911_phone_edittext;
      EditTextHintMaterial setupE911PhoneEdittext = ViewBindings.findChildViewById(rootView, id);
      if (setupE911PhoneEdittext == null) {
        break missingId;
      }

      id = R.id.setup_e911_progress_bar;
      ProgressBar setupE911ProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (setupE911ProgressBar == null) {
        break missingId;
      }

      id = R.id.setup_fragment_button_continue;
      ArloButton setupFragmentButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentButtonContinue == null) {
        break missingId;
      }

      id = R.id.setup_fragment_text_secondary_action;
      ArloTextView setupFragmentTextSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentTextSecondaryAction == null) {
        break missingId;
      }

      id = R.id.setup_image_back;
      ImageView setupImageBack = ViewBindings.findChildViewById(rootView, id);
      if (setupImageBack == null) {
        break missingId;
      }

      id = R.id.setup_image_help;
      ImageView setupImageHelp = ViewBindings.findChildViewById(rootView, id);
      if (setupImageHelp == null) {
        break missingId;
      }

      id = R.id.setup_text_description;
      ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextDescription == null) {
        break missingId;
      }

      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      id = R.id.setup_tip;
      ArloTextView setupTip = ViewBindings.findChildViewById(rootView, id);
      if (setupTip == null) {
        break missingId;
      }

      id = R.id.setup_youtube_layout;
      FrameLayout setupYoutubeLayout = ViewBindings.findChildViewById(rootView, id);
      if (setupYoutubeLayout == null) {
        break missingId;
      }

      // All sixteen lookups succeeded by this point. The cast needs the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentSetupE911LocationBinding((ConstraintLayout) rootView, ivAdd,
          setupBaseFragmentBottomContent, setupBaseFragmentTopContent, setupE911AddressContainer,
          setupE911AddressEdittext, setupE911MapWidget, setupE911PhoneEdittext, setupE911ProgressBar,
          setupFragmentButtonContinue, setupFragmentTextSecondaryAction, setupImageBack,
          setupImageHelp, setupTextDescription, setupTextTitle, setupTip, setupYoutubeLayout);
    }
    // Resolves the numeric id to a name such as com.lansalor.app:id/setup_youtube_layout for the
    // message. An id without a name throws Resources.NotFoundException, which replaces the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
