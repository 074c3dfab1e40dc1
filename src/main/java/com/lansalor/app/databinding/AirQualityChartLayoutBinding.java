/*
 * Binds air_quality_chart_layout, whose root is a LinearLayout, to a help control, a BarChart and
 * two text views for the chart name and the selected value. inflate builds the view tree and
 * passes it to bind. bind resolves the four children in order and either returns the binding or
 * throws with the resource name of the first one missing. All four fields are required, so none is
 * null once bind returns.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;
import com.github.mikephil.charting.charts.BarChart;

public final class AirQualityChartLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The help control is a FrameLayout, not a button widget, so any click handling has to be set on
   * this container.
   */
  @NonNull
  public final FrameLayout helpButton;

  @NonNull
  public final BarChart sensorTimelineAirChart;

  @NonNull
  public final ArloTextView textviewSensorAirChartName;

  @NonNull
  public final ArloTextView textviewSensorAirChartSelectedValue;

  private AirQualityChartLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout helpButton, @NonNull BarChart sensorTimelineAirChart,
      @NonNull ArloTextView textviewSensorAirChartName,
      @NonNull ArloTextView textviewSensorAirChartSelectedValue) {
    this.rootView = rootView;
    this.helpButton = helpButton;
    this.sensorTimelineAirChart = sensorTimelineAirChart;
    this.textviewSensorAirChartName = textviewSensorAirChartName;
    this.textviewSensorAirChartSelectedValue = textviewSensorAirChartSelectedValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AirQualityChartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AirQualityChartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; a non-null parent only provides layout params here.
    View root = inflater.inflate(R.layout.air_quality_chart_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AirQualityChartLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that breaking out leaves the failing ID for the message
    // below.
    missingId: {
      id = R.id.help_button;
      FrameLayout helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.sensor_timeline_air_chart;
      // The generic result is cast to BarChart at this assignment, so a view with this ID but
      // another class throws ClassCastException instead of reaching the missing-ID path.
      BarChart sensorTimelineAirChart = ViewBindings.findChildViewById(rootView, id);
      if (sensorTimelineAirChart == null) {
        break missingId;
      }

      id = R.id.textview_sensor_air_chart_name;
      ArloTextView textviewSensorAirChartName = ViewBindings.findChildViewById(rootView, id);
      if (textviewSensorAirChartName == null) {
        break missingId;
      }

      id = R.id.textview_sensor_air_chart_selected_value;
      ArloTextView textviewSensorAirChartSelectedValue = ViewBindings.findChildViewById(rootView, id);
      if (textviewSensorAirChartSelectedValue == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, after every child lookup has succeeded.
      return new AirQualityChartLayoutBinding((LinearLayout) rootView, helpButton,
          sensorTimelineAirChart, textviewSensorAirChartName, textviewSensorAirChartSelectedValue);
    }
    // getResourceName maps the numeric ID back to a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
