/*
 * Binds the location_switcher_item layout: a LinearLayout root holding two ImageViews,
 * modeIndicator and selectionIndicator, a TextView name and an ArloTextView shared_by. Callers
 * either inflate a new row, which calls bind, or bind an existing view. bind resolves the four
 * children by id in declaration order and either returns the holder or throws with the first
 * missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class LocationSwitcherItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView modeIndicator;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView selectionIndicator;

  @NonNull
  public final ArloTextView sharedBy;

  /**
   * Only reached through bind, after every argument has been checked for null.
   */
  private LocationSwitcherItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView modeIndicator, @NonNull TextView name,
      @NonNull ImageView selectionIndicator, @NonNull ArloTextView sharedBy) {
    this.rootView = rootView;
    this.modeIndicator = modeIndicator;
    this.name = name;
    this.selectionIndicator = selectionIndicator;
    this.sharedBy = sharedBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationSwitcherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationSwitcherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the explicit addView below is the only attach. A null parent
    // with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.location_switcher_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationSwitcherItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Order matters for the message. If both name and shared_by are absent, the block stops at
    // name, so the exception names name and shared_by is never looked up.
    missingId: {
      id = R.id.modeIndicator;
      ImageView modeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (modeIndicator == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.selectionIndicator;
      ImageView selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.shared_by;
      ArloTextView sharedBy = ViewBindings.findChildViewById(rootView, id);
      if (sharedBy == null) {
        break missingId;
      }

      // A ClassCastException here means the root is not a LinearLayout even though all four
      // children exist.
      return new LocationSwitcherItemBinding((LinearLayout) rootView, modeIndicator, name,
          selectionIndicator, sharedBy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
