/*
 * Holds typed references to the toolbar, list and progress bar of the
 * emergency_settings_informations_for_responders layout. Both inflate overloads inflate that
 * layout and pass its root to bind. Callers that already have an inflated root can call bind
 * directly. bind looks up each required child in turn and throws on the first one it cannot find,
 * so a returned binding has a non-null value in every field.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for emergency_settings_informations_for_responders.
 */
public final class EmergencySettingsInformationsForRespondersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ListView itemsList;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so every instance comes from bind, and only after all three children have been found.
   */
  private EmergencySettingsInformationsForRespondersBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ListView itemsList, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.itemsList = itemsList;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencySettingsInformationsForRespondersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencySettingsInformationsForRespondersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the parent only supplies layout parameters
    // and the view is added by hand below. When attachToParent is true, parent must not be null or
    // addView fails.
    View root = inflater.inflate(R.layout.emergency_settings_informations_for_responders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencySettingsInformationsForRespondersBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup one shared error path. id is set before each
    // lookup, so the path names the view that was absent. Example: if toolbar is found but
    // items_list is not, id still holds R.id.items_list when the block is left.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.items_list;
      ListView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new EmergencySettingsInformationsForRespondersBinding((LinearLayout) rootView, toolbar, itemsList, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
