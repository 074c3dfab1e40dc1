/*
 * Binds the port forwarding settings layout to seven typed views under a LinearLayout root: a
 * toolbar, a header container, two AutoHeightListView lists and three ArloTextView views, one
 * named as a refresh button and two as notes. Entry is through bind, either directly or after one
 * of the inflate overloads, and bind resolves the ids in declaration order before constructing. A
 * missing id ends the search at that point and surfaces as a NullPointerException naming it, so
 * every field of a constructed binding is non-null.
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
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentSettingsPortForwardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  /**
   * A LinearLayout exposed as a container; the binding gives access to the container, not to its
   * children.
   */
  @NonNull
  public final LinearLayout portForwardingConfigurationHeader;

  @NonNull
  public final AutoHeightListView portForwardingConfigurationListView;

  /**
   * Typed as ArloTextView despite its button-style name; the binding exposes it only as that text
   * view type.
   */
  @NonNull
  public final ArloTextView portForwardingRefreshPortButton;

  @NonNull
  public final ArloTextView portForwardingSecureStorageNote;

  @NonNull
  public final ArloTextView portForwardingStorageAccessNote;

  @NonNull
  public final AutoHeightListView portForwardingSwitchStatusListView;

  private FragmentSettingsPortForwardingBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar,
      @NonNull LinearLayout portForwardingConfigurationHeader,
      @NonNull AutoHeightListView portForwardingConfigurationListView,
      @NonNull ArloTextView portForwardingRefreshPortButton,
      @NonNull ArloTextView portForwardingSecureStorageNote,
      @NonNull ArloTextView portForwardingStorageAccessNote,
      @NonNull AutoHeightListView portForwardingSwitchStatusListView) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.portForwardingConfigurationHeader = portForwardingConfigurationHeader;
    this.portForwardingConfigurationListView = portForwardingConfigurationListView;
    this.portForwardingRefreshPortButton = portForwardingRefreshPortButton;
    this.portForwardingSecureStorageNote = portForwardingSecureStorageNote;
    this.portForwardingStorageAccessNote = portForwardingStorageAccessNote;
    this.portForwardingSwitchStatusListView = portForwardingSwitchStatusListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPortForwardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPortForwardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which is what bind
    // needs; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_settings_port_forwarding, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPortForwardingBinding bind(@NonNull View rootView) {
    int id;
    // The ids here mix camelCase and snake_case, and each lookup uses its exact R.id constant. For
    // example, if only portForwardingStorageAccessNote is missing, the five lookups before it
    // succeed, the break fires there, and the switch-status list is never searched.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.portForwardingConfigurationHeader;
      LinearLayout portForwardingConfigurationHeader = ViewBindings.findChildViewById(rootView, id);
      if (portForwardingConfigurationHeader == null) {
        break missingId;
      }

      id = R.id.portForwardingConfigurationListView;
      AutoHeightListView portForwardingConfigurationListView = ViewBindings.findChildViewById(rootView, id);
      if (portForwardingConfigurationListView == null) {
        break missingId;
      }

      id = R.id.portForwardingRefreshPortButton;
      ArloTextView portForwardingRefreshPortButton = ViewBindings.findChildViewById(rootView, id);
      if (portForwardingRefreshPortButton == null) {
        break missingId;
      }

      id = R.id.portForwardingSecureStorageNote;
      ArloTextView portForwardingSecureStorageNote = ViewBindings.findChildViewById(rootView, id);
      if (portForwardingSecureStorageNote == null) {
        break missingId;
      }

      id = R.id.portForwardingStorageAccessNote;
      ArloTextView portForwardingStorageAccessNote = ViewBindings.findChildViewById(rootView, id);
      if (portForwardingStorageAccessNote == null) {
        break missingId;
      }

      id = R.id.portForwardingSwitchStatusListView;
      AutoHeightListView portForwardingSwitchStatusListView = ViewBindings.findChildViewById(rootView, id);
      if (portForwardingSwitchStatusListView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; the two list arguments and the three text
      // view arguments each share a type, so their order must follow the constructor's parameters.
      return new FragmentSettingsPortForwardingBinding((LinearLayout) rootView, arloToolbar,
          portForwardingConfigurationHeader, portForwardingConfigurationListView,
          portForwardingRefreshPortButton, portForwardingSecureStorageNote,
          portForwardingStorageAccessNote, portForwardingSwitchStatusListView);
    }
    // Only the first missing id is reported, even when several are absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
