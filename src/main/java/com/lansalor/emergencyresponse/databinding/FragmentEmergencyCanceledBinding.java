/*
 * Holds the views of the fragment_emergency_canceled layout, a LinearLayout root with two
 * TextViews, so callers use fields instead of repeated id lookups. Both inflate overloads build
 * the tree and pass it to bind, which finds each child by id and is the only path that creates an
 * instance.
 */
package com.lansalor.emergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.emergencyresponse.R;

public final class FragmentEmergencyCanceledBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView canceledDate;

  @NonNull
  public final TextView title;

  private FragmentEmergencyCanceledBinding(@NonNull LinearLayout rootView,
      @NonNull TextView canceledDate, @NonNull TextView title) {
    this.rootView = rootView;
    this.canceledDate = canceledDate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyCanceledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyCanceledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent but attachToParent false lets the root take layout params from
    // parent; the add below then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_emergency_canceled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyCanceledBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.canceledDate;
      TextView canceledDate = ViewBindings.findChildViewById(rootView, id);
      if (canceledDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentEmergencyCanceledBinding((LinearLayout) rootView, canceledDate, title);
    }
    // If title is missing, id holds R.id.title and the message ends in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
