/*
 * Binds a popup layout whose root is itself an ArloTextView with no bound children, so both
 * inflate overloads end in bind, which only casts the root.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class PopupSetupE911AddressHintBinding implements ViewBinding {
  @NonNull
  private final ArloTextView rootView;

  private PopupSetupE911AddressHintBinding(@NonNull ArloTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ArloTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSetupE911AddressHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSetupE911AddressHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attach true LayoutInflater would return
    // the parent, which the cast in bind could not accept.
    View root = inflater.inflate(R.layout.popup_setup_e911_address_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSetupE911AddressHintBinding bind(@NonNull View rootView) {
    // A null cast would otherwise succeed and store null as the root, so the NPE is thrown here
    // with the argument's name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PopupSetupE911AddressHintBinding((ArloTextView) rootView);
  }
}
