/*
 * Binds a list row layout under a ConstraintLayout root: an image, a serial number text, a
 * secondary-action text view of the project's own text class, and a title. bind resolves them by
 * id in that order and builds the binding only after all four are found. The inflate overloads
 * feed a freshly inflated view tree into bind.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class Essential2DiscoveryDevicesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView essential2;

  @NonNull
  public final TextView serialNumber;

  @NonNull
  public final ArloTextView setupFragmentTextSecondaryAction;

  @NonNull
  public final TextView title;

  private Essential2DiscoveryDevicesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView essential2, @NonNull TextView serialNumber,
      @NonNull ArloTextView setupFragmentTextSecondaryAction, @NonNull TextView title) {
    this.rootView = rootView;
    this.essential2 = essential2;
    this.serialNumber = serialNumber;
    this.setupFragmentTextSecondaryAction = setupFragmentTextSecondaryAction;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Essential2DiscoveryDevicesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the row's size rules come only from its layout
    // file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Essential2DiscoveryDevicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row root that bind expects. Attaching,
    // if asked for, is done separately.
    View root = inflater.inflate(R.layout.essential2_discovery_devices_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Essential2DiscoveryDevicesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.essential2;
      ImageView essential2 = ViewBindings.findChildViewById(rootView, id);
      if (essential2 == null) {
        break missingId;
      }

      // The lookup uses the camelCase id as declared in the layout. If that id is renamed, the
      // R.id reference here no longer compiles.
      id = R.id.serialNumber;
      TextView serialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      id = R.id.setup_fragment_text_secondary_action;
      ArloTextView setupFragmentTextSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (setupFragmentTextSecondaryAction == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the row's top element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new Essential2DiscoveryDevicesItemBinding((ConstraintLayout) rootView, essential2,
          serialNumber, setupFragmentTextSecondaryAction, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
