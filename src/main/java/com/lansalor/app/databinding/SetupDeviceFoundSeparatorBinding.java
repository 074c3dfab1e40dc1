/*
 * Gives typed access to the single title view of the setup_device_found_separator layout, whose
 * root is a LinearLayout. Both inflate overloads inflate that layout and hand the root to bind.
 * bind either returns a binding with the title set or throws, so it never yields a partly filled
 * object.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupDeviceFoundSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView deviceFoundSeparatorTitle;

  private SetupDeviceFoundSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView deviceFoundSeparatorTitle) {
    this.rootView = rootView;
    this.deviceFoundSeparatorTitle = deviceFoundSeparatorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupDeviceFoundSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupDeviceFoundSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own LinearLayout, which bind
    // expects, and not the parent. When attaching, addView then adds that root by hand.
    View root = inflater.inflate(R.layout.setup_device_found_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupDeviceFoundSeparatorBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // With a single lookup, this block can only be left through the break below. In that case id
    // is R.id.deviceFoundSeparatorTitle, and that is the name reported.
    missingId: {
      id = R.id.deviceFoundSeparatorTitle;
      ArloTextView deviceFoundSeparatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceFoundSeparatorTitle == null) {
        break missingId;
      }
      // Throws a ClassCastException if rootView is not a LinearLayout, even when the title was
      // found under it.
      return new SetupDeviceFoundSeparatorBinding((LinearLayout) rootView, deviceFoundSeparatorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
