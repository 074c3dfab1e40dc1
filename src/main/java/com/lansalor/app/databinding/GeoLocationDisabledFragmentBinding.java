/*
 * Holds typed references to the toolbar, image, settings button and warning text of the
 * geo_location_disabled_fragment layout under a RelativeLayout root. Callers use inflate, which
 * creates the tree detached and optionally adds it to a parent, or call bind on an already
 * inflated view. Both reach the same constructor only after each of the four views has been found.
 * A missing view stops binding with a NullPointerException naming it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class GeoLocationDisabledFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ArloButton openSettingsButton;

  @NonNull
  public final ArloTextView warningText;

  /**
   * Fields are final and set once here, so a binding keeps pointing at the views it was built
   * from.
   */
  private GeoLocationDisabledFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView imageView3,
      @NonNull ArloButton openSettingsButton, @NonNull ArloTextView warningText) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.imageView3 = imageView3;
    this.openSettingsButton = openSettingsButton;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoLocationDisabledFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoLocationDisabledFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root rather than parent is returned because attachToRoot is false; parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.geo_location_disabled_fragment, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoLocationDisabledFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.openSettingsButton;
      // The declared type is the custom ArloButton, so a view of another class with this id fails
      // at assignment with ClassCastException instead of at the null check.
      ArloButton openSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsButton == null) {
        break missingId;
      }

      id = R.id.warningText;
      ArloTextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new GeoLocationDisabledFragmentBinding((RelativeLayout) rootView, arloToolbar,
          imageView3, openSettingsButton, warningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
