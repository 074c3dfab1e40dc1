/*
 * Builds a typed holder for the settings_people_fragment layout: a ConstraintLayout root with a
 * toolbar, an entry item, a RecyclerView and a progress bar. The two inflate overloads create the
 * view tree and delegate to bind. bind checks the four ids below the root in order and either
 * builds the holder or throws a NullPointerException naming the first missing id. The holder's
 * fields are final and set only by the private constructor.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.EntryItemView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsPeopleFragmentBinding implements ViewBinding {
  /**
   * The view given to bind, kept for getRoot; it is excluded from the id search, which only covers
   * its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final EntryItemView callAFriend;

  @NonNull
  public final RecyclerView peopleList;

  @NonNull
  public final ProgressBar settingsProgressBar;

  /**
   * Reachable only from bind, after all four lookups succeeded.
   */
  private SettingsPeopleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull EntryItemView callAFriend,
      @NonNull RecyclerView peopleList, @NonNull ProgressBar settingsProgressBar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.callAFriend = callAFriend;
    this.peopleList = peopleList;
    this.settingsProgressBar = settingsProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPeopleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and false, leaving the caller to place the root in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPeopleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; passing true here would
    // return parent and break the cast in bind.
    View root = inflater.inflate(R.layout.settings_people_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPeopleFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The toolbar is checked first, so a layout lacking several views reports only the toolbar;
      // later ids are not looked up.
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.callAFriend;
      EntryItemView callAFriend = ViewBindings.findChildViewById(rootView, id);
      if (callAFriend == null) {
        break missingId;
      }

      id = R.id.people_list;
      RecyclerView peopleList = ViewBindings.findChildViewById(rootView, id);
      if (peopleList == null) {
        break missingId;
      }

      id = R.id.settings_progress_bar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      // Works only when rootView is a ConstraintLayout, so bind must be given this layout's root
      // and not a child or wrapper.
      return new SettingsPeopleFragmentBinding((ConstraintLayout) rootView, arloToolbar, callAFriend,
          peopleList, settingsProgressBar);
    }
    // For a layout without people_list, id is R.id.people_list when the break happens, so the
    // message ends in package:id/people_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
