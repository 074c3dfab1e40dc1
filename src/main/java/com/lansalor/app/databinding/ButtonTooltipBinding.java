/*
 * Binds the button_tooltip layout, whose root view is itself a MaterialButton, so getRoot and the
 * button field refer to the same object.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;
import com.google.android.material.button.MaterialButton;

public final class ButtonTooltipBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton button;

  private ButtonTooltipBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached at inflation; it is attached below only when attachToParent is set, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.button_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTooltipBinding bind(@NonNull View rootView) {
    // No child lookup is needed, so the only check is for a null root, reported with the text
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the root is not a MaterialButton.
    MaterialButton button = (MaterialButton) rootView;

    return new ButtonTooltipBinding((MaterialButton) rootView, button);
  }
}
