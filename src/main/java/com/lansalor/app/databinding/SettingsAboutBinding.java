/*
 * Gives typed access to the two children of the settings_about layout, a toolbar and a ListView,
 * under a LinearLayout root. The inflate overloads inflate the layout and pass its root to bind.
 * bind looks up both children in order and builds the object only if both exist; otherwise it
 * throws, naming the missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ListView listViewSettingAboutList;

  private SettingsAboutBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull ListView listViewSettingAboutList) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listViewSettingAboutList = listViewSettingAboutList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, is passed to bind;
    // attaching when asked for happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If the toolbar lookup fails, id still holds R.id.arlo_toolbar at the break and the list
    // lookup is skipped, so the message names only the first missing view.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView_setting_about_list;
      ListView listViewSettingAboutList = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingAboutList == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed in is not a LinearLayout.
      return new SettingsAboutBinding((LinearLayout) rootView, arloToolbar,
          listViewSettingAboutList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
