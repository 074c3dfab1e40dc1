/*
 * Binds the friend edit settings layout to typed fields for its toolbar, a delete and a resend
 * button, and two list views, listViewCams and listViewUser. inflate produces the view tree, and
 * bind resolves all five children by id in the listed order. bind returns the binding only if each
 * child is present, and otherwise throws a NullPointerException that names the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsFriendEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton btnDeleteFriend;

  @NonNull
  public final ArloButton btnResendInvite;

  @NonNull
  public final AutoHeightListView listViewCams;

  @NonNull
  public final AutoHeightListView listViewUser;

  /**
   * Private: instances come only from bind, after every child reference has passed its null check.
   */
  private SettingsFriendEditBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton btnDeleteFriend,
      @NonNull ArloButton btnResendInvite, @NonNull AutoHeightListView listViewCams,
      @NonNull AutoHeightListView listViewUser) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.btnDeleteFriend = btnDeleteFriend;
    this.btnResendInvite = btnResendInvite;
    this.listViewCams = listViewCams;
    this.listViewUser = listViewUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFriendEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is detached and
    // its XML layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsFriendEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_friend_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFriendEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with both buttons present but listViewCams absent, the break happens with id equal
    // to R.id.listViewCams, so the message names that id and listViewUser is not looked up.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.btnDeleteFriend;
      ArloButton btnDeleteFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteFriend == null) {
        break missingId;
      }

      id = R.id.btnResendInvite;
      ArloButton btnResendInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnResendInvite == null) {
        break missingId;
      }

      id = R.id.listViewCams;
      AutoHeightListView listViewCams = ViewBindings.findChildViewById(rootView, id);
      if (listViewCams == null) {
        break missingId;
      }

      id = R.id.listViewUser;
      AutoHeightListView listViewUser = ViewBindings.findChildViewById(rootView, id);
      if (listViewUser == null) {
        break missingId;
      }

      // Casting to LinearLayout matches getRoot's return type; any other root type throws
      // ClassCastException.
      return new SettingsFriendEditBinding((LinearLayout) rootView, arloToolbar, btnDeleteFriend,
          btnResendInvite, listViewCams, listViewUser);
    }
    // The message is built from the resource name rather than the raw int so the missing view can
    // be identified from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
