/*
 * Holds the three views of R.layout.humidity_chart_layout under a LinearLayout root: a LineChart
 * from the charting library and two text views. Inflation and direct binding both end in bind.
 * bind resolves the three ids in order and throws on the first missing one, so a returned object
 * never has an empty field.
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

public final class HumidityChartLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This class only stores the chart; any data, axes or styling come from callers.
     */
    @NonNull
    public final LineChart sensorTimelineHumidityChart;

    @NonNull
    public final ArloTextView textviewSensorHumidityChartName;

    @NonNull
    public final ArloTextView textviewSensorHumidityChartSelectedValue;

    private HumidityChartLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LineChart sensorTimelineHumidityChart,
            @NonNull ArloTextView textviewSensorHumidityChartName,
            @NonNull ArloTextView textviewSensorHumidityChartSelectedValue) {
        this.rootView = rootView;
        this.sensorTimelineHumidityChart = sensorTimelineHumidityChart;
        this.textviewSensorHumidityChartName = textviewSensorHumidityChartName;
        this.textviewSensorHumidityChartSelectedValue = textviewSensorHumidityChartSelectedValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HumidityChartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false means the root gets no layout params until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HumidityChartLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, so the returned view is this layout's root and not the
        // parent. A given parent only shapes the layout params, and addView below needs it
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.humidity_chart_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HumidityChartLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookup order is chart, name text, selected-value text. The first null breaks out with id
        // set to that view's id.
        missingId: {
            id = R.id.sensor_timeline_humidity_chart;
            LineChart sensorTimelineHumidityChart = ViewBindings.findChildViewById(rootView, id);
            if (sensorTimelineHumidityChart == null) {
                break missingId;
            }

            id = R.id.textview_sensor_humidity_chart_name;
            ArloTextView textviewSensorHumidityChartName = ViewBindings.findChildViewById(rootView, id);
            if (textviewSensorHumidityChartName == null) {
                break missingId;
            }

            id = R.id.textview_sensor_humidity_chart_selected_value;
            ArloTextView textviewSensorHumidityChartSelectedValue = ViewBindings.findChildViewById(rootView, id);
            if (textviewSensorHumidityChartSelectedValue == null) {
                break missingId;
            }

            // Reached only when all three views were found. The cast assumes a LinearLayout root.
            return new HumidityChartLayoutBinding((LinearLayout) rootView, sensorTimelineHumidityChart, textviewSensorHumidityChartName, textviewSensorHumidityChartSelectedValue);
        }
        // For example, if the chart and name are found but the selected-value view is not, id
        // holds R.id.textview_sensor_humidity_chart_selected_value and its full resource name ends
        // the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
