/*
 * Holds typed references to the views of the settings_device_selection_fragment layout, so a
 * screen can reach its title, description, selection list, continue button, close and add images,
 * separators and two containers without looking them up again. Both inflate methods end in bind,
 * and bind can also be called on a view that already holds this layout. bind looks up twelve child
 * views by id in a fixed order and builds an instance only when all of them are present, so every
 * public field is non-null once an object exists. getRoot returns the RelativeLayout at the top of
 * the layout.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsDeviceSelectionFragmentBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and reached through getRoot, whose return type is
   * narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView activitySetupFragmentContainerCardView;

  @NonNull
  public final FrameLayout activitySetupFragmentFullscreenContainerFrameLayout;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final LinearLayout secondaryActionLayout;

  @NonNull
  public final ImageView settingsAddImage;

  @NonNull
  public final ImageView settingsCloseButton;

  @NonNull
  public final ArloButton setupFragmentButtonContinue;

  @NonNull
  public final ArloTextView setupFragmentTextSecondaryAction;

  @NonNull
  public final RecyclerView setupSelectionRecyclerView;

  @NonNull
  public final ArloTextView setupTextDescription;

  @NonNull
  public final ArloTextView setupTextTitle;

  @NonNull
  public final View topSeparator;

  /**
   * Private, so the only way to get an instance is through bind after every lookup has succeeded.
   */
  private SettingsDeviceSelectionFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView activitySetupFragmentContainerCardView,
      @NonNull FrameLayout activitySetupFragmentFullscreenContainerFrameLayout,
      @NonNull View bottomSeparator, @NonNull LinearLayout secondaryActionLayout,
      @NonNull ImageView settingsAddImage, @NonNull ImageView settingsCloseButton,
      @NonNull ArloButton setupFragmentButtonContinue,
      @NonNull ArloTextView setupFragmentTextSecondaryAction,
      @NonNull RecyclerView setupSelectionRecyclerView, @NonNull ArloTextView setupTextDescription,
      @NonNull ArloTextView setupTextTitle, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.activitySetupFragmentContainerCardView = activitySetupFragmentContainerCardView;
    this.activitySetupFragmentFullscreenContainerFrameLayout = activitySetupFragmentFullscreenContainerFrameLayout;
    this.bottomSeparator = bottomSeparator;
    this.secondaryActionLayout = secondaryActionLayout;
    this.settingsAddImage = settingsAddImage;
    this.settingsCloseButton = settingsCloseButton;
    this.setupFragmentButtonContinue = setupFragmentButtonContinue;
    this.setupFragmentTextSecondaryAction = setupFragmentTextSecondaryAction;
    this.setupSelectionRecyclerView = setupSelectionRecyclerView;
    this.setupTextDescription = setupTextDescription;
    this.setupTextTitle = setupTextTitle;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDeviceSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is attached nowhere, and no container is available to build its
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDeviceSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is wanted: with true, LayoutInflater
    // returns the parent instead of the layout's own root, and bind needs that root. The parent is
    // still passed so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.settings_device_selection_fragment, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    // Binding the detached root lets callers pick either inflate method and still get the same
    // object back.
    return bind(root);
  }

  @NonNull
  public static SettingsDeviceSelectionFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Each lookup writes its id before searching. If bottom_separator is absent, for example, the
    // card view and frame layout are found, id is left as R.id.bottom_separator, and the nine
    // later lookups never run.
    missingId: {
      id = R.id.activity_setup_fragment_container_card_view;
      // findChildViewById searches the root's descendants, so the root itself never matches one of
      // these ids.
      CardView activitySetupFragmentContainerCardView = ViewBindings.findChildViewById(rootView, id);
      if (activitySetupFragmentContainerCardView == null) {
        break missingId;
      }

      id = R.id.activity_setup_fragment_fullscreen_container_frame_layout;
      FrameLayout activitySetupFragmentFullscreenContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (activitySetupFragmentFullscreenContainerFrameLayout == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.secondary_action_layout;
      LinearLayout secondaryActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionLayout == null) {
        break missingId;
      }

      id = R.id.settings_add_image;
      ImageView settingsAddImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsAddImage == null) {
        break missingId;
      }

      id = R.id.settings_close_button;
      ImageView settingsCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsCloseButton == null) {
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

      id = R.id.setup_selection_recycler_view;
      RecyclerView setupSelectionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (setupSelectionRecyclerView == null) {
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

      id = R.id.top_separator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a RelativeLayout. A root of another type
      // fails here with ClassCastException instead of the missing-view message.
      return new SettingsDeviceSelectionFragmentBinding((RelativeLayout) rootView,
          activitySetupFragmentContainerCardView, activitySetupFragmentFullscreenContainerFrameLayout,
          bottomSeparator, secondaryActionLayout, settingsAddImage, settingsCloseButton,
          setupFragmentButtonContinue, setupFragmentTextSecondaryAction, setupSelectionRecyclerView,
          setupTextDescription, setupTextTitle, topSeparator);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the absent view, for instance ending in id/bottom_separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
