/*
 * Builds a typed holder for the settings_people_list_item layout: a ConstraintLayout root, a
 * divider view, a list and a user profile header. inflate creates the tree and always finishes in
 * bind. bind resolves the three ids in order and stops with a NullPointerException at the first
 * one it cannot find. Every holder that exists has all three children set.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.main.account.ui.view.UserProfileView;
import com.lansalor.ui.listview.AutoHeightListView;

public final class SettingsPeopleListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the divider id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AutoHeightListView listView;

  @NonNull
  public final UserProfileView userProfileHeader;

  /**
   * Private; bind supplies every argument after its null check.
   */
  private SettingsPeopleListItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull AutoHeightListView listView, @NonNull UserProfileView userProfileHeader) {
    this.rootView = rootView;
    this.divider = divider;
    this.listView = listView;
    this.userProfileHeader = userProfileHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPeopleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPeopleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept false so bind gets the layout root; when attaching, the root is added on the next lines
    // instead.
    View root = inflater.inflate(R.layout.settings_people_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPeopleListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      // The search covers only descendants of rootView, so a root that itself carries this id does
      // not satisfy it.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.listView;
      AutoHeightListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.user_profile_header;
      UserProfileView userProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (userProfileHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new SettingsPeopleListItemBinding((ConstraintLayout) rootView, divider, listView,
          userProfileHeader);
    }
    // If only user_profile_header is absent, the first two lookups succeed and the message ends in
    // package:id/user_profile_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
