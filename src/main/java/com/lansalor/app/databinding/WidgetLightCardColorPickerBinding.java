/*
 * Binds the widget_light_card_color_picker layout, keeping its ConstraintLayout root with a
 * ColorPalette, a ColorPickerCircle and an ArloTextView child. The inflate overloads create the
 * tree and pass it to bind. bind finds the three children in order and, on the first missing one,
 * throws with that id's resource name, so callers get either a complete binding or an exception.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.babycam.ColorPalette;
import com.lansalor.devices.babycam.ColorPickerCircle;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetLightCardColorPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorPalette colorPickerWidgetColorPalette;

  @NonNull
  public final ColorPickerCircle colorPickerWidgetColorPicker;

  @NonNull
  public final ArloTextView colorPickerWidgetMultipleColorButton;

  private WidgetLightCardColorPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorPalette colorPickerWidgetColorPalette,
      @NonNull ColorPickerCircle colorPickerWidgetColorPicker,
      @NonNull ArloTextView colorPickerWidgetMultipleColorButton) {
    this.rootView = rootView;
    this.colorPickerWidgetColorPalette = colorPickerWidgetColorPalette;
    this.colorPickerWidgetColorPicker = colorPickerWidgetColorPicker;
    this.colorPickerWidgetMultipleColorButton = colorPickerWidgetMultipleColorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLightCardColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLightCardColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater does not attach; parent only supplies layout parameters, and
    // attachToParent true then adds the root manually, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_light_card_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLightCardColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block, leaving id set to the failed id for
    // the message after it.
    missingId: {
      id = R.id.color_picker_widget_color_palette;
      ColorPalette colorPickerWidgetColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerWidgetColorPalette == null) {
        break missingId;
      }

      id = R.id.color_picker_widget_color_picker;
      // The generic lookup infers ColorPickerCircle from the variable, so a view of another class
      // under this id throws ClassCastException.
      ColorPickerCircle colorPickerWidgetColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerWidgetColorPicker == null) {
        break missingId;
      }

      id = R.id.color_picker_widget_multiple_color_button;
      ArloTextView colorPickerWidgetMultipleColorButton = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerWidgetMultipleColorButton == null) {
        break missingId;
      }

      return new WidgetLightCardColorPickerBinding((ConstraintLayout) rootView,
          colorPickerWidgetColorPalette, colorPickerWidgetColorPicker,
          colorPickerWidgetMultipleColorButton);
    }
    // Only the first missing id in lookup order is named; if the palette and the button are both
    // absent, the message names color_picker_widget_color_palette.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
