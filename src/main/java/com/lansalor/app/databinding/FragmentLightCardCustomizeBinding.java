/*
 * Wraps the fragment_light_card_customize layout, a LinearLayout root holding three custom widgets
 * for color, duration and flash. inflate builds the tree and calls bind, which finds each widget
 * by id, throws if one is missing, and otherwise stores all of them in final fields. getRoot gives
 * callers the LinearLayout to use as the fragment's view.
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
import com.lansalor.app.widget.light.card.LightCardColorWidget;
import com.lansalor.app.widget.light.card.LightCardDurationWidget;
import com.lansalor.app.widget.light.card.LightCardFlashWidget;

public final class FragmentLightCardCustomizeBinding implements ViewBinding {
  /**
   * Root of the layout, which bind casts to LinearLayout, so the layout root must be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LightCardColorWidget lightCardCustomizeColorWidget;

  @NonNull
  public final LightCardDurationWidget lightCardCustomizeDurationWidget;

  @NonNull
  public final LightCardFlashWidget lightCardCustomizeFlashWidget;

  private FragmentLightCardCustomizeBinding(@NonNull LinearLayout rootView,
      @NonNull LightCardColorWidget lightCardCustomizeColorWidget,
      @NonNull LightCardDurationWidget lightCardCustomizeDurationWidget,
      @NonNull LightCardFlashWidget lightCardCustomizeFlashWidget) {
    this.rootView = rootView;
    this.lightCardCustomizeColorWidget = lightCardCustomizeColorWidget;
    this.lightCardCustomizeDurationWidget = lightCardCustomizeDurationWidget;
    this.lightCardCustomizeFlashWidget = lightCardCustomizeFlashWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLightCardCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLightCardCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root, and the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.fragment_light_card_customize, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLightCardCustomizeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the widget that was not found.
    int id;
    missingId: {
      // The widgets are searched in the order color, duration, flash. If color is missing, the
      // error names it and the other two are not searched.
      id = R.id.light_card_customize_color_widget;
      LightCardColorWidget lightCardCustomizeColorWidget = ViewBindings.findChildViewById(rootView, id);
      if (lightCardCustomizeColorWidget == null) {
        break missingId;
      }

      id = R.id.light_card_customize_duration_widget;
      LightCardDurationWidget lightCardCustomizeDurationWidget = ViewBindings.findChildViewById(rootView, id);
      if (lightCardCustomizeDurationWidget == null) {
        break missingId;
      }

      id = R.id.light_card_customize_flash_widget;
      LightCardFlashWidget lightCardCustomizeFlashWidget = ViewBindings.findChildViewById(rootView, id);
      if (lightCardCustomizeFlashWidget == null) {
        break missingId;
      }

      // Reached only when all three widgets were found.
      return new FragmentLightCardCustomizeBinding((LinearLayout) rootView,
          lightCardCustomizeColorWidget, lightCardCustomizeDurationWidget,
          lightCardCustomizeFlashWidget);
    }
    // getResourceName yields the full package:type/entry form of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
