/*
 * Gives typed access to the views of the educational layer layout: inflate builds the view tree
 * from R.layout.educational_layer_layout and passes its root to bind, which looks up each required
 * descendant by id and packs them, with the RelativeLayout root, into one holder with final
 * fields. Callers either inflate a fresh tree or bind one that already exists. Either way every
 * public field is non-null, because bind throws before construction if any lookup fails. The
 * holder keeps references to the views, so they stay shared with whatever hierarchy the root
 * belongs to.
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
import com.lansalor.app.widget.ArloCheckBox;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

public final class EducationalLayerLayoutBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which ViewBinding requires; the cast in bind fixes its
   * type, so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloButton actionClose;

  @NonNull
  public final ArloCheckBox educationalDialogCheckboxDontShowAgain;

  @NonNull
  public final ArloTextView educationalDialogTvMessage;

  @NonNull
  public final ArloTextView educationalDialogTvTitle;

  @NonNull
  public final ImageView ivEducationalImage;

  @NonNull
  public final LinearLayout llEducationalLayerDialog;

  @NonNull
  public final ImageView tooltipPointerDown;

  @NonNull
  public final ImageView tooltipPointerUp;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so the arguments need
   * no further checks.
   */
  private EducationalLayerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloButton actionClose, @NonNull ArloCheckBox educationalDialogCheckboxDontShowAgain,
      @NonNull ArloTextView educationalDialogTvMessage,
      @NonNull ArloTextView educationalDialogTvTitle, @NonNull ImageView ivEducationalImage,
      @NonNull LinearLayout llEducationalLayerDialog, @NonNull ImageView tooltipPointerDown,
      @NonNull ImageView tooltipPointerUp) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.educationalDialogCheckboxDontShowAgain = educationalDialogCheckboxDontShowAgain;
    this.educationalDialogTvMessage = educationalDialogTvMessage;
    this.educationalDialogTvTitle = educationalDialogTvTitle;
    this.ivEducationalImage = ivEducationalImage;
    this.llEducationalLayerDialog = llEducationalLayerDialog;
    this.tooltipPointerDown = tooltipPointerDown;
    this.tooltipPointerUp = tooltipPointerUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalLayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalLayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply the root's layout params without attaching it;
    // the view is added by hand below only when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.educational_layer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalLayerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before looking it up, so a break leaves id holding the first view
    // not found, and the later lookups are skipped.
    missingId: {
      id = R.id.actionClose;
      // findChildViewById searches only the descendants of rootView, and its result is cast to the
      // declared type, so a view with this id but another class throws ClassCastException here
      // rather than reaching the null check.
      ArloButton actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.educational_dialog_checkbox_dont_show_again;
      ArloCheckBox educationalDialogCheckboxDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (educationalDialogCheckboxDontShowAgain == null) {
        break missingId;
      }

      id = R.id.educational_dialog_tv_message;
      ArloTextView educationalDialogTvMessage = ViewBindings.findChildViewById(rootView, id);
      if (educationalDialogTvMessage == null) {
        break missingId;
      }

      id = R.id.educational_dialog_tv_title;
      ArloTextView educationalDialogTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (educationalDialogTvTitle == null) {
        break missingId;
      }

      id = R.id.ivEducationalImage;
      ImageView ivEducationalImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEducationalImage == null) {
        break missingId;
      }

      id = R.id.llEducationalLayerDialog;
      LinearLayout llEducationalLayerDialog = ViewBindings.findChildViewById(rootView, id);
      if (llEducationalLayerDialog == null) {
        break missingId;
      }

      id = R.id.tooltip_pointer_down;
      ImageView tooltipPointerDown = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPointerDown == null) {
        break missingId;
      }

      id = R.id.tooltip_pointer_up;
      ImageView tooltipPointerUp = ViewBindings.findChildViewById(rootView, id);
      if (tooltipPointerUp == null) {
        break missingId;
      }

      return new EducationalLayerLayoutBinding((RelativeLayout) rootView, actionClose,
          educationalDialogCheckboxDontShowAgain, educationalDialogTvMessage,
          educationalDialogTvTitle, ivEducationalImage, llEducationalLayerDialog,
          tooltipPointerDown, tooltipPointerUp);
    }
    // Turns the numeric id into its resource name, in the form package:type/entry, so the error
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
