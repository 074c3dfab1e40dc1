/*
 * Binds the widget_light_card_color layout, keeping its ConstraintLayout root and four required
 * children: a LightCardColorBeamView, a LightCardColorPickerView, a Switch and an ArloTextView.
 * inflate builds the tree and defers to bind, which looks the children up in a fixed order. bind
 * throws a NullPointerException naming the first absent id instead of returning a partial binding.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.light.card.LightCardColorBeamView;
import com.lansalor.app.widget.light.card.LightCardColorPickerView;
import com.lansalor.ui.view.ArloTextView;

public final class WidgetLightCardColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LightCardColorBeamView colorWidgetBeamView;

  @NonNull
  public final LightCardColorPickerView colorWidgetColorPicker;

  @NonNull
  public final Switch colorWidgetModeSwitch;

  @NonNull
  public final ArloTextView colorWidgetTitleTextview;

  private WidgetLightCardColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LightCardColorBeamView colorWidgetBeamView,
      @NonNull LightCardColorPickerView colorWidgetColorPicker,
      @NonNull Switch colorWidgetModeSwitch, @NonNull ArloTextView colorWidgetTitleTextview) {
    this.rootView = rootView;
    this.colorWidgetBeamView = colorWidgetBeamView;
    this.colorWidgetColorPicker = colorWidgetColorPicker;
    this.colorWidgetModeSwitch = colorWidgetModeSwitch;
    this.colorWidgetTitleTextview = colorWidgetTitleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLightCardColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLightCardColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only provides layout parameters, and the
    // addView below runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_light_card_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLightCardColorBinding bind(@NonNull View rootView) {
    int id;
    // break missingId skips the return and lands on the error path with id left at the failed
    // lookup; if only the mode switch is absent, for example, id equals
    // R.id.color_widget_mode_switch there.
    missingId: {
      id = R.id.color_widget_beam_view;
      // The cast is inferred from the variable type, so a view found under this id must be a
      // LightCardColorBeamView or a ClassCastException follows.
      LightCardColorBeamView colorWidgetBeamView = ViewBindings.findChildViewById(rootView, id);
      if (colorWidgetBeamView == null) {
        break missingId;
      }

      id = R.id.color_widget_color_picker;
      LightCardColorPickerView colorWidgetColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorWidgetColorPicker == null) {
        break missingId;
      }

      id = R.id.color_widget_mode_switch;
      Switch colorWidgetModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (colorWidgetModeSwitch == null) {
        break missingId;
      }

      id = R.id.color_widget_title_textview;
      ArloTextView colorWidgetTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (colorWidgetTitleTextview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child was found.
      return new WidgetLightCardColorBinding((ConstraintLayout) rootView, colorWidgetBeamView,
          colorWidgetColorPicker, colorWidgetModeSwitch, colorWidgetTitleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
