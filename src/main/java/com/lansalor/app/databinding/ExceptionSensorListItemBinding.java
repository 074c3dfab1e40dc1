/*
 * Binds a list row layout whose root is a CardView holding a device name text, a state text and an
 * icon. bind finds the three by id in that order and returns the binding only if none is missing.
 * Otherwise it throws with the missing id's resource name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class ExceptionSensorListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceState;

  @NonNull
  public final ImageView icon;

  private ExceptionSensorListItemBinding(@NonNull CardView rootView, @NonNull TextView deviceName,
      @NonNull TextView deviceState, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.deviceState = deviceState;
    this.icon = icon;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExceptionSensorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is not attached and has no container-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExceptionSensorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means the result is always the card root, which bind then casts.
    View root = inflater.inflate(R.layout.exception_sensor_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExceptionSensorListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceState;
      TextView deviceState = ViewBindings.findChildViewById(rootView, id);
      if (deviceState == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a CardView, since getRoot returns that
      // type.
      return new ExceptionSensorListItemBinding((CardView) rootView, deviceName, deviceState, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
