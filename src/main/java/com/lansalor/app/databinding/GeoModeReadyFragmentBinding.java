/*
 * Binds the geo_mode_ready_fragment layout, exposing its toolbar, image and ready label beneath a
 * RelativeLayout root. inflate creates a detached tree, attaches it if asked, then calls bind.
 * bind checks toolbar, image and label in that order and throws a NullPointerException naming the
 * first absent one.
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
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class GeoModeReadyFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ArloTextView textGeoModeReadyLabel;

  /**
   * Only bind calls this, so all fields are known to be non-null.
   */
  private GeoModeReadyFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ImageView imageView3,
      @NonNull ArloTextView textGeoModeReadyLabel) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.imageView3 = imageView3;
    this.textGeoModeReadyLabel = textGeoModeReadyLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoModeReadyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoModeReadyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the fragment root itself; parent only supplies layout params.
    View root = inflater.inflate(R.layout.geo_mode_ready_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoModeReadyFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      // The toolbar lookup comes first, so a layout missing several views reports arlo_toolbar
      // before the others.
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.text_geo_mode_ready_label;
      // Must be an ArloTextView; any other view class with this id throws ClassCastException.
      ArloTextView textGeoModeReadyLabel = ViewBindings.findChildViewById(rootView, id);
      if (textGeoModeReadyLabel == null) {
        break missingId;
      }

      // Even after all three lookups succeed, a layout root that is not a RelativeLayout throws
      // ClassCastException here.
      return new GeoModeReadyFragmentBinding((RelativeLayout) rootView, arloToolbar, imageView3,
          textGeoModeReadyLabel);
    }
    // getResourceName gives the package:id/entry form, so the message shows the full resource name
    // rather than the integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
