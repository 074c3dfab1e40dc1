/*
 * Binds the layout R.layout.fragment_address_validation to a holder object. inflate builds the
 * view tree and bind resolves seven views beneath its root: a button, an address container, two
 * address text views, a description, a title and a toolbar. All seven are stored in final public
 * fields, with the root reachable through getRoot. Lookups stop at the first missing id, which is
 * reported by resource name in a NullPointerException. Unlike the screens with a progress layout,
 * this one has no nested binding.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settings.emergency.ui.views.DialogToolbar;
import com.lansalor.settingsemergencyresponse.R;

public final class FragmentAddressValidationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addOrUpdateAddressButton;

  @NonNull
  public final LinearLayout addressContainer;

  @NonNull
  public final TextView addressLine;

  @NonNull
  public final TextView addressName;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @NonNull
  public final DialogToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has checked each view for null.
   */
  private FragmentAddressValidationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addOrUpdateAddressButton, @NonNull LinearLayout addressContainer,
      @NonNull TextView addressLine, @NonNull TextView addressName, @NonNull TextView description,
      @NonNull TextView title, @NonNull DialogToolbar toolbar) {
    this.rootView = rootView;
    this.addOrUpdateAddressButton = addOrUpdateAddressButton;
    this.addressContainer = addressContainer;
    this.addressLine = addressLine;
    this.addressName = addressName;
    this.description = description;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddressValidationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must place the returned root in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddressValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the layout root, not parent, is returned;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_address_validation, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddressValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.addOrUpdateAddressButton;
      // Views are checked in this order, so with several missing the earliest here is reported;
      // each search runs below rootView.
      Button addOrUpdateAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addOrUpdateAddressButton == null) {
        break missingId;
      }

      id = R.id.addressContainer;
      LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.addressLine;
      TextView addressLine = ViewBindings.findChildViewById(rootView, id);
      if (addressLine == null) {
        break missingId;
      }

      id = R.id.addressName;
      TextView addressName = ViewBindings.findChildViewById(rootView, id);
      if (addressName == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DialogToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentAddressValidationBinding((ConstraintLayout) rootView,
          addOrUpdateAddressButton, addressContainer, addressLine, addressName, description, title,
          toolbar);
    }
    // Example: without a title view, id stays R.id.title and the message ends with the resource
    // name ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
