/*
 * Builds the view tree of one list-row layout and exposes its single profile header view as a
 * typed field. Both inflate overloads end in bind, which finds the header by id and wraps it with
 * the root in the private constructor.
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

/**
 * A view binding class for the settings_location_people_access_list_item.xml layout file.
 */
public final class SettingsLocationPeopleAccessListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserProfileView userProfileHeader;

  private SettingsLocationPeopleAccessListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserProfileView userProfileHeader) {
    this.rootView = rootView;
    this.userProfileHeader = userProfileHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static SettingsLocationPeopleAccessListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLocationPeopleAccessListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the row take layout parameters from its container,
    // while the view returned is the row itself rather than the parent.
    View root = inflater.inflate(R.layout.settings_location_people_access_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLocationPeopleAccessListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.user_profile_header;
      UserProfileView userProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (userProfileHeader == null) {
        break missingId;
      }

      return new SettingsLocationPeopleAccessListItemBinding((ConstraintLayout) rootView,
          userProfileHeader);
    }
    // Reached only when the header lookup fails; the id is turned into its resource name so the
    // exception names the view, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
