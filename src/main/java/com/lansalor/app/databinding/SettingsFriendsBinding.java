/*
 * Binds the friends settings layout to typed fields for its toolbar, list view, a noFriends
 * container, a progress bar and an image. Both inflate overloads feed the inflated root to bind.
 * bind finds each child by id and builds the binding only when all five exist, otherwise throwing
 * with the first missing id's name. Callers read the public fields directly and use getRoot, a
 * RelativeLayout, as the content view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsFriendsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listView;

  /**
   * Typed RelativeLayout like the root but found as a child by id, so it is a separate view from
   * rootView.
   */
  @NonNull
  public final RelativeLayout noFriends;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView settingsFriendsNoFriendsImage;

  private SettingsFriendsBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView listView,
      @NonNull RelativeLayout noFriends, @NonNull ProgressBar progressBar,
      @NonNull ImageView settingsFriendsNoFriendsImage) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listView = listView;
    this.noFriends = noFriends;
    this.progressBar = progressBar;
    this.settingsFriendsNoFriendsImage = settingsFriendsNoFriendsImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params here; attachment happens through addView below
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.settings_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFriendsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before checking, so at any break id names the view just searched for,
    // for example R.id.progressBar when only the progress bar is absent.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView;
      AutoHeightListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.noFriends;
      RelativeLayout noFriends = ViewBindings.findChildViewById(rootView, id);
      if (noFriends == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.settings_friends_no_friends_image;
      ImageView settingsFriendsNoFriendsImage = ViewBindings.findChildViewById(rootView, id);
      if (settingsFriendsNoFriendsImage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new SettingsFriendsBinding((RelativeLayout) rootView, arloToolbar, listView, noFriends,
          progressBar, settingsFriendsNoFriendsImage);
    }
    // getResourceName yields the package:id/entry form, so a missing container gives a message
    // ending in id/noFriends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
