/*
 * Binds the settings_doorbell_language layout to typed fields: a text view, a toolbar, a language
 * list and a ProgressBar under a ConstraintLayout root. inflate builds the tree from that layout
 * and passes it to bind, which finds the four children by ID in a fixed order. Only when all are
 * found is the binding constructed; otherwise a NullPointerException names the first missing ID.
 * Showing or hiding the progress bar and filling the list are left to the caller, since the
 * binding only keeps references.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsDoorbellLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArloTextView arloTextView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listViewLanguageSettings;

  /**
   * ProgressBar found under pbListLoading; its visibility is not touched here.
   */
  @NonNull
  public final ProgressBar pbListLoading;

  /**
   * Private: only bind creates instances, once every child is known to exist.
   */
  private SettingsDoorbellLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArloTextView arloTextView, @NonNull ArloToolbar arloToolbar,
      @NonNull AutoHeightListView listViewLanguageSettings, @NonNull ProgressBar pbListLoading) {
    this.rootView = rootView;
    this.arloTextView = arloTextView;
    this.arloToolbar = arloToolbar;
    this.listViewLanguageSettings = listViewLanguageSettings;
    this.pbListLoading = pbListLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDoorbellLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDoorbellLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself and attaching is left
    // to the addView branch.
    View root = inflater.inflate(R.layout.settings_doorbell_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDoorbellLanguageBinding bind(@NonNull View rootView) {
    // Remembers the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in the order arloTextView, arlo_toolbar, listView_language_settings,
    // pbListLoading; if the first two are present and the list is missing, id ends as
    // listView_language_settings.
    missingId: {
      id = R.id.arloTextView;
      ArloTextView arloTextView = ViewBindings.findChildViewById(rootView, id);
      if (arloTextView == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView_language_settings;
      AutoHeightListView listViewLanguageSettings = ViewBindings.findChildViewById(rootView, id);
      if (listViewLanguageSettings == null) {
        break missingId;
      }

      id = R.id.pbListLoading;
      ProgressBar pbListLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbListLoading == null) {
        break missingId;
      }

      // Constructed only after all four lookups; a root of a type other than ConstraintLayout
      // throws ClassCastException in this cast.
      return new SettingsDoorbellLanguageBinding((ConstraintLayout) rootView, arloTextView,
          arloToolbar, listViewLanguageSettings, pbListLoading);
    }
    // Only reached through a break, so id is always the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
