/*
 * Binds the emergency_response_set_up_all_set_invite_friends_fragment layout: a ConstraintLayout
 * root with a title, a body, two images and two text items of a custom view type. Callers either
 * inflate the layout or pass an existing root to bind. bind looks up the six children by id in
 * order, builds the binding when all are found, and otherwise throws a NullPointerException naming
 * the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView inviteFriendsBody;

  @NonNull
  public final ImageView inviteFriendsImage;

  /**
   * Declared with a custom view type rather than TextView, so the layout must use that type for
   * this id; otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final ArloTextView inviteFriendsLearnMore;

  /**
   * Same requirement as inviteFriendsLearnMore: the view with id invite_friends_link must be of
   * the custom type.
   */
  @NonNull
  public final ArloTextView inviteFriendsLink;

  @NonNull
  public final TextView inviteFriendsTitle;

  /**
   * The id success_check is also used in the all-set video layout. Each binding searches only
   * under its own root, so the two do not clash.
   */
  @NonNull
  public final ImageView successCheck;

  private EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView inviteFriendsBody,
      @NonNull ImageView inviteFriendsImage, @NonNull ArloTextView inviteFriendsLearnMore,
      @NonNull ArloTextView inviteFriendsLink, @NonNull TextView inviteFriendsTitle,
      @NonNull ImageView successCheck) {
    this.rootView = rootView;
    this.inviteFriendsBody = inviteFriendsBody;
    this.inviteFriendsImage = inviteFriendsImage;
    this.inviteFriendsLearnMore = inviteFriendsLearnMore;
    this.inviteFriendsLink = inviteFriendsLink;
    this.inviteFriendsTitle = inviteFriendsTitle;
    this.successCheck = successCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind always receives this
    // layout's root. Attaching is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.emergency_response_set_up_all_set_invite_friends_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding bind(
      @NonNull View rootView) {
    // Breaks out with the id of the first missing child so the error can name it.
    int id;
    // Lookups run in order: body, image, learn more, link, title, success check. For example, if
    // only the title is missing, the first four succeed and the exception names
    // invite_friends_title.
    missingId: {
      id = R.id.invite_friends_body;
      TextView inviteFriendsBody = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsBody == null) {
        break missingId;
      }

      id = R.id.invite_friends_image;
      ImageView inviteFriendsImage = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsImage == null) {
        break missingId;
      }

      id = R.id.invite_friends_learn_more;
      ArloTextView inviteFriendsLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsLearnMore == null) {
        break missingId;
      }

      id = R.id.invite_friends_link;
      ArloTextView inviteFriendsLink = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsLink == null) {
        break missingId;
      }

      id = R.id.invite_friends_title;
      TextView inviteFriendsTitle = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsTitle == null) {
        break missingId;
      }

      id = R.id.success_check;
      ImageView successCheck = ViewBindings.findChildViewById(rootView, id);
      if (successCheck == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new EmergencyResponseSetUpAllSetInviteFriendsFragmentBinding(
          (ConstraintLayout) rootView, inviteFriendsBody, inviteFriendsImage, inviteFriendsLearnMore,
          inviteFriendsLink, inviteFriendsTitle, successCheck);
    }
    // Resources.getResourceName gives the full package:type/entry name of the missing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
