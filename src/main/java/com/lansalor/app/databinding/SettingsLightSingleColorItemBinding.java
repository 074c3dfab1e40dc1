/*
 * Binds the settings_light_single_color_item layout, a LinearLayout row holding a color circle
 * ImageView and a label ArloTextView. The inflate overloads create the row and hand it to bind,
 * which finds both children by id, circle first, and builds the binding only when both are
 * present; otherwise it throws naming the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsLightSingleColorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView colorCircle;

  @NonNull
  public final ArloTextView colorText;

  private SettingsLightSingleColorItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView colorCircle, @NonNull ArloTextView colorText) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.colorText = colorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsLightSingleColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are ignored and the row is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsLightSingleColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is this row's root; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.settings_light_single_color_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsLightSingleColorItemBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id kept for the error message.
    int id;
    missingId: {
      // If the circle is missing, the label is never looked up and the error names color_circle.
      id = R.id.color_circle;
      ImageView colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      id = R.id.color_text;
      ArloTextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      return new SettingsLightSingleColorItemBinding((LinearLayout) rootView, colorCircle,
          colorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
