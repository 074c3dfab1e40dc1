/*
 * Holds typed references for the geo_optional_address_fragment layout: a RelativeLayout root with
 * a toolbar, an EditText for the location address and a TextView. Both inflate overloads route
 * through bind. bind builds the binding only after finding all three children, so every public
 * field is non-null for the life of the instance.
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

public final class GeoOptionalAddressFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final EditText editLocationAddress;

  @NonNull
  public final TextView textView8;

  private GeoOptionalAddressFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloToolbar arloToolbar, @NonNull EditText editLocationAddress,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.editLocationAddress = editLocationAddress;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoOptionalAddressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoOptionalAddressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the layout's own root for bind, while parent
    // still supplies layout params; a null parent is fine here, but not when attachToParent is
    // true, since addView is then called on it.
    View root = inflater.inflate(R.layout.geo_optional_address_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoOptionalAddressFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // A failed lookup breaks to the throw with id still holding that view's id; with
    // editLocationAddress absent, the message names editLocationAddress and textView8 is never
    // looked up.
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      id = R.id.editLocationAddress;
      EditText editLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (editLocationAddress == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Only reachable when all three views exist; the root must be a RelativeLayout or the cast
      // throws.
      return new GeoOptionalAddressFragmentBinding((RelativeLayout) rootView, arloToolbar,
          editLocationAddress, textView8);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
