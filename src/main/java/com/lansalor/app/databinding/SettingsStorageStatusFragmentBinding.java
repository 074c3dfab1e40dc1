/*
 * Keeps typed references to the views of the settings_storage_status_fragment layout: a toolbar,
 * eject and format buttons, an eject description and an auto-height list, all under a LinearLayout
 * root. inflate builds the layout and passes its root to bind. bind finds every required child and
 * builds the binding only when all five exist, so no public field is ever null.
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
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class SettingsStorageStatusFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ArloButton ejectStorage;

  @NonNull
  public final ArloTextView ejectStorageDescription;

  @NonNull
  public final ArloButton formatStorage;

  @NonNull
  public final AutoHeightListView items;

  private SettingsStorageStatusFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ArloButton ejectStorage,
      @NonNull ArloTextView ejectStorageDescription, @NonNull ArloButton formatStorage,
      @NonNull AutoHeightListView items) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.ejectStorage = ejectStorage;
    this.ejectStorageDescription = ejectStorageDescription;
    this.formatStorage = formatStorage;
    this.items = items;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsStorageStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsStorageStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params.
    // Attaching is then done separately by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_storage_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsStorageStatusFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view. For
    // example, if ejectStorage is absent, the block exits at the second step with id equal to
    // R.id.ejectStorage, and the last three lookups are skipped.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.ejectStorage;
      ArloButton ejectStorage = ViewBindings.findChildViewById(rootView, id);
      if (ejectStorage == null) {
        break missingId;
      }

      id = R.id.ejectStorageDescription;
      ArloTextView ejectStorageDescription = ViewBindings.findChildViewById(rootView, id);
      if (ejectStorageDescription == null) {
        break missingId;
      }

      id = R.id.formatStorage;
      ArloButton formatStorage = ViewBindings.findChildViewById(rootView, id);
      if (formatStorage == null) {
        break missingId;
      }

      id = R.id.items;
      AutoHeightListView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      return new SettingsStorageStatusFragmentBinding((LinearLayout) rootView, arloToolbar,
          ejectStorage, ejectStorageDescription, formatStorage, items);
    }
    // Turns the failing id into its resource name so the message names the view instead of showing
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
