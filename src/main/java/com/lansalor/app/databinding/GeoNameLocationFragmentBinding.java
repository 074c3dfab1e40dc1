/*
 * Binds the geo_name_location_fragment layout to typed fields: a RelativeLayout root with a
 * toolbar, an EditText for the location name and a TextView. inflate builds the view tree and
 * delegates to bind, which looks up the three children in a fixed order and only then constructs
 * the binding, so callers never see a partly filled instance.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloToolbar;

public final class GeoNameLocationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final EditText editLocationName;

  @NonNull
  public final TextView textView8;

  private GeoNameLocationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull EditText editLocationName,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.editLocationName = editLocationName;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoNameLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoNameLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; inflating detached returns the layout root
    // itself, which is what bind must receive.
    View root = inflater.inflate(R.layout.geo_name_location_fragment, parent, false);
    // Requires a non-null parent when true, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoNameLocationFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Lookups run in the order toolbar, editLocationName, textView8; whichever fails first sets
    // the id in the message, so a layout missing both the EditText and textView8 reports
    // editLocationName.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.editLocationName;
      EditText editLocationName = ViewBindings.findChildViewById(rootView, id);
      if (editLocationName == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      return new GeoNameLocationFragmentBinding((RelativeLayout) rootView, arloToolbar,
          editLocationName, textView8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
