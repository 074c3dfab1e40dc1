/*
 * Gives typed access to the geo_select_modes_fragment layout: a RelativeLayout root with a
 * toolbar, a ListView and an ArloTextView label. Both inflate overloads end in bind, which finds
 * the three children in order and builds the binding only when all are present.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class GeoSelectModesFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final ListView listView;

  @NonNull
  public final ArloTextView textGeoSelectModeLabel;

  private GeoSelectModesFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull ListView listView,
      @NonNull ArloTextView textGeoSelectModeLabel) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.listView = listView;
    this.textGeoSelectModeLabel = textGeoSelectModeLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoSelectModesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoSelectModesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root for bind instead of the parent; the parent is
    // used for layout params and is attached to by hand below, which needs it non-null.
    View root = inflater.inflate(R.layout.geo_select_modes_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoSelectModesFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Checks run toolbar, listView, then text_geo_select_mode_label; the id current at the first
    // failure goes into the message.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The resource id uses underscores while the field uses camel case; a failure here reports
      // the resource form, text_geo_select_mode_label.
      id = R.id.text_geo_select_mode_label;
      ArloTextView textGeoSelectModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textGeoSelectModeLabel == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root.
      return new GeoSelectModesFragmentBinding((RelativeLayout) rootView, arloToolbar, listView,
          textGeoSelectModeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
