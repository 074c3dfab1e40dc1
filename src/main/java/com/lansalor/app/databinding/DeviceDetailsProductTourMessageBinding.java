/*
 * Binds the product tour message card on the device details screen, shaped like the error card: a
 * card view root holding a floating action button and a text view. Inflation always creates the
 * view detached from its parent and passes it to bind, which requires both children.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DeviceDetailsProductTourMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FloatingActionButton icon;

  @NonNull
  public final TextView text;

  private DeviceDetailsProductTourMessageBinding(@NonNull CardView rootView,
      @NonNull FloatingActionButton icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailsProductTourMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailsProductTourMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating with attach set to false keeps the returned view the layout's own card root. If
    // the inflater attached it, it would return the parent instead and the cast in bind would
    // fail.
    View root = inflater.inflate(R.layout.device_details_product_tour_message, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailsProductTourMessageBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.icon;
      FloatingActionButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new DeviceDetailsProductTourMessageBinding((CardView) rootView, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the missing view's resource name, so the failing
    // id can be read from the exception alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
