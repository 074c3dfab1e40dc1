/*
 * Gives typed access to the port-forwarding settings layout: a toolbar, a list, a note text and a
 * refresh button. Each inflate overload inflates the layout and hands its root to bind. bind looks
 * up each required child by id and builds an instance only when all four are found. The instance
 * keeps the root and the four views in final fields, so callers read views from it instead of
 * searching the hierarchy again.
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

/**
 * Instances come only from bind, through the private constructor, so every public field is
 * non-null once an instance exists.
 */
public final class FragmentSettingsPortForwardingMigratedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final AutoHeightListView listview;

  @NonNull
  public final ArloTextView portForwardingStorageAccessNote;

  @NonNull
  public final ArloButton refresh;

  private FragmentSettingsPortForwardingMigratedBinding(@NonNull LinearLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull AutoHeightListView listview,
      @NonNull ArloTextView portForwardingStorageAccessNote, @NonNull ArloButton refresh) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listview = listview;
    this.portForwardingStorageAccessNote = portForwardingStorageAccessNote;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsPortForwardingMigratedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsPortForwardingMigratedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is passed as false, so the inflater returns the layout's own root rather
    // than parent, and attaching is done by hand below. When attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_settings_port_forwarding_migrated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsPortForwardingMigratedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listview;
      AutoHeightListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.portForwardingStorageAccessNote;
      ArloTextView portForwardingStorageAccessNote = ViewBindings.findChildViewById(rootView, id);
      if (portForwardingStorageAccessNote == null) {
        break missingId;
      }

      id = R.id.refresh;
      ArloButton refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentSettingsPortForwardingMigratedBinding((LinearLayout) rootView, arloToolbar,
          listview, portForwardingStorageAccessNote, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
