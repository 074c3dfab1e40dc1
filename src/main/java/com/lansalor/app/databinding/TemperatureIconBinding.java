/*
 * Holds typed references to the three text views of the temperature_icon layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads end in bind. bind looks up each child by id and
 * throws a NullPointerException naming the first id it cannot find; otherwise it builds the holder
 * whose fields and getRoot expose the views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class TemperatureIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final TextView temperatureSymbol;

  @NonNull
  public final TextView temperatureUnit;

  private TemperatureIconBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView temperature, @NonNull TextView temperatureSymbol,
      @NonNull TextView temperatureUnit) {
    this.rootView = rootView;
    this.temperature = temperature;
    this.temperatureSymbol = temperatureSymbol;
    this.temperatureUnit = temperatureUnit;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater take layout params from parent
    // without adding the view. Attaching is done by hand next, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.temperature_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureIconBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each step writes id before its lookup, so after any break the variable holds the exact id
    // that failed. When all three views are found, the return inside the block skips the throw
    // below.
    missingId: {
      id = R.id.temperature;
      TextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.temperature_symbol;
      TextView temperatureSymbol = ViewBindings.findChildViewById(rootView, id);
      if (temperatureSymbol == null) {
        break missingId;
      }

      id = R.id.temperature_unit;
      TextView temperatureUnit = ViewBindings.findChildViewById(rootView, id);
      if (temperatureUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayoutCompat, for
      // example when bind is called on some other layout's root.
      return new TemperatureIconBinding((LinearLayoutCompat) rootView, temperature,
          temperatureSymbol, temperatureUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
