/*
 * Binds a temperature chart block. inflate builds R.layout.temperature_chart_layout, and bind
 * locates a LineChart plus two ArloTextView labels beneath a LinearLayout root. Lookups run chart
 * first, then the name label, then the selected-value label, and the first one missing ends bind
 * with a NullPointerException naming its id. The returned binding holds those three views for as
 * long as the caller keeps it.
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
import com.github.mikephil.charting.charts.LineChart;

public final class TemperatureChartLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * LineChart comes from the com.github.mikephil.charting library; bind casts the found view to
   * it, so the layout must declare that class or a subclass.
   */
  @NonNull
  public final LineChart sensorTimelineTemperatureChart;

  @NonNull
  public final ArloTextView textviewSensorTemperatureChartName;

  @NonNull
  public final ArloTextView textviewSensorTemperatureChartSelectedValue;

  private TemperatureChartLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LineChart sensorTimelineTemperatureChart,
      @NonNull ArloTextView textviewSensorTemperatureChartName,
      @NonNull ArloTextView textviewSensorTemperatureChartSelectedValue) {
    this.rootView = rootView;
    this.sensorTimelineTemperatureChart = sensorTimelineTemperatureChart;
    this.textviewSensorTemperatureChartName = textviewSensorTemperatureChartName;
    this.textviewSensorTemperatureChartSelectedValue = textviewSensorTemperatureChartSelectedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemperatureChartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemperatureChartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params; attaching comes afterwards so that bind gets the layout
    // root.
    View root = inflater.inflate(R.layout.temperature_chart_layout, parent, false);
    // Needs a non-null parent whenever attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemperatureChartLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      id = R.id.sensor_timeline_temperature_chart;
      LineChart sensorTimelineTemperatureChart = ViewBindings.findChildViewById(rootView, id);
      if (sensorTimelineTemperatureChart == null) {
        break missingId;
      }

      id = R.id.textview_sensor_temperature_chart_name;
      ArloTextView textviewSensorTemperatureChartName = ViewBindings.findChildViewById(rootView, id);
      if (textviewSensorTemperatureChartName == null) {
        break missingId;
      }

      id = R.id.textview_sensor_temperature_chart_selected_value;
      // Example: if the chart and the name label exist but this label does not, the first two
      // lookups pass, id keeps this third id, and the error names
      // textview_sensor_temperature_chart_selected_value.
      ArloTextView textviewSensorTemperatureChartSelectedValue = ViewBindings.findChildViewById(rootView, id);
      if (textviewSensorTemperatureChartSelectedValue == null) {
        break missingId;
      }

      // The layout's top element must be a LinearLayout, or this cast throws ClassCastException
      // even though all three children were found.
      return new TemperatureChartLayoutBinding((LinearLayout) rootView,
          sensorTimelineTemperatureChart, textviewSensorTemperatureChartName,
          textviewSensorTemperatureChartSelectedValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
