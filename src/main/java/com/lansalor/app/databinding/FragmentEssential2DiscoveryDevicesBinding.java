/*
 * Binds the discovery-devices fragment layout to a description, a RecyclerView and a title under a
 * ConstraintLayout root. The inflate overloads inflate the layout and call bind. bind requires all
 * three ids and throws a NullPointerException with the resource name of the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class FragmentEssential2DiscoveryDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Only the list view itself is bound. No adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  private FragmentEssential2DiscoveryDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull RecyclerView recycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEssential2DiscoveryDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEssential2DiscoveryDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachRoot false, so the return value is the layout root. Attaching happens
    // separately below only when asked.
    View root = inflater.inflate(R.layout.fragment_essential2_discovery_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEssential2DiscoveryDevicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // If description is present but recycler is absent, the block exits here and the message
      // names recycler.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentEssential2DiscoveryDevicesBinding((ConstraintLayout) rootView, description,
          recycler, title);
    }
    // The message carries the resource name of the id left from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
