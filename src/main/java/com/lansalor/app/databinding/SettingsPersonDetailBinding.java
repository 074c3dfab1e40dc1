/*
 * Builds a typed holder for the settings_person_detail layout: a ConstraintLayout root with a
 * toolbar, two buttons, a list, a progress bar and a user profile header. inflate creates the view
 * tree and delegates to bind. bind checks the six ids below the root in a fixed order, then either
 * returns a fully filled holder or throws, naming the first missing id. The fields are final and
 * assigned once, so a holder never changes after bind returns.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.main.account.ui.view.UserProfileView;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;
import com.google.android.material.button.MaterialButton;

public final class SettingsPersonDetailBinding implements ViewBinding {
  /**
   * The view bind was given, returned by getRoot and not looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final MaterialButton delete;

  @NonNull
  public final AppCompatButton resendInvite;

  @NonNull
  public final AutoHeightListView settingsList;

  @NonNull
  public final ProgressBar settingsProgressBar;

  @NonNull
  public final UserProfileView userProfileHeader;

  /**
   * Only bind constructs this, with every reference already confirmed non-null.
   */
  private SettingsPersonDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull MaterialButton delete,
      @NonNull AppCompatButton resendInvite, @NonNull AutoHeightListView settingsList,
      @NonNull ProgressBar settingsProgressBar, @NonNull UserProfileView userProfileHeader) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.delete = delete;
    this.resendInvite = resendInvite;
    this.settingsList = settingsList;
    this.settingsProgressBar = settingsProgressBar;
    this.userProfileHeader = userProfileHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPersonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPersonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind needs;
    // attaching, if requested, happens by hand below.
    View root = inflater.inflate(R.layout.settings_person_detail, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPersonDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups go in a fixed order, and the first failure ends the search, so with both the
      // toolbar and resendInvite missing only the toolbar is reported.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.delete;
      MaterialButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Reached only if the toolbar and delete were found; a failure here leaves id at
      // R.id.resendInvite for the message.
      id = R.id.resendInvite;
      AppCompatButton resendInvite = ViewBindings.findChildViewById(rootView, id);
      if (resendInvite == null) {
        break missingId;
      }

      id = R.id.settings_list;
      AutoHeightListView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.settings_progress_bar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      id = R.id.user_profile_header;
      UserProfileView userProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (userProfileHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even after all six ids
      // resolved.
      return new SettingsPersonDetailBinding((ConstraintLayout) rootView, arloToolbar, delete,
          resendInvite, settingsList, settingsProgressBar, userProfileHeader);
    }
    // With only user_profile_header missing, the five earlier lookups pass and the message ends in
    // package:id/user_profile_header, thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
