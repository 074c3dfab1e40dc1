/*
 * Builds the view tree of one layout and exposes its toolbar, people list and progress bar as
 * typed fields. Both inflate overloads end in bind, which finds each view by id and passes them to
 * the private constructor, so an instance exists only when all three were found.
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
import com.lansalor.ui.view.ArloToolbar;

/**
 * A view binding class for the settings_location_people_access_fragment.xml layout file.
 */
public final class SettingsLocationPeopleAccessFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final RecyclerView peopleList;

  @NonNull
  public final ProgressBar settingsProgressBar;

  private SettingsLocationPeopleAccessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull RecyclerView peopleList,
      @NonNull ProgressBar settingsProgressBar) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.peopleList = peopleList;
    this.settingsProgressBar = settingsProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLocationPeopleAccessFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLocationPeopleAccessFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach always false so the returned view is the layout's own root, which bind
    // needs; the parent, if given, still shapes its layout parameters, and attaching is done just
    // below.
    View root = inflater.inflate(R.layout.settings_location_people_access_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLocationPeopleAccessFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out with id still holding that view's id, so later views are
    // not searched; with the toolbar found but the people list missing, the message names
    // people_list.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new SettingsLocationPeopleAccessFragmentBinding((ConstraintLayout) rootView,
          arloToolbar, peopleList, settingsProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
