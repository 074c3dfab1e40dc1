/*
 * Binds the setup_devices_found_fragment layout. It has a LinearLayout root holding a location
 * name label, a separator view and a RecyclerView. inflate creates the root and delegates to bind.
 * bind finds the three children in that order and constructs the binding only when none is
 * missing. The first missing child otherwise ends bind with an exception that names it.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class SetupDevicesFoundFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView setupDevicesFoundLocationName;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available on it through
   * this field.
   */
  @NonNull
  public final View setupDevicesFoundLocationSeparator;

  @NonNull
  public final RecyclerView setupDevicesFoundRecyclerView;

  private SetupDevicesFoundFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView setupDevicesFoundLocationName,
      @NonNull View setupDevicesFoundLocationSeparator,
      @NonNull RecyclerView setupDevicesFoundRecyclerView) {
    this.rootView = rootView;
    this.setupDevicesFoundLocationName = setupDevicesFoundLocationName;
    this.setupDevicesFoundLocationSeparator = setupDevicesFoundLocationSeparator;
    this.setupDevicesFoundRecyclerView = setupDevicesFoundRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupDevicesFoundFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupDevicesFoundFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the LinearLayout root bind casts.
    // The optional attach afterwards uses parent, which must then be non-null.
    View root = inflater.inflate(R.layout.setup_devices_found_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupDevicesFoundFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.setup_devices_found_location_name;
      TextView setupDevicesFoundLocationName = ViewBindings.findChildViewById(rootView, id);
      if (setupDevicesFoundLocationName == null) {
        break missingId;
      }
      id = R.id.setup_devices_found_location_separator;
      // Looked up as a plain View, so any widget type with this id satisfies the check.
      View setupDevicesFoundLocationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (setupDevicesFoundLocationSeparator == null) {
        break missingId;
      }
      id = R.id.setup_devices_found_recycler_view;
      RecyclerView setupDevicesFoundRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (setupDevicesFoundRecyclerView == null) {
        break missingId;
      }
      // The casts on the three children come from the typed lookups above. Only this cast of the
      // root can still fail, if rootView is not a LinearLayout.
      return new SetupDevicesFoundFragmentBinding((LinearLayout) rootView,
          setupDevicesFoundLocationName, setupDevicesFoundLocationSeparator,
          setupDevicesFoundRecyclerView);
    }
    // If the name and separator are found but the RecyclerView is not, id is
    // R.id.setup_devices_found_recycler_view here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
