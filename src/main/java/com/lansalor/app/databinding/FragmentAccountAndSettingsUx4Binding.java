/*
 * Binds the sixteen child views of the ux4 account and settings layout, plus its CoordinatorLayout
 * root, to typed final fields. inflate builds the tree from the layout resource and passes it to
 * bind. bind looks up each id in turn and builds the binding only once all of them are found. A
 * missing view makes bind throw instead of returning a partly filled binding, so callers may treat
 * every field as non-null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.main.account.ui.view.UserProfileView;
import com.lansalor.ui.listview.EntryItemView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentAccountAndSettingsUx4Binding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete CoordinatorLayout type; the bound child views all sit
   * beneath it.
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
  public final EntryItemView connectedAccounts;

  @NonNull
  public final ImageView createNewLocation;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final ArloTextView locationSection;

  @NonNull
  public final RecyclerView locations;

  @NonNull
  public final EntryItemView notifications;

  @NonNull
  public final EntryItemView people;

  @NonNull
  public final EntryItemView privacy;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EntryItemView sipSettings;

  @NonNull
  public final EntryItemView support;

  @NonNull
  public final ArloToolbar toolbar;

  @NonNull
  public final UserProfileView userProfileHeader;

  /**
   * Only bind calls this, so a binding never exists with an unresolved view; the arguments arrive
   * in the same alphabetical order bind looks them up in.
   */
  private FragmentAccountAndSettingsUx4Binding(@NonNull CoordinatorLayout rootView,
      @NonNull EntryItemView about, @NonNull EntryItemView appTheme,
      @NonNull EntryItemView clearDownloadedVideos, @NonNull EntryItemView connectedAccounts,
      @NonNull ImageView createNewLocation, @NonNull LinearLayout itemsContainer,
      @NonNull ArloTextView locationSection, @NonNull RecyclerView locations,
      @NonNull EntryItemView notifications, @NonNull EntryItemView people,
      @NonNull EntryItemView privacy, @NonNull NestedScrollView scrollView,
      @NonNull EntryItemView sipSettings, @NonNull EntryItemView support,
      @NonNull ArloToolbar toolbar, @NonNull UserProfileView userProfileHeader) {
    this.rootView = rootView;
    this.about = about;
    this.appTheme = appTheme;
    this.clearDownloadedVideos = clearDownloadedVideos;
    this.connectedAccounts = connectedAccounts;
    this.createNewLocation = createNewLocation;
    this.itemsContainer = itemsContainer;
    this.locationSection = locationSection;
    this.locations = locations;
    this.notifications = notifications;
    this.people = people;
    this.privacy = privacy;
    this.scrollView = scrollView;
    this.sipSettings = sipSettings;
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
   * Inflates the layout detached and without a parent, so the caller must add getRoot to a
   * container itself; the root's layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static FragmentAccountAndSettingsUx4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountAndSettingsUx4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to generate layout params; attaching is handled
    // separately below. Passing attachToParent as true with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_account_and_settings_ux4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountAndSettingsUx4Binding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the id names, connectedAccounts included between
      // clear_downloaded_videos and create_new_location. If both people and support are absent,
      // the message names people. The id name written here must match the layout's id exactly,
      // whatever its casing.
      id = R.id.about;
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

      id = R.id.connectedAccounts;
      EntryItemView connectedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (connectedAccounts == null) {
        break missingId;
      }

      id = R.id.create_new_location;
      // The declared type must match the view class in the layout. If the view under this id were
      // not an ImageView, the generic cast would throw ClassCastException here rather than take
      // the missing-view path.
      ImageView createNewLocation = ViewBindings.findChildViewById(rootView, id);
      if (createNewLocation == null) {
        break missingId;
      }

      id = R.id.items_container;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.location_section;
      ArloTextView locationSection = ViewBindings.findChildViewById(rootView, id);
      if (locationSection == null) {
        break missingId;
      }

      id = R.id.locations;
      RecyclerView locations = ViewBindings.findChildViewById(rootView, id);
      if (locations == null) {
        break missingId;
      }

      id = R.id.notifications;
      EntryItemView notifications = ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.people;
      EntryItemView people = ViewBindings.findChildViewById(rootView, id);
      if (people == null) {
        break missingId;
      }

      id = R.id.privacy;
      EntryItemView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sip_settings;
      EntryItemView sipSettings = ViewBindings.findChildViewById(rootView, id);
      if (sipSettings == null) {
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
      // The last lookup; reaching past it means every one of the sixteen views was found.
      UserProfileView userProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (userProfileHeader == null) {
        break missingId;
      }

      // The cast of the root happens only after all lookups pass; any other root class throws
      // ClassCastException.
      return new FragmentAccountAndSettingsUx4Binding((CoordinatorLayout) rootView, about, appTheme,
          clearDownloadedVideos, connectedAccounts, createNewLocation, itemsContainer,
          locationSection, locations, notifications, people, privacy, scrollView, sipSettings,
          support, toolbar, userProfileHeader);
    }
    // id holds the failed lookup because it is reassigned just before each search. getResourceName
    // gives package:type/name, so a missing people view yields a message ending in id/people.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
