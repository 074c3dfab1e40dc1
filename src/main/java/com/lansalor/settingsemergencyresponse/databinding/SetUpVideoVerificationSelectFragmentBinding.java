/*
 * Binds the video-verification select screen: toolbar, title, header description, list title, a
 * RecyclerView, terms text, continue button and a FrameLayout progress block. bind looks up these
 * eight children in a fixed order under a ConstraintLayout root, stops at the first missing one,
 * and turns its id into a readable resource name for the exception. inflate builds the layout
 * resource first and then calls bind. The binding only holds references; it sets no adapter, text
 * or listener.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetUpVideoVerificationSelectFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DialogToolbar dialogToolbar;

  @NonNull
  public final FrameLayout progressBarBlock;

  @NonNull
  public final Button selectButtonContinue;

  @NonNull
  public final ArloTextView selectHeaderDescription;

  @NonNull
  public final ArloTextView selectListTitle;

  /**
   * Only the RecyclerView itself is held here; its adapter and layout manager are set elsewhere,
   * not by this binding.
   */
  @NonNull
  public final RecyclerView selectRecycler;

  @NonNull
  public final TextView selectTitle;

  @NonNull
  public final ArloTextView selectTos;

  /**
   * Private, so each instance comes from bind with all eight children already checked non-null.
   */
  private SetUpVideoVerificationSelectFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DialogToolbar dialogToolbar, @NonNull FrameLayout progressBarBlock,
      @NonNull Button selectButtonContinue, @NonNull ArloTextView selectHeaderDescription,
      @NonNull ArloTextView selectListTitle, @NonNull RecyclerView selectRecycler,
      @NonNull TextView selectTitle, @NonNull ArloTextView selectTos) {
    this.rootView = rootView;
    this.dialogToolbar = dialogToolbar;
    this.progressBarBlock = progressBarBlock;
    this.selectButtonContinue = selectButtonContinue;
    this.selectHeaderDescription = selectHeaderDescription;
    this.selectListTitle = selectListTitle;
    this.selectRecycler = selectRecycler;
    this.selectTitle = selectTitle;
    this.selectTos = selectTos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetUpVideoVerificationSelectFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params, and the
    // root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetUpVideoVerificationSelectFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps root as the returned view, so bind receives
    // the layout root rather than the container.
    View root = inflater.inflate(R.layout.set_up_video_verification_select_fragment, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetUpVideoVerificationSelectFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after a break id names exactly the view that
      // was not found; with only select_tos missing, all seven earlier checks pass and the message
      // names select_tos.
      id = R.id.dialog_toolbar;
      DialogToolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar_block;
      FrameLayout progressBarBlock = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBlock == null) {
        break missingId;
      }

      id = R.id.select_button_continue;
      Button selectButtonContinue = ViewBindings.findChildViewById(rootView, id);
      if (selectButtonContinue == null) {
        break missingId;
      }

      id = R.id.select_header_description;
      ArloTextView selectHeaderDescription = ViewBindings.findChildViewById(rootView, id);
      if (selectHeaderDescription == null) {
        break missingId;
      }

      id = R.id.select_list_title;
      ArloTextView selectListTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectListTitle == null) {
        break missingId;
      }

      id = R.id.select_recycler;
      RecyclerView selectRecycler = ViewBindings.findChildViewById(rootView, id);
      if (selectRecycler == null) {
        break missingId;
      }

      id = R.id.select_title;
      TextView selectTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTitle == null) {
        break missingId;
      }

      id = R.id.select_tos;
      ArloTextView selectTos = ViewBindings.findChildViewById(rootView, id);
      if (selectTos == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new SetUpVideoVerificationSelectFragmentBinding((ConstraintLayout) rootView,
          dialogToolbar, progressBarBlock, selectButtonContinue, selectHeaderDescription,
          selectListTitle, selectRecycler, selectTitle, selectTos);
    }
    // getResourceName throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
