/*
 * Binds the views of the geo_enabled_devices_fragment layout into typed public fields so callers
 * skip repeated findViewById calls. Either inflate overload inflates the layout detached and
 * passes the root to bind. bind looks up the toolbar, text view and recycler view among the root's
 * children and throws if any is absent. The root is itself the coordinator, so getRoot and
 * coordinator return the same view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class GeoEnabledDevicesFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private so that every instance comes from bind, which has already checked that each view is
   * non-null.
   */
  private GeoEnabledDevicesFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.coordinator = coordinator;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoEnabledDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoEnabledDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent,
    // which bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.geo_enabled_devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoEnabledDevicesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // No lookup here: the root must itself be a CoordinatorLayout, and a different root type
      // throws ClassCastException rather than the missing-view error.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.progressBar;
      TextView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new GeoEnabledDevicesFragmentBinding((CoordinatorLayout) rootView, arloToolbar,
          coordinator, progressBar, recyclerView);
    }
    // The first failing lookup in order decides the id; with the toolbar found but progressBar
    // absent, for example, the message carries progressBar's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
