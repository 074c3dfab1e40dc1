/*
 * Builds the view tree of one LinearLayout-rooted layout and exposes five views as typed fields:
 * the toolbar, a delete button, a text view named emptyElement, an auto-height list and an
 * EditTextVerified. Both inflate overloads end in bind, which looks the five up by id in field
 * order and constructs the instance only when all are present. A missing view makes bind throw
 * with the resource name of the first one not found.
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
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

/**
 * A view binding class for the settings_modes_settings.xml layout file.
 */
public final class SettingsModesSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton buttonDeleteMode;

  @NonNull
  public final ArloTextView emptyElement;

  @NonNull
  public final AutoHeightListView listViewSettingsModesSettings;

  @NonNull
  public final EditTextVerified settingsModeName;

  /**
   * Reached only from bind after all five lookups succeed, so no public field is null.
   */
  private SettingsModesSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton buttonDeleteMode,
      @NonNull ArloTextView emptyElement,
      @NonNull AutoHeightListView listViewSettingsModesSettings,
      @NonNull EditTextVerified settingsModeName) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.buttonDeleteMode = buttonDeleteMode;
    this.emptyElement = emptyElement;
    this.listViewSettingsModesSettings = listViewSettingsModesSettings;
    this.settingsModeName = settingsModeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsModesSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, returning a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsModesSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root rather than the parent;
    // attaching, when asked, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_modes_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsModesSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first miss: if the toolbar and delete button are found but emptyElement
    // is not, id holds R.id.emptyElement and the list and name field are never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.buttonDeleteMode;
      ArloButton buttonDeleteMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteMode == null) {
        break missingId;
      }

      id = R.id.emptyElement;
      ArloTextView emptyElement = ViewBindings.findChildViewById(rootView, id);
      if (emptyElement == null) {
        break missingId;
      }

      id = R.id.listView_settings_modes_settings;
      AutoHeightListView listViewSettingsModesSettings = ViewBindings.findChildViewById(rootView, id);
      if (listViewSettingsModesSettings == null) {
        break missingId;
      }

      id = R.id.settings_mode_name;
      EditTextVerified settingsModeName = ViewBindings.findChildViewById(rootView, id);
      if (settingsModeName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, else ClassCastException.
      return new SettingsModesSettingsBinding((LinearLayout) rootView, arloToolbar, buttonDeleteMode,
          emptyElement, listViewSettingsModesSettings, settingsModeName);
    }
    // The numeric id is turned into its full resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
