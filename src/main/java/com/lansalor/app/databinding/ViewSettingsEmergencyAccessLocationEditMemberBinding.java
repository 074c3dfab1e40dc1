/*
 * Holds typed references to the five children of the
 * view_settings_emergency_access_location_edit_member layout under its ConstraintLayout root: a
 * Barrier, an ImageView and three TextViews. inflate creates the tree and delegates to bind, which
 * finds each child by id exactly once. Later code then reads the final fields rather than
 * repeating view lookups, and the binding itself sets no text, image or listener.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ViewSettingsEmergencyAccessLocationEditMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier draws nothing and only supplies a constraint edge computed from the views it
   * references. It is still a child with an id, so bind requires it just like the visible views.
   */
  @NonNull
  public final Barrier barrierMemberInfo;

  @NonNull
  public final ImageView imageMember;

  @NonNull
  public final TextView textMemberAdditionalInfo;

  @NonNull
  public final TextView textMemberName;

  @NonNull
  public final TextView textMemberPrimaryInfo;

  private ViewSettingsEmergencyAccessLocationEditMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierMemberInfo, @NonNull ImageView imageMember,
      @NonNull TextView textMemberAdditionalInfo, @NonNull TextView textMemberName,
      @NonNull TextView textMemberPrimaryInfo) {
    this.rootView = rootView;
    this.barrierMemberInfo = barrierMemberInfo;
    this.imageMember = imageMember;
    this.textMemberAdditionalInfo = textMemberAdditionalInfo;
    this.textMemberName = textMemberName;
    this.textMemberPrimaryInfo = textMemberPrimaryInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditMemberBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditMemberBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent. The parent
    // only provides LayoutParams, and attaching happens on the following lines.
    View root = inflater.inflate(R.layout.view_settings_emergency_access_location_edit_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsEmergencyAccessLocationEditMemberBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id still
    // names that child. Lookups run from barrier_member_info to text_member_primary_info, so when
    // several children are missing only the earliest in that order is reported.
    missingId: {
      id = R.id.barrier_member_info;
      Barrier barrierMemberInfo = ViewBindings.findChildViewById(rootView, id);
      if (barrierMemberInfo == null) {
        break missingId;
      }

      id = R.id.image_member;
      ImageView imageMember = ViewBindings.findChildViewById(rootView, id);
      if (imageMember == null) {
        break missingId;
      }

      id = R.id.text_member_additional_info;
      TextView textMemberAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (textMemberAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.text_member_name;
      TextView textMemberName = ViewBindings.findChildViewById(rootView, id);
      if (textMemberName == null) {
        break missingId;
      }

      id = R.id.text_member_primary_info;
      TextView textMemberPrimaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (textMemberPrimaryInfo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new ViewSettingsEmergencyAccessLocationEditMemberBinding((ConstraintLayout) rootView,
          barrierMemberInfo, imageMember, textMemberAdditionalInfo, textMemberName,
          textMemberPrimaryInfo);
    }
    // getResourceName returns the package:type/entry form, so a missing name view produces a
    // message ending in id/text_member_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
