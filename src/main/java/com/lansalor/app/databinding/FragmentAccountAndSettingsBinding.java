/*
 * Gives typed access to the fourteen child views of the account and settings layout and to its
 * CoordinatorLayout root, so callers use fields instead of repeated id lookups. Both inflate
 * overloads build the view tree from the layout and pass it to bind. bind resolves every id and
 * only then calls the private constructor, and it can also be called directly on a tree inflated
 * elsewhere. A binding is either complete or never created: a missing view ends in an exception,
 * so no field is ever null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.commonaccount.presentation.view.UserProfileHeaderView;
import com.lansalor.ui.listview.EntryItemView;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentAccountAndSettingsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as the layout's
   * CoordinatorLayout rather than as a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EntryItemView about;

  @NonNull
  public final EntryItemView appTheme;

  @NonNull
  public final EntryItemView clearDownloadedVideos;

  @NonNull
  public final TextView createNewLocation;

  @NonNull
  public final EntryItemView grantAccess;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final RecyclerView locations;

  @NonNull
  public final EntryItemView privacy;

  @NonNull
  public final EntryItemView profile;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EntryItemView subscription;

  @NonNull
  public final EntryItemView support;

  @NonNull
  public final ArloToolbar toolbar;

  @NonNull
  public final UserProfileHeaderView userProfileHeader;

  /**
   * Private so instances come only from bind, after every view has been found; it only stores the
   * references it is given, and the final fields keep them for the binding's lifetime.
   */
  private FragmentAccountAndSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EntryItemView about, @NonNull EntryItemView appTheme,
      @NonNull EntryItemView clearDownloadedVideos, @NonNull TextView createNewLocation,
      @NonNull EntryItemView grantAccess, @NonNull LinearLayout itemsContainer,
      @NonNull RecyclerView locations, @NonNull EntryItemView privacy,
      @NonNull EntryItemView profile, @NonNull NestedScrollView scrollView,
      @NonNull EntryItemView subscription, @NonNull EntryItemView support,
      @NonNull ArloToolbar toolbar, @NonNull UserProfileHeaderView userProfileHeader) {
    this.rootView = rootView;
    this.about = about;
    this.appTheme = appTheme;
    this.clearDownloadedVideos = clearDownloadedVideos;
    this.createNewLocation = createNewLocation;
    this.grantAccess = grantAccess;
    this.itemsContainer = itemsContainer;
    this.locations = locations;
    this.privacy = privacy;
    this.profile = profile;
    this.scrollView = scrollView;
    this.subscription = subscription;
    this.support = support;
    this.toolbar = toolbar;
    this.userProfileHeader = userProfileHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater cannot create layout params for the root, so layout_ attributes on
   * the layout's root element are not applied.
   */
  @NonNull
  public static FragmentAccountAndSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountAndSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies fitting layout params and
    // the view is attached below with addView. If attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_account_and_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountAndSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in alphabetical order of id name. When several views are absent, the
      // message names the first of them in that order: with both privacy and toolbar gone, it
      // reports privacy. Each id must be assigned before its lookup so the error path reports the
      // right one.
      id = R.id.about;
      // findChildViewById searches below rootView, not rootView itself. Its generic result is cast
      // to the declared type here, so a view with this id but another class throws
      // ClassCastException instead of reaching the error path.
      EntryItemView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.app_theme;
      EntryItemView appTheme = ViewBindings.findChildViewById(rootView, id);
      if (appTheme == null) {
        break missingId;
      }

      id = R.id.clear_downloaded_videos;
      EntryItemView clearDownloadedVideos = ViewBindings.findChildViewById(rootView, id);
      if (clearDownloadedVideos == null) {
        break missingId;
      }

      id = R.id.create_new_location;
      TextView createNewLocation = ViewBindings.findChildViewById(rootView, id);
      if (createNewLocation == null) {
        break missingId;
      }

      id = R.id.grant_access;
      EntryItemView grantAccess = ViewBindings.findChildViewById(rootView, id);
      if (grantAccess == null) {
        break missingId;
      }

      id = R.id.items_container;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.locations;
      RecyclerView locations = ViewBindings.findChildViewById(rootView, id);
      if (locations == null) {
        break missingId;
      }

      id = R.id.privacy;
      EntryItemView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.profile;
      EntryItemView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.subscription;
      EntryItemView subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.support;
      EntryItemView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ArloToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_profile_header;
      UserProfileHeaderView userProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (userProfileHeader == null) {
        break missingId;
      }

      // The cast of rootView runs only after all fourteen lookups succeed; a root that is not a
      // CoordinatorLayout throws ClassCastException at this point.
      return new FragmentAccountAndSettingsBinding((CoordinatorLayout) rootView, about, appTheme,
          clearDownloadedVideos, createNewLocation, grantAccess, itemsContainer, locations, privacy,
          profile, scrollView, subscription, support, toolbar, userProfileHeader);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns it into package:type/name form, ending in id/about for the first lookup, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
