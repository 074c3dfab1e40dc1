/*
 * Gives typed access to the views of the geo_mode_summary_fragment layout: a RelativeLayout root
 * plus eight required children, among them a toolbar, a map widget, a list of modes, an address
 * text with its progress bar, and a scroll view. Both inflate overloads end in bind. bind finds
 * every child and hands them, with the root, to the private constructor, so an instance exists
 * only when all nine fields are set. Callers keep the binding, add getRoot() to their hierarchy
 * and reach the children through the public final fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.geo.map.GeoMapWidget;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloToolbar;

public final class GeoModeSummaryFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot(); bind casts the bound view to RelativeLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addressContainer;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final GeoMapWidget geoMapWidget;

  @NonNull
  public final AutoHeightListView modesListView;

  @NonNull
  public final ProgressBar progressBarAddress;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textAddress;

  @NonNull
  public final TextView textView5;

  private GeoModeSummaryFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addressContainer, @NonNull ArloToolbar arloToolbar,
      @NonNull GeoMapWidget geoMapWidget, @NonNull AutoHeightListView modesListView,
      @NonNull ProgressBar progressBarAddress, @NonNull ScrollView scrollView,
      @NonNull TextView textAddress, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.arloToolbar = arloToolbar;
    this.geoMapWidget = geoMapWidget;
    this.modesListView = modesListView;
    this.progressBarAddress = progressBarAddress;
    this.scrollView = scrollView;
    this.textAddress = textAddress;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoModeSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoModeSummaryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while attachToRoot false
    // returns the layout's own root, which bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.geo_mode_summary_fragment, parent, false);
    // A true flag with a null parent throws NullPointerException at addView; the one-argument
    // overload always passes false, so it never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoModeSummaryFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the view that failed. For
      // example, if textAddress is absent, id stays R.id.textAddress and the message names it,
      // even when textView5 is absent too.
      id = R.id.addressContainer;
      RelativeLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.geo_map_widget;
      GeoMapWidget geoMapWidget = ViewBindings.findChildViewById(rootView, id);
      if (geoMapWidget == null) {
        break missingId;
      }

      id = R.id.modesListView;
      AutoHeightListView modesListView = ViewBindings.findChildViewById(rootView, id);
      if (modesListView == null) {
        break missingId;
      }

      id = R.id.progressBarAddress;
      ProgressBar progressBarAddress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAddress == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textAddress;
      TextView textAddress = ViewBindings.findChildViewById(rootView, id);
      if (textAddress == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast still throws ClassCastException if
      // the root is not a RelativeLayout.
      return new GeoModeSummaryFragmentBinding((RelativeLayout) rootView, addressContainer,
          arloToolbar, geoMapWidget, modesListView, progressBarAddress, scrollView, textAddress,
          textView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
